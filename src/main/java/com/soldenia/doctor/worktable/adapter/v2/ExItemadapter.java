/*
 * Binds each ExpertInfoListBean to one row inflated from adapter_ex_item_content, copying the
 * doctor's name, profession, hospital and department into text views and loading the head image
 * URL into the img view.
 */
package com.soldenia.doctor.worktable.adapter.v2;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.Pretty;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.req.ExpertInfoListBean;

public class ExItemadapter extends BaseQuickAdapter<ExpertInfoListBean, BaseViewHolder> {

    private Context context;

    public ExItemadapter(Context context) {
        super(R.layout.adapter_ex_item_content);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertInfoListBean item) {
        helper.setText(R.id.name, item.getDoctorName());
        helper.setText(R.id.title_name, item.getDocProfession());
        helper.setText(R.id.his_name, item.getDoctorHosName());
        helper.setText(R.id.keshi_name, item.getDoctorDeptName());
        // The image view is found on itemView directly and loaded through Pretty with
        // bitmapTransform(2) applied before display.
        Pretty.create().loadImage(item.getDoctorHeadUrl()).bitmapTransform(2)
                .into(((ImageView) helper.itemView.findViewById(R.id.img)));

    }
}
