// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.core.domain;

import android.graphics.Bitmap;

/** One written character of the double view: its bitmap. */
public class ScaleBitmapAndPoints {
    public Bitmap bitmap;

    public ScaleBitmapAndPoints(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
