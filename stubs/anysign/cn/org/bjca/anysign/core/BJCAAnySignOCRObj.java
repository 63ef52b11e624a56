// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.core;

/** Handwriting recognition switches; this stand-in has no recognition, so both are off. */
public class BJCAAnySignOCRObj {
    private static final BJCAAnySignOCRObj SINGLETON = new BJCAAnySignOCRObj();
    public boolean PAD_DIS = false;
    public boolean PHONE_DIS = false;

    public static BJCAAnySignOCRObj getSingleton() {
        return SINGLETON;
    }
}
