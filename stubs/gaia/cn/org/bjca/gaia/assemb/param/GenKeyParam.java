// Stand-in for BJCA's Gaia crypto library ("BJCAJE" provider); the work is handed on to BouncyCastle
// (org.bouncycastle:bcprov-jdk18on) and the JDK.
package cn.org.bjca.gaia.assemb.param;

/** Key generation options: whether the key stays inside a device, and the device slot (-1: none). */
public class GenKeyParam {
    private boolean inDevice;
    private int index;

    public GenKeyParam(boolean inDevice, int index) {
        this.inDevice = inDevice;
        this.index = index;
    }

    public boolean isInDevice() {
        return inDevice;
    }

    public int getIndex() {
        return index;
    }
}
