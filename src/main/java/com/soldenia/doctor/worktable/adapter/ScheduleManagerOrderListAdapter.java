/*
 * Binds SchedulePageDataBean registrations into rows holding the appointment time and a patient
 * summary, and forwards row taps to an optional listener. convert writes into the two TextViews
 * cached by RegisteredDoctorOrderListViewHolder and reattaches the click handler on each bind. The
 * listener is looked up at tap time, so setListener may be called after binding.
 */
package com.soldenia.doctor.worktable.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.SchedulePageDataBean;

import java.util.List;

public class ScheduleManagerOrderListAdapter extends BaseQuickAdapter<SchedulePageDataBean, ScheduleManagerOrderListAdapter.RegisteredDoctorOrderListViewHolder> {

    private OnClickItemListener listener;

    public void setListener(OnClickItemListener listener) {
        this.listener = listener;
    }


    public ScheduleManagerOrderListAdapter(List<SchedulePageDataBean> data) {
        super(R.layout.by_item_registered_info_list, data);
    }

    @Override
    protected void convert(RegisteredDoctorOrderListViewHolder helper, SchedulePageDataBean item) {

        // Type 1 appends worktab_shangwu and type 2 appends worktab_xiawu, each after a tab. Type
        // 0 clears the time when the date is empty and otherwise shows the date alone; any other
        // type clears vTime.
        if (item.getRegistrationTimeType() == 1) {
            helper.vTime.setText(item.getRegistrationDate() + "\t" + StringsUtils.getString(R.string.worktab_shangwu));
        } else if (item.getRegistrationTimeType() == 2) {
            helper.vTime.setText(item.getRegistrationDate() + "\t" + StringsUtils.getString(R.string.worktab_xiawu));
        } else if (item.getRegistrationTimeType() == 0) {

            //预约

            if (TextUtils.isEmpty(item.getRegistrationDate())) {
                // Setting an empty string instead of skipping the call clears any text a recycled
                // holder still shows.
                helper.vTime.setText("");
            } else {
                helper.vTime.setText(item.getRegistrationDate());
            }
        } else {
            helper.vTime.setText("");
        }

        // For example, a patient named A with gender 1 and age 30 becomes "A，", then the
        // worktab_nan_ string, then 30, then worktab_sui. The separator is a full-width comma. Any
        // gender other than 1 picks worktab_nv_.
        helper.vPatientInfo.setText(item.getPatientName() + "，" + StringsUtils.getString(item.getGender() == 1 ? R.string.worktab_nan_ : R.string.worktab_nv_) + item.getAge() + StringsUtils.getString(R.string.worktab_sui));

        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(item);
            }
        });
    }

    public interface OnClickItemListener {
        void onClick(SchedulePageDataBean listBean);
    }

    class RegisteredDoctorOrderListViewHolder extends BaseViewHolder {

        TextView vPatientInfo;
        TextView vTime;

        public RegisteredDoctorOrderListViewHolder(View itemView) {
            super(itemView);
            vPatientInfo = itemView.findViewById(R.id.registered_patients_value_tv);
            vTime = itemView.findViewById(R.id.registered_patients_time_value_tv);
        }

    }
}
