/*
 * Opens the chosen image through the content resolver and decodes it, shrinking the decode as the
 * attempt number grows; any failure logs and returns null.
 */
package cn.org.bjca.signet.component.qr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 读出所选图片；第 n 次尝试按 1/n 缩小。
 */
public class UriBitmapLoader {
    public static Bitmap loadBitmap(Context context, Uri uri, int attempt) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An attempt of 0 or below is clamped to 1, which decodes at full size; attempt 2
            // halves each side.
            options.inSampleSize = Math.max(1, attempt);
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
