// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.param;

/** The symmetric part of an envelope: its IV, how its key is made, and the key length in bits. */
public class SymmCipherParam {
    private IVParam ivParam;
    private GenKeyParam genKeyParam;
    private int keyLength;

    public SymmCipherParam(IVParam ivParam, GenKeyParam genKeyParam, int keyLength) {
        this.ivParam = ivParam;
        this.genKeyParam = genKeyParam;
        this.keyLength = keyLength;
    }

    public IVParam getIvParam() {
        return ivParam;
    }

    public GenKeyParam getGenKeyParam() {
        return genKeyParam;
    }

    public int getKeyLength() {
        return keyLength;
    }
}
