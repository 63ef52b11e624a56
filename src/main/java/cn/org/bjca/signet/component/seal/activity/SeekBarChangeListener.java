/*
 * Recomputes the activity's threshold only when the user releases the SeekBar, then reruns the
 * activity's ImageProcessTask; progress changes while dragging are ignored.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.widget.SeekBar;

/**
 * Seekbar的改变事件
 */
final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private CaptureSignActivity activity;

    SeekBarChangeListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The percentage is scaled to 0-255: progress 50 gives 0.5 * 255 = 127.5, truncated to 127,
     * and 100 gives 255.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // 进度百分比换算为0-255
        activity.threshold = (int) ((seekBar.getProgress() / 100.0f) * 255);
        activity.new ImageProcessTask().execute((Void) null);
    }
}
