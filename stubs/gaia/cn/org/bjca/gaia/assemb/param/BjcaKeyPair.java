// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.param;

public class BjcaKeyPair {
    private BjcaKey publicKey;
    private BjcaKey privateKey;

    public BjcaKeyPair(BjcaKey publicKey, BjcaKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public BjcaKey getPublicKey() {
        return publicKey;
    }

    public BjcaKey getPrivateKey() {
        return privateKey;
    }
}
