/*
 * Writes straight to the shared Pictures folder by path, then announces the file to the media
 * scanner.
 */
package com.soldenia.common.byh.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.soldenia.doctor.libdata.R;
import com.soldenia.common.util.StringsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures for the user.
 */
public class ImageUtils {

    /**
     * Writes the bitmap as a PNG into the public Pictures folder, asks the media scanner to add it
     * to the gallery and toasts the outcome. Returns the file, or null when it could not be
     * written.
     */
    public static File saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".png");
        boolean saved;
        try {
            // A failed mkdirs with the folder still missing counts as a failed save.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // The stream closes even when compress throws or returns false.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect; compress answers false
                // when it cannot write.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        // An I/O failure and a false from compress both end here, with one toast and null.
        if (!saved) {
            ToastUtils.showShort(StringsUtils.getString(R.string.commbyh_baocunshibai));
            return null;
        }
        // The broadcast carries a file Uri for this path, so gallery apps list the picture.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtils.showShort(StringsUtils.getString(R.string.commbyh_baocunchenggong));
        return file;
    }
}
