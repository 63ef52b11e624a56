/*
 * Binds patient conversation rows with the name, sex, age, last message text, a time label and an
 * unread count badge.
 */
package com.eltavel.module.onlineoutser.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.im.utils.DateUtils;
import com.eltavel.module.onlineoutser.model.NDEPatientManageModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NDEPatientManageAdapter extends BaseQuickAdapter<NDEPatientManageModel, BaseViewHolder> {

    public NDEPatientManageAdapter(List<NDEPatientManageModel> patientList) {
        super(R.layout.im_patient_list_item,patientList);
    }


    @Override
    protected void convert(BaseViewHolder helper, NDEPatientManageModel item) {
        TextView messageNumber = (TextView) helper.getView(R.id.patient_message_number);
        TextView patientName = (TextView) helper.getView(R.id.patient_name);
        TextView patientTime = (TextView) helper.getView(R.id.patient_time);
        TextView patientAge = (TextView) helper.getView(R.id.patient_age);
        TextView patientGender = (TextView) helper.getView(R.id.patient_gender);
        TextView messageType = (TextView) helper.getView(R.id.patient_message_type);

        String time = "";
        try {
            // A last time of 0 means none was set, so the update time is used instead; it is a
            // numeric string parsed to long.
            if (item.getLastTime() == 0) {
                time = DateUtils.getDefDateString(Long.parseLong(item.getUpdateTime()));
            } else {
                time = DateUtils.getDefDateString((long) item.getLastTime());
            }
            patientTime.setText(time);
        }catch (Exception e){
            // A parse or formatting failure is only logged, and the time view keeps whatever text
            // it already had.
            e.printStackTrace();
        }


        patientGender.setText(item.getPatientSex());
        patientAge.setText(item.getPatientAge());
        patientName.setText(NULL_NO(item.getPatientName()));
        messageType.setText(item.getMsgContent());
        // Counts below 1, including negative ones, hide the badge; any other count is shown as its
        // number.
        if (item.getUnread() < 1) {
            messageNumber.setVisibility(View.GONE);
        } else {
            messageNumber.setText(String.valueOf(item.getUnread()));
            messageNumber.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Returns an empty string for null or empty input and the text itself otherwise, so the name
     * view never receives null.
     */
    public String NULL_NO(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
