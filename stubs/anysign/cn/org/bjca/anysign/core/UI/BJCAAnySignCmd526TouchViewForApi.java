// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.anysign.Interface.OnInputTimeUpListener;

/**
 * The pad for one character of a comment: records its strokes as "x,y,size" lines ("0,0,-1" for
 * pen up) and, 800 ms after the pen is lifted, tells the listener the character is done.
 */
public class BJCAAnySignCmd526TouchViewForApi extends StrokePad {
    private static final long INPUT_TIME_UP_MS = 800;
    public boolean isDrawn;
    public boolean isWriting;
    private final int padWidth;
    private final int padHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnInputTimeUpListener listener;
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onInputTimeUp();
            }
        }
    };

    public BJCAAnySignCmd526TouchViewForApi(Context context, int width, int height, boolean transparent, boolean noBrushes) {
        super(context);
        this.padWidth = width;
        this.padHeight = height;
    }

    public void setOnInputTimeUpListener(OnInputTimeUpListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPenDown() {
        handler.removeCallbacks(timeUp);
        isWriting = true;
    }

    @Override
    protected void onPenUp() {
        isWriting = false;
        isDrawn = true;
        handler.postDelayed(timeUp, INPUT_TIME_UP_MS);
    }

    /** The character on a bitmap the size of the pad. */
    public Bitmap getFixedBitmap() {
        return drawStrokes(getWidth() > 0 ? getWidth() : padWidth, getHeight() > 0 ? getHeight() : padHeight);
    }

    public void resetCorners() {
    }

    public String getPointsRecordString() {
        return points.toString();
    }

    public void clearDrawing() {
        handler.removeCallbacks(timeUp);
        isDrawn = false;
        isWriting = false;
        clearStrokes();
    }

    public void destroy() {
        handler.removeCallbacks(timeUp);
        listener = null;
    }
}
