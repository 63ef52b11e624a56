// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.param;

/** An algorithm name ("SM3", "SM4/CBC/PKCS5Padding", "SM3WithSM2", ...) and its parameter. */
public class AlgPolicy {
    private String name;
    private Object param;

    public AlgPolicy(String name) {
        this.name = name;
    }

    public AlgPolicy(String name, IVParam param) {
        this.name = name;
        this.param = param;
    }

    public AlgPolicy(String name, SM3Param param) {
        this.name = name;
        this.param = param;
    }

    public AlgPolicy(String name, GenKeyParam param) {
        this.name = name;
        this.param = param;
    }

    public AlgPolicy(String name, SymmCipherParam param) {
        this.name = name;
        this.param = param;
    }

    public String getName() {
        return name;
    }

    public Object getParam() {
        return param;
    }

    /** The IV, given directly or through a SymmCipherParam; null when there is none. */
    public byte[] getIv() {
        if (param instanceof IVParam) {
            return ((IVParam) param).getIv();
        }
        if (param instanceof SymmCipherParam && ((SymmCipherParam) param).getIvParam() != null) {
            return ((SymmCipherParam) param).getIvParam().getIv();
        }
        return null;
    }
}
