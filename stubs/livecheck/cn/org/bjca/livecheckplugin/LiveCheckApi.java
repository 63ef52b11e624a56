/*
 * Stand-in for BJCA's live-check (face liveness) plugin, which the SDK reaches by name
 * (AmiiboConstants.PluginClass): there is no camera here, so the check passes at once and the
 * "best face" frame is a plain picture the stand-in draws and saves as JPEG in the cache; its
 * path goes to the caller's handler (what 1), as the QR plugin answers with its text.
 */
package cn.org.bjca.livecheckplugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;

public class LiveCheckApi {

    private void startLiveCheckInvoke(Context context, Handler handler) {
        Message msg = Message.obtain();
        try {
            Bitmap face = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(face);
            canvas.drawColor(Color.rgb(200, 200, 210));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(230, 190, 160));
            canvas.drawOval(120, 140, 360, 460, paint);
            File file = new File(context.getCacheDir(), "livecheck_bestface.jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                face.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            msg.what = 1;
            msg.obj = file.getAbsolutePath();
        } catch (Exception e) {
            msg.what = -1;
            msg.obj = "0x12200000";
        }
        handler.sendMessage(msg);
    }
}
