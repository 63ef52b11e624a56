/*
 * Shows saved search terms for one drug category and deletes a term when its delete icon is
 * tapped.
 */
package com.tormeria.doctor.medicloud.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.soldenia.common.byh.util.SaveSearchUtil;

import java.util.Collections;
import java.util.List;

public class SearchHisListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private DrugTypeData drugTypeData;

    public SearchHisListAdapter(List<String> data, DrugTypeData drugTypeData) {
        super(R.layout.mediccloud_searchhis_list_adapter, data);
        this.drugTypeData = drugTypeData;
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        helper.setText(R.id.content, s);
        helper.getView(R.id.delete).setOnClickListener(v->{
            // The adapter position goes straight to SaveSearchUtil.remove. The stored list is then
            // reloaded and reversed before display, which keeps on-screen order reversed from
            // stored order.
            SaveSearchUtil.remove(drugTypeData.getType(),helper.getAdapterPosition());
            List<String> listByTag = SaveSearchUtil.get(drugTypeData.getType());
            Collections.reverse(listByTag);
            setNewData(listByTag);
        });
    }
}
