/*
 * Lists expert doctors with an avatar, a name and title line, and a hospital and department line,
 * and marks whether each one has accepted. convert joins each pair of fields with one space and
 * loads the head image through Pretty into iv_head.
 */
package com.soldenia.doctor.worktable.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.Pretty;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.req.ExpertInfoListBean;

public class Dkdoclistdapter extends BaseQuickAdapter<ExpertInfoListBean, BaseViewHolder> {
    private Context context;
    public Dkdoclistdapter( Context context) {
        super(R.layout.adapter_docpic_list_item);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertInfoListBean item) {
        ImageView img =helper. itemView.findViewById(R.id.iv_head);
        helper.setText(R.id.tv_hospit_name,item.getDoctorName()+" "+item.getDocProfession());
        helper.setText(R.id.tv_doc_name_ls,item.getDoctorHosName()+" "+item.getDoctorDeptName());
        Pretty.create().loadImage(item.getDoctorHeadUrl()).bitmapTransform(2).into(img);
        // Status "201" hides tv_hospit_type. Any other status shows it with the text 已接诊. A null
        // status makes the string switch throw NullPointerException.
        switch (item.getStatus()){
            case "201":
                helper.setVisible(R.id.tv_hospit_type,false);
                break;
            default:
                helper.setText(R.id.tv_hospit_type,"已接诊");
                helper.setVisible(R.id.tv_hospit_type,true);
                break;
        }
    }
}
