/*
 * Captures a photo on click through the activity's shutter, raw and JPEG callbacks;
 * activity.camera must already be opened by OpenCameraClickListener, or the call fails on null.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.view.View;

import cn.org.bjca.signet.component.seal.utils.SealUtils;

final class TakePictureClickListener implements View.OnClickListener {
    private CaptureSignActivity activity;

    TakePictureClickListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (SealUtils.isClickAllowed()) {
            activity.camera.takePicture(activity.shutterCallback, activity.rawCallback, activity.jpegCallback);
        }
    }
}
