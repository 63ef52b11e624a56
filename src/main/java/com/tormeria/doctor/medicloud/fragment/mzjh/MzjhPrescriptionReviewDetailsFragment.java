/*
 * Shows the audit and lets the doctor either go back or send. newInstance packs every value into
 * the arguments bundle. goStart reads them back, parses json into the pres field, fills the four
 * text views and then wires the two buttons. edit only reads arguments and hands them to a new
 * check screen. submit stamps the diagnosis code, remark and signature onto pres and sends it
 * through ReciperModuleImpl.obtainPres. Both paths end by finishing the host activity: edit at
 * once, submit only when onReqNext is reached.
 */
package com.tormeria.doctor.medicloud.fragment.mzjh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tormeria.doctor.ca.entity.DrugRegimenInfoDtoListBean;
import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;
import com.tormeria.doctor.medicloud.presenter.ReciperModuleImpl;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BaseFragment;
import com.soldenia.common.rx.ProgressObserver;

/**
 * The rational-drug system's audit of a prescription (mzjh) before it is sent: the system's result,
 * the diagnosis, the drugs and the remark of the prescription (json, the ObtainPresEntity built by
 * the check screen). "返回修改" opens the order's check screen again in mzjh mode with the remark
 * kept; "继续提交" sends the prescription as it is, with the diagnosis code, the remark and the
 * doctor's signature (signUrl, made on the check screen; its PIN, pw, is kept with the arguments).
 */
public class MzjhPrescriptionReviewDetailsFragment extends BaseFragment {

    /**
     * Everything is kept in the arguments bundle rather than in fields, so the values are still
     * there when Android recreates the fragment. The keys here must match the ones goStart, edit
     * and submit read; for example, DRUG_TYPE is read back with getSerializable.
     */
    public static MzjhPrescriptionReviewDetailsFragment newInstance(String json, String icd, String orderNumber, String orderCode,
                                                                    String result, DrugTypeData drugTypeData, String remarks,
                                                                    String signUrl, String icdName, String pw, boolean mzjh) {
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("icd", icd);
        args.putString("orderNumber", orderNumber);
        args.putString("orderCode", orderCode);
        args.putString("result", result);
        args.putSerializable("DRUG_TYPE", drugTypeData);
        args.putString("remarks", remarks);
        args.putString("signUrl", signUrl);
        args.putString("icdName", icdName);
        args.putString("pw", pw);
        args.putBoolean("mzjh", mzjh);
        MzjhPrescriptionReviewDetailsFragment fragment = new MzjhPrescriptionReviewDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parsed once in goStart and changed in place by submit, so a second tap on submit sends the
     * same object again with the same three fields set once more.
     */
    private ObtainPresEntity pres;

    @Override
    protected int getLayoutId() {
        return R.layout.mediccloud_mzjh_review_details;
    }

    @Override
    protected void goStart() {
        Bundle args = getArguments();
        String json = args.getString("json");
        // An empty or missing json gives a blank entity, so the drug text stays empty and submit
        // still has an object to fill.
        pres = TextUtils.isEmpty(json) ? new ObtainPresEntity() : GsonUtils.fromJson(json, ObtainPresEntity.class);
        ((TextView) findViewById(R.id.tvAuditResult)).setText(args.getString("result"));
        ((TextView) findViewById(R.id.tvIcdName)).setText(args.getString("icdName"));
        ((TextView) findViewById(R.id.tvRemarks)).setText(args.getString("remarks"));
        StringBuilder drugs = new StringBuilder();
        if (pres.getDrugRegimenInfoDtoList() != null) {
            for (DrugRegimenInfoDtoListBean d : pres.getDrugRegimenInfoDtoList()) {
                // A newline goes before every drug but the first, so the text has no leading or
                // trailing blank line.
                if (drugs.length() > 0) drugs.append('\n');
                // One line per drug: name, two spaces, spec, two spaces, then x, the dosage and
                // the packing unit, with a null spec or unit left out. For example, name A, spec
                // null, dosage 2 and unit 盒 give A followed by four spaces and x2盒.
                drugs.append(d.getDrugName()).append("  ").append(d.getDrugSpec() == null ? "" : d.getDrugSpec())
                        .append("  x").append(d.getDrugDosage()).append(d.getWholePackingUnit() == null ? "" : d.getWholePackingUnit());
            }
        }
        ((TextView) findViewById(R.id.tvDrugs)).setText(drugs);
        // The buttons are wired only after pres is set above, so submit never runs before pres has
        // a value.
        findViewById(R.id.tvEdit).setOnClickListener(v -> edit());
        findViewById(R.id.tvSubmit).setOnClickListener(v -> submit());
    }

    /** Back to the order's check screen, in mzjh mode and with the remark as typed. */
    private void edit() {
        Bundle args = getArguments();
        // The check screen is started anew with the order values, drug type and mzjh flag from the
        // arguments. The remark goes as drugRemarks, so the text typed before comes back with it.
        Intent intent = new Intent(_mActivity, CommonCheckAdviceActivity.class);
        intent.putExtra("orderNumber", args.getString("orderNumber"));
        intent.putExtra("orderCode", args.getString("orderCode"));
        intent.putExtra("DRUG_TYPE", args.getSerializable("DRUG_TYPE"));
        intent.putExtra("mzjh", args.getBoolean("mzjh"));
        intent.putExtra("drugRemarks", args.getString("remarks"));
        startActivity(intent);
        // Finishing the host right after the start leaves the new check screen in its place, so
        // back does not return to this audit.
        _mActivity.finish();
    }

    /** Sends the audited prescription with the doctor's signature; a missing signature is refused. */
    private void submit() {
        Bundle args = getArguments();
        // The signature is checked before pres is touched, so a refused tap changes nothing and
        // sends no request.
        if (TextUtils.isEmpty(args.getString("signUrl"))) {
            ToastUtils.showShort(getString(R.string.mediccloud_qingqianming));
            return;
        }
        // These three values come from the arguments, not from json, and overwrite whatever the
        // parsed entity held for them.
        pres.setIcdCode(args.getString("icd"));
        pres.setRemark(args.getString("remarks"));
        pres.setDoctorSign(args.getString("signUrl"));
        // onReqNext shows the server's message and closes the screen. onError only calls the
        // default handling, so a failed send leaves the screen open with pres already filled.
        new ReciperModuleImpl().obtainPres(pres).subscribe(new ProgressObserver<ResponseBody<Object>>(this) {
            @Override
            public void onReqNext(ResponseBody<Object> body) {
                ToastUtils.showShort(body.getMsg());
                _mActivity.finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
