// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;

import java.util.ArrayList;

public class BJCAAnysignUtils {
    public BJCAAnysignUtils(Context context) {
    }

    /** Lays the written characters out, lineMax to a line, in square cells across the width. */
    public Bitmap finalBitmap(ArrayList<ScaleBitmapAndPoints> characters, int width, int height, int lineMax, int penColor) {
        int perLine = Math.max(1, lineMax);
        int cell = Math.max(1, width / perLine);
        int lines = Math.max(1, (characters.size() + perLine - 1) / perLine);
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(height, lines * cell), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < characters.size(); i++) {
            Bitmap b = characters.get(i).bitmap;
            float scale = Math.min((float) cell / b.getWidth(), (float) cell / b.getHeight());
            int w = (int) (b.getWidth() * scale);
            int h = (int) (b.getHeight() * scale);
            int left = (i % perLine) * cell + (cell - w) / 2;
            int top = (i / perLine) * cell + (cell - h) / 2;
            canvas.drawBitmap(b, null, new Rect(left, top, left + w, top + h), null);
        }
        return result;
    }
}
