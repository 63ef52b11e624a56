/*
 * Drives a list of worktable entries in which certain item types carry a red count badge. Each
 * setter stores a counter in a field and then notifies only the first row whose item type matches,
 * and convert reads those fields back to decide each row's badge visibility and text. The fields
 * are the only state shared between the setters and binding, so a counter set before its row
 * exists is still shown when that row is later bound. setUnReadNum differs in that it also chooses
 * which item type its counter belongs to.
 */
package com.soldenia.doctor.worktable.adapter.v2;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldenia.common.byh.provider.ICheckFurtherAuthProvider;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.v2.WorktableItemV2;
import com.soldenia.doctor.worktable.provider.CheckFurtherAuthImplProvider;

public class WorktableAdapterV2 extends BaseQuickAdapter<WorktableItemV2, WorktableViewHolder> {

    public static final int DRUG=90;

    /**
     * Badge count for the row of item type 25.
     */
    private int mTotal = 0;

    /**
     * Badge counts for item types 39 and 42 respectively.
     */
    private int mJSCFTotal = 0;
    private int mJSZYCFTotal = 0;

    /**
     * Badge counts for item types 13 and 27. These are public, so code that writes them directly
     * skips the row refresh that the setters perform.
     */
    public int patientReportSize = 0;
    public int heartRateReportSize = 0;
    /**
     * Badge count for item type 4, set through setPatReportNum.
     */
    private int mPatReportNum;
    /**
     * Unread count and the item type it belongs to. mItemType stays -1 until setUnReadNum is first
     * called.
     */
    public int mUnReadNum = 0;
    public int mItemType = -1;
    /**
     * Badge count for item type 26.
     */
    public int unCheck;

    ICheckFurtherAuthProvider mCheckAuthProvider = new CheckFurtherAuthImplProvider();


    public WorktableAdapterV2() {
        super(R.layout.worktab_by_item_worktable_v2);
    }

    
    /**
     * Refreshes adapter position 2 as well as the first type-4 row, so when those are the same row
     * it is notified twice.
     */
    public void setPatReportNum(int patReportNum) {
        this.mPatReportNum = patReportNum;
        notifyItemChanged(2);
        for (int i = 0; i < getData().size(); i++) {
            WorktableItemV2 item = getData().get(i);
            if (item.getItemType() == 4) {
                notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * Only the first row of type 25 is refreshed. With no such row present, the value is just kept
     * for a later bind. The other count setters below follow the same pattern for their own types.
     */
    public void setmTotal(int mTotal) {
        this.mTotal = mTotal;
        for (int i = 0; i < getData().size(); i++) {
            WorktableItemV2 item = getData().get(i);
            if (item.getItemType() == 25) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setmJSCFTotal(int mJSCFTotal) {
        this.mJSCFTotal = mJSCFTotal;
        for (int i = 0; i < getData().size(); i++) {
            WorktableItemV2 item = getData().get(i);
            if (item.getItemType() == 39) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setmJSZYCFTotal(int mJSZYCFTotal) {
        this.mJSZYCFTotal = mJSZYCFTotal;
        for (int i = 0; i < getData().size(); i++) {
            WorktableItemV2 item = getData().get(i);
            if (item.getItemType() == 42) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setUnCheckSize(int unCheckSize) {
        unCheck = unCheckSize;
        for (int i = 0; i < getData().size(); i++) {
            WorktableItemV2 item = getData().get(i);
            if (item.getItemType() == 26) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setPatientReportSize(int patientReportSize) {
        this.patientReportSize = patientReportSize;
        for (int i = 0; i < getData().size(); i++) {
            WorktableItemV2 item = getData().get(i);
            if (item.getItemType() == 13) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setHeartRateReportSize(int heartRateSize) {
        this.heartRateReportSize = heartRateSize;
        for (int i = 0; i < getData().size(); i++) {
            WorktableItemV2 item = getData().get(i);
            if (item.getItemType() == 27) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Replacing mItemType moves the unread badge to another type. The previously badged row is not
     * notified, so it keeps its old badge until it is rebound. It then falls to the else branch
     * and hides the badge, unless its type has its own counter.
     */
    public void setUnReadNum(int num, int itemType) {
        mUnReadNum = num;
        mItemType = itemType;
        for (int i = 0; i < getData().size(); i++) {
            WorktableItemV2 item = getData().get(i);
            if (item.getItemType() == mItemType) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void convert(WorktableViewHolder helper, WorktableItemV2 item) {
        // Concatenating with an empty string yields text even when getContent returns null, which
        // then shows as the word null.
        helper.content.setText(item.getContent()+"");
        helper.icon.setImageResource(item.getIconId());
        // Show the red badge for the item type whose counter is positive, capped at "99+"
        if (item.getItemType() == 4) {
            if(mPatReportNum > 0){
                helper.redNum.setVisibility(View.VISIBLE);
            }else{
                helper.redNum.setVisibility(View.GONE);
            }
            // Text is set even when the badge is hidden. For example, 150 shows 99+, 42 shows 42,
            // and 0 leaves the badge gone.
            helper.redNum.setText(mPatReportNum > 99 ? "99+" : (mPatReportNum + ""));
        } else if (item.getItemType() == 25) {
            if(mTotal > 0){
                helper.redNum.setVisibility(View.VISIBLE);
            }else{
                helper.redNum.setVisibility(View.GONE);
            }
            helper.redNum.setText(mTotal > 99 ? "99+" : (mTotal + ""));
        } else if(item.getItemType() == 26){
            if(unCheck > 0){
                helper.redNum.setVisibility(View.VISIBLE);
            }else{
                helper.redNum.setVisibility(View.GONE);
            }
            helper.redNum.setText(unCheck > 99 ? "99+" : (unCheck + ""));
        }else if (item.getItemType() == 13) {
            if(patientReportSize > 0){
                helper.redNum.setVisibility(View.VISIBLE);
            }else{
                helper.redNum.setVisibility(View.GONE);
            }
            helper.redNum.setText(patientReportSize > 99 ? "99+" : (patientReportSize + ""));
        } else if (item.getItemType() == 27) {
            if(heartRateReportSize > 0){
                helper.redNum.setVisibility(View.VISIBLE);
            }else{
                helper.redNum.setVisibility(View.GONE);
            }
            helper.redNum.setText(heartRateReportSize > 99 ? "99+" : (heartRateReportSize + ""));
        } else if (item.getItemType() == 39) {
            if(mJSCFTotal > 0){
                helper.redNum.setVisibility(View.VISIBLE);
            }else{
                helper.redNum.setVisibility(View.GONE);
            }
            helper.redNum.setText(mJSCFTotal > 99 ? "99+" : (mJSCFTotal + ""));
        }else if (item.getItemType() == 42) {
            if(mJSZYCFTotal > 0){
                helper.redNum.setVisibility(View.VISIBLE);
            }else{
                helper.redNum.setVisibility(View.GONE);
            }
            helper.redNum.setText(mJSZYCFTotal > 99 ? "99+" : (mJSZYCFTotal + ""));
        }else if (item.getItemType() == mItemType) {
            if(mUnReadNum > 0){
                helper.redNum.setVisibility(View.VISIBLE);
            }else{
                helper.redNum.setVisibility(View.GONE);
            }
            helper.redNum.setText(mUnReadNum > 99 ? "99+" : (mUnReadNum + ""));
        } else {
            // Rows without a counter must hide the badge explicitly, since a recycled holder may
            // still show one from an earlier item.
            helper.redNum.setVisibility(View.GONE);
        }
    }
}
