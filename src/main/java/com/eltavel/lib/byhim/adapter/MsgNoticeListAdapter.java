/*
 * Binds each PushNoticeEntity to a row from im_msg_notice_item and forwards row taps to one
 * optional listener that the owner sets.
 */
package com.eltavel.lib.byhim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltavel.lib.byhim.R;
import com.soldenia.common.byh.entity.v2.PushNoticeEntity;

import java.util.List;

/**
 * Rows of the notice list: title, text and send time; a tap hands the notice to the listener.
 */
public class MsgNoticeListAdapter extends BaseQuickAdapter<PushNoticeEntity, BaseViewHolder> {
    /**
     * May stay null; taps are then ignored.
     */
    private OnNoticeClickListener listener;

    public MsgNoticeListAdapter(List<PushNoticeEntity> data) {
        super(R.layout.im_msg_notice_item, data);
    }

    public void setListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PushNoticeEntity item) {
        helper.setText(R.id.vNoticeTitle, item.getTitle())
                .setText(R.id.vNoticeContent, item.getContent())
                .setText(R.id.vNoticeTime, item.getSendTime());
        // The listener is read at tap time, so setting it after rows are bound still works. The
        // lambda keeps the item of the row's latest bind.
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClickNotice(item);
        });
    }

    /**
     * The callback receives the bound entity itself rather than its position.
     */
    public interface OnNoticeClickListener {
        void onClickNotice(PushNoticeEntity detailInfo);
    }
}
