/*
 * Ends with scanned text as the activity result, reached in one of two ways. ByScanView's callback
 * handles a live scan; a picture picked from the album is copied to a cache file and handed to the
 * view's toParse.
 */
package com.eltavel.lib.byhim.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.eltavel.lib.byhim.R;
import com.eltavel.lib.byhim.widget.ByScanView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 扫一扫: holds ByScanView. A QR code that the camera finds, or that a picture picked from the
 * album holds, is handed back as the result (extra RESULT) and the screen closes.
 */
public class ByScanActivity extends SupportActivity {
    public static final String RESULT = "result";
    private static final int REQUEST_ALBUM = 1;
    private ByScanView scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byhim_scan_activity);
        scanView = findViewById(R.id.byhim_scan_view);
        // The first result the view reports ends the screen; the caller reads it from the RESULT
        // extra.
        scanView.regResultCallBack(text -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
            finish();
        });
        // Asks the system picker for any image type; the answer returns to onActivityResult under
        // REQUEST_ALBUM.
        findViewById(R.id.byhim_scan_album).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM));
    }

    /** The picked picture is copied to the cache and decoded there. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an answer without a URI leaves the screen open
        // for live scanning.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // The time stamp keeps each copy's name apart from earlier copies in the cache directory.
        File file = new File(getCacheDir(), "scan_" + System.currentTimeMillis());
        Uri uri = data.getData();
        // The pick arrives as a content URI, not a file path, while toParse takes a path, hence
        // the copy.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time and stops when read yields no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            // Any failure to open or copy shows a toast and skips decoding.
            ToastUtils.showShort("图片读取失败");
            return;
        }
        scanView.toParse(file.getPath());
    }
}
