/*
 * Renders dynamic medical record entries in a multi-type list and chooses what to do from each
 * item's keyType. The constructor maps types 11, 71 and 101 to a single text layout. convert then
 * dispatches by keyType: 71 goes to waitSign, which fills the label and content views, and 101
 * goes to newApply.
 */
package com.soldenia.doctor.worktable.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.req.DynamicMedicalRecordsListBean;

import java.util.List;

public class DkOrderDetailListAdapterV2 extends BaseMultiItemQuickAdapter<DynamicMedicalRecordsListBean, BaseViewHolder> {
    public DkOrderDetailListAdapterV2(List<DynamicMedicalRecordsListBean> data) {
        super(data);
        // All three registered types share adapter_dktext_list_item, so the ids that waitSign
        // writes exist in every row.
        addItemType(11, R.layout.adapter_dktext_list_item);
        addItemType(71, R.layout.adapter_dktext_list_item);
        addItemType(101, R.layout.adapter_dktext_list_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicMedicalRecordsListBean item) {
        // Keys 11, 22 and the other cases that make no call only break, which leaves the row's
        // views unchanged by this method.
        switch (item.getKeyType()) {
            case 11:
                break;
            case 22:
                break;
            case 33:
                break;
            case 44:
                break;
            case 55:
                break;
            case 66:
                break;
            case 71:
                //待签署
                waitSign(helper, item);
                break;
            case 81:
                break;
            case 91:
                break;
            case 101:
                newApply(helper, item);

                break;
            case 111:
                break;
        }

    }

    /**
     * 待签署
     *
     * @param helper
     * @param item
     */
    private void waitSign(BaseViewHolder helper, DynamicMedicalRecordsListBean item) {
        // The label goes to the first text view and the content to the second, as in DkPatinTextadapter.
        helper.setText(R.id.tv_hospit_name, item.getKeyName());
        helper.setText(R.id.tv_level_name, item.getContent());
    }

    /**
     * 新申请
     *
     * @param helper
     * @param item
     */
    private void newApply(BaseViewHolder helper, DynamicMedicalRecordsListBean item) {

    }

}
