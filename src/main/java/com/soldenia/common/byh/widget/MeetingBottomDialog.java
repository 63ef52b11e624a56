/*
 * Shows a bottom sheet with two rows. A tap on either row closes the sheet and then passes that
 * row's index to the listener set through setListener. initView looks the rows up in mRootView, so
 * it works only once that root view exists.
 */
package com.soldenia.common.byh.widget;

import android.content.Context;
import android.widget.TextView;

import com.soldenia.doctor.libdata.R;
import com.soldenia.widget.common.BottomDialog;

/**
 * The meeting entry's bottom list: each row reports its position to the listener; cancel closes.
 */
public class MeetingBottomDialog extends BottomDialog {
    private OnMeetingListener listener;

    public interface OnMeetingListener {
        void onCheck(int position);
    }

    public MeetingBottomDialog(Context context) {
        super(context);
    }

    public void setListener(OnMeetingListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.commbyh_meeting_bottom_dialog;
    }

    @Override
    protected void initView() {
        int[] rows = {R.id.meetingJoin, R.id.meetingCancel};
        // The position is the row's index in rows, so meetingJoin reports 0 and meetingCancel
        // reports 1. With a null listener, a tap only closes the sheet.
        for (int i = 0; i < rows.length; i++) {
            int position = i;
            TextView row = mRootView.findViewById(rows[i]);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onCheck(position);
            });
        }
    }
}
