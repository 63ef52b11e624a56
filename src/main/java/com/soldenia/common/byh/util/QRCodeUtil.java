/*
 * createQRImage encodes with ZXing's QRCodeWriter, copies the bit matrix into a black and white
 * ARGB_8888 bitmap and draws the logo on top; bindQrImage shows that bitmap, or nothing when it is
 * null.
 */
package com.soldenia.common.byh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text as a QR code (ZXing) into an ImageView.
 */
public class QRCodeUtil {

    /**
     * Encodes content as a size x size QR code, with the logo (if any) in the middle fifth, and
     * shows it in the image view. A failed encode leaves the view as it was.
     */
    public static void bindQrImage(Context context, Bitmap logo, String content, int size, ImageView imageView) {
        Bitmap qr = createQRImage(content, size, logo);
        if (qr != null) {
            imageView.setImageBitmap(qr);
        }
    }

    public static Bitmap createQRImage(String content, int size, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets content with non-ASCII characters encode.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // a logo covers part of the code, so the high level of error correction
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        // The margin is the quiet zone in modules; 1 leaves a thin white border.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // ZXing throws IllegalArgumentException for empty content; both failures give null.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Index y * size + x is row-major, as setPixels with stride size expects; for size
                // 200, point (3, 2) lands at 403.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            // Size 200 gives a 40 px logo from 80 to 120 on both axes, about 4 percent of the
            // area, within the roughly 30 percent level H can restore.
            int side = size / 5;
            int left = (size - side) / 2;
            // A null source rectangle scales the whole logo into the square.
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
        }
        return bitmap;
    }
}
