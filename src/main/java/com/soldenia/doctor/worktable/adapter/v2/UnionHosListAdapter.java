/*
 * Shows each UnionHospitalEntity of the list as one row of worktab_item_union_hospital. The
 * hospital name is the only value bound.
 */
package com.soldenia.doctor.worktable.adapter.v2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.byh.entity.UnionHospitalEntity;
import com.soldenia.doctor.worktable.R;

import java.util.List;

/** The rows of the union-hospital picker: the hospital's name. */
public class UnionHosListAdapter extends BaseQuickAdapter<UnionHospitalEntity, BaseViewHolder> {
    public UnionHosListAdapter(List<UnionHospitalEntity> data) {
        // The list given here becomes the adapter's data, and convert reads its items by position.
        super(R.layout.worktab_item_union_hospital, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnionHospitalEntity item) {
        // BaseQuickAdapter calls convert for each row as it is bound, passing that row's item.
        helper.setText(R.id.worktabUnionHosName, item.getHospitalName());
    }
}
