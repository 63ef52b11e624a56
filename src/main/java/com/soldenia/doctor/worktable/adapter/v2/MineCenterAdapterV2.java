/*
 * Binds MineCenterItemV2 entries to MineCenterViewHolder rows that show text, an icon background
 * and an optional CA status label. upCAStatus writes a new status onto the list's first item of
 * type 15 and then redraws every row, so the next convert shows or hides that label.
 */
package com.soldenia.doctor.worktable.adapter.v2;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldenia.common.byh.provider.ICheckFurtherAuthProvider;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.v2.MineCenterItemV2;
import com.soldenia.doctor.worktable.provider.CheckFurtherAuthImplProvider;

public class MineCenterAdapterV2 extends BaseQuickAdapter<MineCenterItemV2, MineCenterViewHolder> {

    ICheckFurtherAuthProvider mCheckAuthProvider = new CheckFurtherAuthImplProvider();

    public MineCenterAdapterV2() {
        super(R.layout.worktab_by_item_mine_center_v2);
    }

    @Override
    protected void convert(MineCenterViewHolder helper, MineCenterItemV2 item) {
                helper.content.setText(item.getContent());
                // A null or empty status hides the label. The visible branch must set visibility
                // again because a recycled row may have been hidden for an earlier item.
                if (TextUtils.isEmpty(item.getCaStatus())) {
                    helper.caStatus.setVisibility(View.GONE);
                } else {
                    helper.caStatus.setVisibility(View.VISIBLE);
                    helper.caStatus.setText(item.getCaStatus());
                }
                helper.icon.setBackgroundResource(item.getIconId());
    }

    public void upCAStatus(String caStatus) {
        for (int i = 0; i < getData().size(); i++) {
            MineCenterItemV2 item = getData().get(i);
            // If no item has type 15, the data is unchanged but the whole list is still redrawn.
            if (item.getItemType() == 15) {
                item.setCaStatus(caStatus);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
