/*
 * One process-wide camera holder: init creates it once from the application context, and get
 * returns it whatever context is passed, or null before init. openDriver opens and configures the
 * camera, startPreview and stopPreview follow the previewing flag, and requestPreviewFrame hands
 * one frame at a time to a handler, so a decoder must ask again for each further frame.
 */
package cn.org.bjca.signet.component.qr.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开、预览、按需取一帧，以及取景框的位置。
 */
public final class CameraManager {
    private static CameraManager cameraManager;
    private final Context context;
    private final CameraConfiguration configuration;
    private final CameraPreviewCallback previewCallback;
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get(Context context) {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.configuration = new CameraConfiguration(context);
        this.previewCallback = new CameraPreviewCallback(configuration, true);
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null when there is no back-facing camera, and that becomes an
            // IOException; a second openDriver while the camera is open does nothing.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("无法打开相机");
            }
            camera.setPreviewDisplay(holder);
            configuration.initFromCameraParameters(camera);
            configuration.setDesiredCameraParameters(camera);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // The callback's handler is cleared along with the preview, so each later
            // requestPreviewFrame must supply it again.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /** 取下一帧预览，交给 handler 的 message 消息（arg1/arg2 为宽高，obj 为数据）。 */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** 屏幕中央的正方形取景框。 */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = configuration.getScreenResolution();
            if (screen == null) {
                return null;
            }
            // Cached after the first success, and null until openDriver has measured the screen.
            // For 1080x1920: side 648, left 216, top 636, giving Rect(216, 636, 864, 1284).
            int side = Math.min(screen.x, screen.y) * 3 / 5;
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** 预览数据中取景框的部分；预览为横向，取其中央的正方形。 */
    public CropLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // For a 1280x720 frame: side 432 at offsets (424, 144), so a 432x432 square from the
        // centre is decoded.
        int side = Math.min(width, height) * 3 / 5;
        return new CropLuminanceSource(data, width, height, (width - side) / 2, (height - side) / 2, side, side);
    }
}
