/*
 * Runs the nds CA as two request chains through ByModel. useCA fetches the user's CA status and
 * maps it into a HospitalCertInfo so that certUsable can judge it; only then is the seal image
 * fetched and posted as 710. verifySign needs setOrderId and initView to have run first. It signs
 * the drug list under the order id, then queries that order's status and posts 711 only for "1".
 * Every error callback is empty, so a failure ends its chain without an event.
 */
package com.tormeria.doctor.ca.activity.nds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.google.gson.Gson;
import com.norbetro.Constants;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.ProgressObserverOV;
import com.tormeria.doctor.ca.activity.HospitalCAHelper;
import com.tormeria.doctor.ca.entity.DrugListToJson;
import com.tormeria.doctor.ca.entity.NdsCaSignStatus;
import com.tormeria.doctor.ca.entity.NdsCaSignView;
import com.tormeria.doctor.ca.entity.NdsSdkData;
import com.tormeria.doctor.ca.entity.NdsSdkParam;
import com.tormeria.doctor.ca.entity.NdsStatusData;
import com.tormeria.doctor.ca.entity.NdsStatusParam;
import com.tormeria.doctor.ca.model.by.impl.ByModel;

/**
 * NDSFY 的 nds CA（ByModel 的 nds 接口）：useCA 查用户 CA 信息，已开通时下载印章图片发出 710（Base64）；
 * verifySign 把 setOrderId 给的处方（带当时的处方备注）交平台签名，再查该处方的签名状态，已签发出 711
 */
public class NdsCAHelperImp extends HospitalCAHelper {
    /**
     * Set by setOrderId and sent with both the sign request and the status query, so the two refer
     * to the same order.
     */
    private String orderId;
    /**
     * When set, its JSON replaces signData as the signed content.
     */
    private DrugListToJson drugList;
    /**
     * Read only when it is a TextView; any other view is ignored.
     */
    private View remarksView;

    public NdsCAHelperImp() {
        super("nds");
    }

    @Override
    public boolean IS_YC() {
        // The answer comes from Constants.isNDSFY() at each call rather than from a fixed value.
        return Constants.isNDSFY();
    }

    /**
     * head 为处方备注输入框
     */
    @Override
    public void initView(ViewGroup isCheckRecipelCa, ViewGroup isCheckMedicalCa, ViewGroup isCheckPrescriCa, View head, RoundTextView addPatient) {
        this.remarksView = head;
    }

    public void setOrderId(String orderId, DrugListToJson drugList) {
        this.orderId = orderId;
        this.drugList = drugList;
    }

    @Override
    public void useCA(Activity activity, ViewGroup gallery) {
        NdsStatusParam param = new NdsStatusParam();
        param.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        param.setOrganId(VertifyDataUtil.getInstance().getOrganId());
        new ByModel().getNdsCaStatus(param).subscribe(new ProgressObserverOV<ResponseBody<NdsStatusData>>() {
            @Override
            protected Context attachContext() {
                return activity;
            }

            @Override
            protected void next(ResponseBody<NdsStatusData> response) {
                NdsStatusData data = response.getData();
                com.tormeria.doctor.ca.entity.HospitalCertInfo cert = new com.tormeria.doctor.ca.entity.HospitalCertInfo();
                // Null data maps to status 0 and a null end time before certUsable sees it.
                cert.setCertStatus(data == null ? 0 : data.getUserStatus());
                cert.setCertEndTime(data == null ? null : data.getCertEndTime());
                if (certUsable(activity, cert)) {
                    sealImage(activity);
                }
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }

    private void sealImage(Activity activity) {
        NdsCaSignView param = new NdsCaSignView();
        param.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        param.setOrganId(VertifyDataUtil.getInstance().getOrganId());
        new ByModel().getNdsCaSignView(param).subscribe(new ProgressObserverOV<ResponseBody<String>>() {
            @Override
            protected Context attachContext() {
                return activity;
            }

            @Override
            protected void next(ResponseBody<String> response) {
                // The string is posted as returned, which may be null.
                post(710, response.getData());
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }

    @Override
    public void verifySign(Context context, String signData) {
        if (drugList != null && remarksView instanceof TextView) {
            // The remark is written into the shared drug list on every call, so the latest typed
            // text is what gets signed, and the list keeps it afterwards.
            drugList.setPresRemark(((TextView) remarksView).getText().toString());
        }
        NdsSdkParam param = new NdsSdkParam();
        param.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        param.setOrganId(VertifyDataUtil.getInstance().getOrganId());
        param.setOrderId(orderId);
        // For example, without setOrderId both drugList and orderId are null, so the raw signData
        // is sent under a null order id.
        param.setSignData(drugList != null ? new Gson().toJson(drugList) : signData);
        new ByModel().getNdsCaSdkDraw(param).subscribe(new ProgressObserverOV<ResponseBody<NdsSdkData>>() {
            @Override
            protected Context attachContext() {
                return context;
            }

            @Override
            protected void next(ResponseBody<NdsSdkData> response) {
                // The sign response's own data is ignored; success only starts the status query.
                querySignStatus(context);
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }

    private void querySignStatus(Context context) {
        NdsCaSignStatus param = new NdsCaSignStatus();
        param.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());
        param.setOrderId(orderId);
        new ByModel().getNdsCaSignStatus(param).subscribe(new ProgressObserverOV<ResponseBody<String>>() {
            @Override
            protected Context attachContext() {
                return context;
            }

            @Override
            protected void next(ResponseBody<String> response) {
                // Any other status, or a null body, posts nothing, so the caller gets no result
                // for an order that is not signed.
                if ("1".equals(response.getData())) {
                    post(711, orderId);
                }
            }

            @Override
            protected void reqErr(int code, String msg) {
            }
        });
    }
}
