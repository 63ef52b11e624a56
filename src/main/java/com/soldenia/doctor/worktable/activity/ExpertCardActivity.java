/*
 * Fetches one consultation doctor through the doctor-list request and fills the card's text views
 * from the first entry returned. A failed request only shows its message as a toast.
 */
package com.soldenia.doctor.worktable.activity;

import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.kt.BaseActivity;
import com.soldenia.common.byh.entity.PageEntity;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.req.ConsultationDoctorReq;
import com.soldenia.doctor.worktable.module.ConsultationDoctorModel;

/**
 * The card of a consultation doctor (long extra "id"): name, title, hospital, department,
 * speciality and fee.
 */
public class ExpertCardActivity extends BaseActivity {
    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_expert_card;
    }

    @Override
    public void start() {
        vToolTitleTextView.setText("专家名片");
        ConsultationDoctorReq req = new ConsultationDoctorReq();
        // The request carries expert type -1 and the doctor id from the intent. Without an id
        // extra, the id sent is 0.
        req.setExpertType(-1);
        req.setDoctorId(getIntent().getLongExtra("id", 0));
        new ConsultationDoctorModel().getDoctorList(req).subscribe(new RxBaseObserver<ResponseBody<PageEntity<ContentBean>>>() {
            @Override
            public void onReqNext(ResponseBody<PageEntity<ContentBean>> body) {
                // A missing or empty page leaves the card as the layout draws it. Otherwise only
                // the first entry is used, even when the list holds more.
                if (body.getData() == null || body.getData().getList() == null || body.getData().getList().isEmpty()) return;
                // The fields go into views by the layout's ids: profession into tv_yuedu_num,
                // registered hospital into dic_name, and department into p_keshi_name. Speciality
                // shows blank when null, and the price follows ¥.
                ContentBean doc = body.getData().getList().get(0);
                ((TextView) findViewById(R.id.doc_name)).setText(doc.getName());
                ((TextView) findViewById(R.id.tv_yuedu_num)).setText(doc.getProfession());
                ((TextView) findViewById(R.id.dic_name)).setText(doc.getRegHospitalName());
                ((TextView) findViewById(R.id.p_keshi_name)).setText(doc.getHospitalDeptName());
                ((TextView) findViewById(R.id.speciality)).setText("擅长：" + (doc.getSpeciality() == null ? "" : doc.getSpeciality()));
                ((TextView) findViewById(R.id.price)).setText("¥" + doc.getPrice());
            }

            @Override
            public void onReqErr(int code, String msg, String errCode) {
                ToastUtils.showShort(msg);
            }
        });
    }
}
