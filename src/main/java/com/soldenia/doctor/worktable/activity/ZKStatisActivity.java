/*
 * Shows two counters under a fixed title. The activity puts a vertical column of two empty
 * TextViews into the layout's container, then asks PrescriptionReviewModuleImpl for two totals for
 * the current doctor. Each request has its own observer, and each observer writes only into its
 * own TextView, so the two replies can arrive in either order.
 */
package com.soldenia.doctor.worktable.activity;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.req.SpeedBuyDrugData;
import com.soldenia.doctor.worktable.entity.req.SpeedBuyDrugParam;
import com.soldenia.doctor.worktable.entity.req.SpeedBuyObtainData;
import com.soldenia.doctor.worktable.entity.req.SpeedBuyObtainParam;
import com.soldenia.doctor.worktable.module.impl.PrescriptionReviewModuleImpl;

/**
 * The speed-buy statistics page, opened from the worktable header: the drug requests waiting for
 * a prescription and the speed-buy prescriptions waiting for review (PrescriptionReviewModule).
 */
public class ZKStatisActivity extends NewBaseActivity {
    @Override
    public int getContentLayoutId() {
        // start() casts worktabPageTitle to TextView and worktabPageContainer to FrameLayout, so
        // this layout must hold views of those types under those ids.
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText("更多统计");
        // The column is built in code rather than inflated; both labels start empty and stay empty
        // until their reply comes.
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView obtain = new TextView(this);
        TextView drugs = new TextView(this);
        content.addView(obtain);
        content.addView(drugs);
        ((FrameLayout) findViewById(R.id.worktabPageContainer)).addView(content);
        String doctorId = VertifyDataUtil.getInstance().getDoctorId();
        PrescriptionReviewModuleImpl module = new PrescriptionReviewModuleImpl();
        // The anonymous observers capture obtain and drugs, so both stay effectively final locals
        // set up before any request is sent.
        module.getSpeedBuyObtainSize(new SpeedBuyObtainParam(doctorId, 1)).subscribe(new RxBaseObserver<ResponseBody<SpeedBuyObtainData>>() {
            @Override
            public void onReqNext(ResponseBody<SpeedBuyObtainData> body) {
                // When data is null the label keeps its old text; a total of 3 shows the fixed
                // prefix followed by 3.
                if (body.getData() != null) obtain.setText("待开方 " + body.getData().getTotal());
            }
        });
        module.getSpeedBuyDrugSize(new SpeedBuyDrugParam(doctorId, 1)).subscribe(new RxBaseObserver<ResponseBody<SpeedBuyDrugData>>() {
            @Override
            public void onReqNext(ResponseBody<SpeedBuyDrugData> body) {
                if (body.getData() != null) drugs.setText(StringsUtils.getString(R.string.fast_buy) + "待审核 " + body.getData().getTotal());
            }
        });
    }
}
