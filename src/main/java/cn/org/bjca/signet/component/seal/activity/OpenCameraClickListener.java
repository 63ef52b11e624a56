/*
 * Switches the capture screen from the handwriting pad to a live camera preview: it swaps view
 * visibility, opens the camera, binds it to the activity's SurfaceView holder and starts the
 * preview through the activity. On camera failure it sets result code 20, which
 * SignetSealApiActivity maps to a permission-denied result. It reads and writes
 * CaptureSignActivity's fields directly, so camera, surfaceHolder and the buttons are shared state
 * with that activity.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

import cn.org.bjca.signet.component.seal.utils.SealUtils;

/**
 * 开启相机
 */
final class OpenCameraClickListener implements View.OnClickListener {
    private CaptureSignActivity activity;

    OpenCameraClickListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (SealUtils.isClickAllowed()) {
            //打开扫描视图，隐藏书写签名视图
            activity.cameraLayout.setVisibility(View.VISIBLE);
            activity.surfaceView.setVisibility(View.VISIBLE);
            activity.signPadView.setVisibility(View.INVISIBLE);
            activity.signPadToolbar.setVisibility(View.INVISIBLE);
            // From API 9 a camera is opened by id; older platforms only offer the no-argument
            // open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                try {
                    activity.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                    //如果有异常返回权限拒绝错误
                    activity.setResult(20);
                    // finish only schedules the close, so execution continues below with camera
                    // still null; the null check further down skips binding the preview in that
                    // case.
                    activity.finish();
                }
            } else {
                activity.camera = Camera.open();
            }
            activity.surfaceHolder = activity.surfaceView.getHolder();
            // The activity itself is registered as the SurfaceHolder callback, so surface
            // lifecycle events reach it.
            activity.surfaceHolder.addCallback(activity);
            activity.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            // camera is null here when the open above threw, so the preview is bound only to a
            // successfully opened camera.
            if (activity.camera != null) {
                try {
                    activity.camera.setPreviewDisplay(activity.surfaceHolder);
                    activity.camera.setDisplayOrientation(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    //如果有异常返回权限拒绝错误
                    activity.setResult(20);
                    activity.finish();
                }
            }
            activity.startPreview();
            //隐藏签名预览，显示重置按钮
            activity.signImageView.setVisibility(View.INVISIBLE);
            // With save hidden, only reset and take-picture are offered while the camera preview
            // is showing.
            activity.saveButton.setVisibility(View.INVISIBLE);
            activity.resetButton.setVisibility(View.VISIBLE);
            activity.takePictureButton.setVisibility(View.VISIBLE);
        }
    }
}
