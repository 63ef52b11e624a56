// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core.domain;

public enum SignatureType {
    SIGN_TYPE_SIGN, SIGN_TYPE_COMMENT
}
