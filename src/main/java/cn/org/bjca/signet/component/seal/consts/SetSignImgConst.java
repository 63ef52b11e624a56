/*
 * Extra keys and request codes shared by SetSealCallBack and the activity it launches.
 */
package cn.org.bjca.signet.component.seal.consts;

/**
 * 签章界面的请求参数。
 */
public interface SetSignImgConst {
    String BUNDLE_REQ_CODE = "BUNDLE_REQ_CODE";
    String BUNDLE_IMG_SRC = "BUNDLE_IMG_SRC";
    int REQ_CAPTURE_SIGN = 1;
    int REQ_SETTING_PAGE = 2;
}
