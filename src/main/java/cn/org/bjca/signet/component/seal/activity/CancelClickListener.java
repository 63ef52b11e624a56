/*
 * Closes the capture screen with result code 19 when clicked, which
 * SignetSealApiActivity.onActivityResult turns into a user-cancel result; SealUtils.isClickAllowed
 * gates each click.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.view.View;

import cn.org.bjca.signet.component.seal.utils.SealUtils;

final class CancelClickListener implements View.OnClickListener {
    private CaptureSignActivity activity;

    CancelClickListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (SealUtils.isClickAllowed()) {
            activity.setResult(19);
            activity.finish();
        }
    }
}
