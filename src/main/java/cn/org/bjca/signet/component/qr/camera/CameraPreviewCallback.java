/*
 * Passes one preview frame to the Handler registered through setHandler. Each onPreviewFrame sends
 * the raw frame bytes, with the camera resolution in arg1 and arg2, and then drops the handler.
 * Another setHandler call is therefore needed before each further frame can be delivered.
 */
package cn.org.bjca.signet.component.qr.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CameraPreviewCallback implements Camera.PreviewCallback {

  private static final String TAG = "g";

  private final CameraConfiguration cameraManager;
  private final boolean oneShot;
  private Handler handler;
  private int message;

  CameraPreviewCallback(CameraConfiguration cameraManager, boolean oneShot) {
    this.cameraManager = cameraManager;
    this.oneShot = oneShot;
  }

  void setHandler(Handler previewHandler, int previewMessage) {
    handler = previewHandler;
    message = previewMessage;
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    Point cameraResolution = cameraManager.getCameraResolution();
    // oneShot = false 时只取一次帧(字节数组)，然后置空预览回调
    if (!oneShot){
      camera.setPreviewCallback(null);
    }
    if (handler != null) {
      Message theMessage = handler.obtainMessage(message, cameraResolution.x,
          cameraResolution.y, data);
      theMessage.sendToTarget();
      // Cleared after sending, so one registration yields at most one message; later frames are
      // only logged.
      handler = null;
    } else {
      Log.d(TAG, "Got preview callback, but no handler for it");
    }
  }

}
