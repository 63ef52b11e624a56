// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.param;

/**
 * A key by type and bytes. Types: "SM2_Public" (65-byte uncompressed point 04|x|y), "SM2_Private"
 * (32-byte scalar), "RSA_Public" (X.509 SubjectPublicKeyInfo DER), "RSA_Private" (PKCS#8 DER),
 * "SM4" and "DESede" (raw key bytes).
 */
public class BjcaKey {
    private String keyType;
    private byte[] key;

    public BjcaKey(String keyType, byte[] key) {
        this.keyType = keyType;
        this.key = key;
    }

    public String getKeyType() {
        return keyType;
    }

    public byte[] getKey() {
        return key;
    }
}
