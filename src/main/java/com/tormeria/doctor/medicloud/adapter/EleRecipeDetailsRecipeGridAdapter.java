/*
 * Binds each prescribed drug to a grid cell showing its name, its amount in grams and the doctor's
 * remark.
 */
package com.tormeria.doctor.medicloud.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.DrugDetailDataBean;

import java.util.List;

public class EleRecipeDetailsRecipeGridAdapter extends BaseQuickAdapter<DrugDetailDataBean, BaseViewHolder> {
    public EleRecipeDetailsRecipeGridAdapter(List<DrugDetailDataBean> data) {
        super(R.layout.mediccloud_eledetials_recipegrid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugDetailDataBean item) {
        // The amount is formatted to four decimals, so 12.5 becomes "12.5000g".
        helper
                .setText(R.id.name, item.getDrugName())
                .setText(R.id.g, String.format("%.4f", item.getAmount()) + "g")
                .setText(R.id.remarks, item.getDocRemark());
    }
}
