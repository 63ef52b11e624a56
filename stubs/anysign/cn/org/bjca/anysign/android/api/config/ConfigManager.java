// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the signing dialogs, sizes scaled from a 600-px-wide design, the button
 * backgrounds (drawn in code, each with its word), and the buffer that keeps the last scrollable signature.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private Context context;
    private DisplayMetrics metrics;
    private Bitmap bitmapBuffer;

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        if (context != null) {
            instance.context = context;
            instance.metrics = context.getResources().getDisplayMetrics();
        }
        return instance;
    }

    public void clearBuffer() {
        bitmapBuffer = null;
    }

    public void setBitmapBuffer(Bitmap bitmap) {
        bitmapBuffer = bitmap;
    }

    public Bitmap getBitmapBuffer() {
        return bitmapBuffer;
    }

    /** Re-reads the screen metrics (the orientation may have changed). */
    public void checkNeedReConfig() {
        if (context != null) {
            metrics = context.getResources().getDisplayMetrics();
        }
    }

    public int getScreenWidthPixals() {
        return metrics == null ? 720 : metrics.widthPixels;
    }

    public int getScreenHeightPixals() {
        return metrics == null ? 1280 : metrics.heightPixels;
    }

    public int getAppUsableAreaHeight() {
        int id = context == null ? 0 : context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getScreenHeightPixals() - (id > 0 ? context.getResources().getDimensionPixelSize(id) : 0);
    }

    /** A size of the 600-px design, scaled to the screen's shorter side. */
    public int getFitPxSize(float px) {
        return Math.round(px * Math.min(getScreenWidthPixals(), getScreenHeightPixals()) / 600f);
    }

    /** A size of the 600-px design, scaled to the screen's width. */
    public int getFlexablePxSize(int px) {
        return Math.round(px * getScreenWidthPixals() / 600f);
    }

    public int dipToPixel(float dip) {
        return Math.round(dip * (metrics == null ? 1f : metrics.density));
    }

    public float getDeviceDensity() {
        return metrics == null ? 160f : metrics.densityDpi;
    }

    /** True for phones: the shorter side is under 7 inches' worth of an average tablet. */
    public boolean isBelow7InchDevice() {
        if (metrics == null) {
            return true;
        }
        double inches = Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
        return inches < 7;
    }

    /** A rounded button of the colour with its word drawn in the middle. */
    private static Drawable button(int color, String word) {
        GradientDrawable d = new GradientDrawable() {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                Rect r = getBounds();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(Math.max(12, Math.min(r.height() / 2f, r.width() / (word.length() + 1f))));
                canvas.drawText(word, r.exactCenterX(), r.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        };
        d.setColor(color);
        d.setCornerRadius(12);
        return d;
    }

    public Drawable getOK() {
        return button(Color.rgb(0, 121, 255), "确定");
    }

    public Drawable getOKP() {
        return button(Color.rgb(0, 90, 200), "确定");
    }

    public Drawable getCancel() {
        return button(Color.rgb(150, 150, 150), "取消");
    }

    public Drawable getCancelP() {
        return button(Color.rgb(110, 110, 110), "取消");
    }

    public Drawable getEraser() {
        return button(Color.rgb(255, 160, 0), "清除");
    }

    public Drawable getEraserP() {
        return button(Color.rgb(210, 130, 0), "清除");
    }

    public Drawable getDelete() {
        return button(Color.rgb(230, 80, 80), "删除");
    }

    public Drawable getDeleteP() {
        return button(Color.rgb(190, 50, 50), "删除");
    }

    public Drawable getDelete_ph() {
        return button(Color.rgb(230, 80, 80), "删除");
    }

    public Drawable getMultipleBackground() {
        return button(Color.rgb(218, 221, 226), "");
    }

    public Drawable getDoodleFrameWork() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setStroke(2, Color.rgb(180, 180, 180));
        return d;
    }

    public Drawable getTextBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        d.setStroke(1, Color.rgb(200, 200, 200));
        return d;
    }
}
