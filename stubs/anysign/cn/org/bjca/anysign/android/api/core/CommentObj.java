// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

import java.io.ByteArrayOutputStream;

/** A handwritten comment: the text to write, how it is written, and the written image. */
public class CommentObj extends Signature {
    public CommentInputType mass_dlg_type = CommentInputType.Normal;
    public float single_width = 600;
    public float single_height = 300;
    public int lineMax = 10;
    public int penColor = Color.BLACK;
    public int penSize = 8;
    public String commitment = "";
    public boolean isdistinguish;
    public int ocrErrorTime;
    public boolean isNoBrushes;
    public float editBarTextSize = -1;
    public float currentEditBarTextSize = -1;
    public int editBarTextColor = -1;
    public int currentEditBarTextColor = -1;
    public boolean isShowBgText = true;
    public boolean isOriginalMode;
    public float doubleViewScale = 1f;
    public String distinguishErrorText = "";
    public Bitmap signature;
    public SignRule SignRule;
    public ImageSize ImageSize = new ImageSize();
    /** The comment image as PNG, made by prepareData. */
    public byte[] imageData;

    public CommentObj(int cid) {
        this.Cid = cid;
    }

    public void prepareData() {
        if (signature == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        signature.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
