// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.structure;

/** The parts of a PKCS#7 enveloped-data message (one recipient). */
public class BjcaEnvelop {
    private String encryptedContentAlg;
    private byte[] encryptedContentIv;
    private byte[] encryptedContent;
    private byte[] encryptedSymmKey;

    public BjcaEnvelop(String encryptedContentAlg, byte[] encryptedContentIv, byte[] encryptedContent, byte[] encryptedSymmKey) {
        this.encryptedContentAlg = encryptedContentAlg;
        this.encryptedContentIv = encryptedContentIv;
        this.encryptedContent = encryptedContent;
        this.encryptedSymmKey = encryptedSymmKey;
    }

    public String getEncryptedContentAlg() {
        return encryptedContentAlg;
    }

    public byte[] getEncryptedContentIv() {
        return encryptedContentIv;
    }

    public byte[] getEncryptedContent() {
        return encryptedContent;
    }

    public byte[] getEncryptedSymmKey() {
        return encryptedSymmKey;
    }
}
