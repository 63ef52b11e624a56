// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.param;

/** SM3 with the signer's SM2 public key (65-byte point): the digest covers Z(ID, key) first. */
public class SM3Param {
    private byte[] publicKey;

    public SM3Param(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }
}
