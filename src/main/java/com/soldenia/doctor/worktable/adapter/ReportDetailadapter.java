/*
 * Lists expert doctors together with the state of their report, showing either the written
 * treatment plan, a grid of report photos, or neither. convert first sets the doctor's texts and
 * avatar. It then branches on status to colour and label tv_type and to choose which of
 * ll_content, recycler_list and view_line stay visible. Taps on ll_content are registered as child
 * clicks, for the owning screen to handle through the adapter's child-click listener.
 */
package com.soldenia.doctor.worktable.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.Pretty;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.req.ExpertInfoListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportDetailadapter extends BaseQuickAdapter<ExpertInfoListBean, BaseViewHolder> {
    private Context context;
    private HashMap<Integer, Boolean> Maps = new HashMap<>();
    private boolean visible = false;
    private int Doctype;
    private List<ContentBean> Selectlist;
    private ImageAdapter adapter;

    public ReportDetailadapter(Context context) {
        super(R.layout.adapter_report_detail);
        this.context = context;

    }

    public Map<Integer, Boolean> getMap() {
        return Maps;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertInfoListBean item) {
        RecyclerView recycler_list = helper.itemView.findViewById(R.id.recycler_list);
        LinearLayout ll_content = helper.itemView.findViewById(R.id.ll_content);
        View view_line = helper.itemView.findViewById(R.id.view_line);
        helper.setText(R.id.doc_name, item.getDoctorName());
        helper.setText(R.id.tv_yuedu_num, item.getDocProfession());
        helper.setText(R.id.dic_name, item.getDoctorHosName());
        helper.setText(R.id.p_keshi_name, item.getDoctorDeptName());
        // Status "210" marks a filled report. An empty treatPlan switches the row to the photo
        // grid; otherwise the plan text is shown in ll_content. getStatus and getReportInfoDto
        // must be non-null here, or these calls throw.
        if (item.getStatus().equals("210")) {
            helper.setTextColor(R.id.tv_type, context.getResources().getColor(R.color.gray));
            helper.setText(R.id.tv_type, "已填写");
            if (item.getReportInfoDto().getTreatPlan().isEmpty() && item.getReportInfoDto().getTreatPlan().length() == 0) {
                // photoReport is trimmed and split on commas, so "a,b" yields two entries for
                // ImageAdapter. An empty photoReport yields one empty entry.
                String str = item.getReportInfoDto().getPhotoReport().trim();
                String[] strs = str.split(",");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < strs.length; i++) {
                    list.add(strs[i]);
                }
                if (list.size() != 0) {
                    ll_content.setVisibility(View.GONE);
                    recycler_list.setVisibility(View.VISIBLE);
                    // Each bind builds a new five-column grid and a new ImageAdapter, so the
                    // adapter field holds only the instance from the most recently bound row.
                    recycler_list.setLayoutManager(new GridLayoutManager(mContext, 5));
                    adapter = new ImageAdapter(list);
                    recycler_list.setAdapter(adapter);
                } else {
                    ll_content.setVisibility(View.GONE);
                    recycler_list.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                }
            } else {
                // When a plan exists, the grid is hidden and the plan text is written into the
                // content view.
                helper.setVisible(R.id.ll_content, true);
                recycler_list.setVisibility(View.GONE);
                helper.setText(R.id.content, item.getReportInfoDto().getTreatPlan());
            }

        } else if (item.getStatus().equals("215")) {
            helper.setTextColor(R.id.tv_type, context.getResources().getColor(R.color.red_btn_bg_color));
            helper.setText(R.id.tv_type, "审核未通过");
            ll_content.setVisibility(View.GONE);
            recycler_list.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            helper.setTextColor(R.id.tv_type, context.getResources().getColor(R.color.color_FFA826));
            helper.setText(R.id.tv_type, "未填写");
            ll_content.setVisibility(View.GONE);
            recycler_list.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        ImageView tv_img = helper.itemView.findViewById(R.id.tv_img);
        Pretty.create().loadImage(item.getDoctorHeadUrl()).bitmapTransform(2).into(tv_img);

        helper.addOnClickListener(R.id.ll_content);


    }
}
