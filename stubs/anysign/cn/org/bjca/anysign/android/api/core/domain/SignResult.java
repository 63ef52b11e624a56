// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

/** The result of one signature or comment: its index, type, code (0: done) and image. */
public class SignResult {
    public int signIndex;
    public SignatureType signType;
    public int resultCode;
    public Bitmap signature;
    public byte[] eviPic;
    public String bjcaIdentityResult;
    public String bjcaIdentityResultMsg;
}
