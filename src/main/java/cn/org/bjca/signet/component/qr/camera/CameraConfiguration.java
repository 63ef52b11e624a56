/*
 * Picks the camera preview size. initFromCameraParameters records the screen size and chooses the
 * supported preview size whose aspect ratio is closest to the screen's, and
 * setDesiredCameraParameters applies it and turns the display 90 degrees. The first must run
 * before the second, which reads cameraResolution and would hit null otherwise.
 */
package cn.org.bjca.signet.component.qr.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import java.util.List;

/**
 * 相机预览尺寸：取与屏幕比例最接近的预览尺寸。
 */
final class CameraConfiguration {
    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfiguration(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenResolution = new Point(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        cameraResolution = findBestPreviewSize(parameters);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    private Point findBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        if (sizes == null || sizes.isEmpty()) {
            // Without a list of supported sizes, the current size is kept, or 640x480 if there is
            // none.
            return current == null ? new Point(640, 480) : new Point(current.width, current.height);
        }
        // Long side over short side, with the divisor floored at 1 to avoid dividing by zero:
        // 1080x1920 gives 1.778, so 1280x720 (1.778) beats 640x480 (1.333). Equal differences
        // prefer the wider size.
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.max(1, Math.min(screenResolution.x, screenResolution.y));
        Camera.Size best = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
