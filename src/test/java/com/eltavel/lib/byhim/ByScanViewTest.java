/*
 * Drives the add-friend scan flow under Robolectric. A doctor is logged in and the user info is
 * loaded. The add-friend screen then starts the scan screen for a result, and generated code
 * images are fed back through the scan screen's album picker. A non-QR image must only raise a
 * toast while the scan screen stays open. A QR image must finish the scan screen, and its result,
 * handed back to the host by hand, must fill the search bar and yield exactly one matching doctor
 * row. image writes each code to a PNG in the app cache, and pick returns that file's Uri as the
 * album's result.
 */
package com.eltavel.lib.byhim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.lib.byhim.activity.AddFriendActivity;
import com.eltavel.lib.byhim.activity.ByScanActivity;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR scan, from 添加好友's 扫一扫: a picture picked in the scan screen is decoded, QR codes
 * only, and the doctor's name that it holds is searched.
 */
@RunWith(RobolectricTestRunner.class)
public class ByScanViewTest {

    private static Uri image(BarcodeFormat format, String text, int width, int height) throws Exception {
        // The UTF-8 character set hint keeps non-ASCII text intact in the code, and the requested
        // width and height are the same values the pixel loops below walk.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each set module becomes a black pixel and every other pixel white, so the image
                // has full contrast; a 300 by 80 request means 24,000 setPixel calls.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The temp file is created in the app's cache dir so a plain file Uri can point at it. The
        // quality argument of 100 has no effect for PNG, which is lossless.
        File file = File.createTempFile("scan", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks the picture in the scan screen's album. */
    private static void pick(ByScanActivity scan, Uri picture) {
        scan.findViewById(R.id.byhim_scan_album).performClick();
        // The album button must start an ACTION_GET_CONTENT request for a result. receiveResult
        // then answers that same request with RESULT_OK and the picture's Uri as data, as a picker
        // app would.
        ShadowActivity.IntentForResult album = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(scan).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void scannedQrCodeIsSearchedAndOtherCodesOnlyToast() throws Exception {
        // The isFirst flag in the init preferences is set false before any screen starts. Login
        // data must exist before the splash screen is set up, and the user info is awaited only
        // after that.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor123");
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> VertifyDataUtil.getInstance().getUserInfo() != null);

        AddFriendActivity host = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        host.findViewById(R.id.byhim_scan).performClick();
        // This started intent is kept so the scan screen's result can later be delivered to the
        // host against the same request.
        ShadowActivity.IntentForResult forScan = shadowOf(host).getNextStartedActivityForResult();
        ByScanActivity scan = Robolectric.buildActivity(ByScanActivity.class, forScan.intent).setup().get();

        // a bar code is not a QR code: the scan screen stays open
        pick(scan, image(BarcodeFormat.CODE_128, "3002", 300, 80));
        // CODE_128 is a valid barcode but not a QR code, so only the toast may follow. The test
        // polls for the toast rather than asserting it at once.
        waitFor(() -> "未获扫描到信息".equals(latestToastText()));
        assertFalse(scan.isFinishing());

        pick(scan, image(BarcodeFormat.QR_CODE, "李华", 240, 240));
        waitFor(scan::isFinishing);
        // Robolectric does not pass a finished activity's result to its caller on its own, so the
        // scan screen's result code and intent are handed to the host explicitly.
        shadowOf(host).receiveResult(forScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("李华", ((EditText) host.findViewById(R.id.search_bar)).getText().toString());
        RecyclerView list = host.findViewById(R.id.recycler_list);
        // The list is measured and laid out on every poll because rows become children only after
        // a layout pass. Exactly one child is required, and its doc_name must match the decoded
        // text.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 2000);
            return list.getChildCount() == 1
                    && "李华".equals(((TextView) list.getChildAt(0).findViewById(R.id.doc_name)).getText().toString());
        });
    }
}
