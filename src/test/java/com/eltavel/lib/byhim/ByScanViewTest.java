package com.eltavel.lib.byhim;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.eltavel.lib.byhim.widget.ByScanView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The QR scan view (X2): a picked image is decoded, QR codes only, and handed to the callback. */
@RunWith(RobolectricTestRunner.class)
public class ByScanViewTest {

    private static String image(BarcodeFormat format, String text, int width, int height) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("scan", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void qrImageReachesTheCallbackAndOtherCodesOnlyToast() throws Exception {
        ByScanView view = new ByScanView(RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        view.regResultCallBack(results::add);

        view.toParse(image(BarcodeFormat.QR_CODE, "doctor:3001", 240, 240));
        waitFor(() -> results.size() == 1);
        assertEquals("doctor:3001", results.get(0));

        // a bar code is not a QR code: the view scans QR codes only
        view.toParse(image(BarcodeFormat.CODE_128, "3001", 300, 80));
        waitFor(() -> "未获扫描到信息".equals(latestToastText()));
        assertEquals(1, results.size());
    }
}
