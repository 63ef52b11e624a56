// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Color;

import cn.org.bjca.anysign.android.api.core.domain.SealCommentInputType;

/** A handwritten comment of a seal job. */
public class SealCommentObj extends Signature {
    public SealCommentInputType mass_dlg_type = SealCommentInputType.WhiteBoard;
    public float single_width = 600;
    public float single_height = 300;
    public int lineMax = 10;
    public int penColor = Color.BLACK;
    public int penSize = 8;
    public String commitment = "";
}
