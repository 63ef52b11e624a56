// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.component.signatureview.consts;

public enum AnySignImgType {
    /** Each character cut to its strokes' bounds. */
    SIGN_LR_CUTOUT_IMG
}
