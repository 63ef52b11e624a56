/*
 * Stand-in for NBZxing's scan view (com.ailiwean.core.view.style2.NBZxingView, no registry serves
 * it). There is no camera here: parseFile decodes the image file at a path with ZXing core, off
 * the main thread, and hands the text (empty when nothing was found) to resultBackFile on the
 * main thread. Subclasses receive camera results in resultBack and choose the formats with
 * getScanType.
 */
package com.ailiwean.core.view.style2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ailiwean.core.Result;
import com.ailiwean.core.zxing.ScanTypeConfig;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public abstract class NBZxingView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NBZxingView(Context context) {
        super(context);
    }

    public NBZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NBZxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A code found by the camera. */
    public abstract void resultBack(Result result);

    /** The text decoded from a file, empty when the file holds no code of the scan type. */
    protected void resultBackFile(String text) {
    }

    public ScanTypeConfig getScanType() {
        return ScanTypeConfig.HIGH_FREQUENCY;
    }

    public void parseFile(String path) {
        new Thread(() -> {
            String text = decode(path);
            mainHandler.post(() -> resultBackFile(text));
        }, "nbzxing-parse").start();
    }

    private String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getScanType().getFormats());
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }
}
