// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.param;

import java.security.SecureRandom;

/** An initialisation vector: given, or random of the given length. */
public class IVParam {
    private byte[] iv;

    public IVParam(int length) {
        iv = new byte[length];
        new SecureRandom().nextBytes(iv);
    }

    public IVParam(byte[] iv) {
        this.iv = iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getIv() {
        return iv;
    }
}
