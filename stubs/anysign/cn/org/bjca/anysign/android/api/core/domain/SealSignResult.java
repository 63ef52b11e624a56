// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core.domain;

/** The result of one seal signature. */
public class SealSignResult {
    public int signIndex;
    public SignatureType signType;
    public String bjcaIdentityResult;
    public String bjcaIdentityResultMsg;
}
