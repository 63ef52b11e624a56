/*
 * Binds PageDataBean patient records into rows showing name, gender, age and a creation time
 * converted by TimeUtil.utc2Local, and forwards row taps to an optional listener. convert fills
 * the TextViews cached by DoctorManagerPatientsInfoListHolder and sets a fresh click handler on
 * each bind. The listener field is read only when a tap happens, so setListener may be called
 * after rows are bound.
 */
package com.soldenia.doctor.worktable.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.PageDataBean;
import com.soldenia.doctor.worktable.util.TimeUtil;

import java.util.List;

public class DoctorManagerPatientsInfoAdapter extends BaseQuickAdapter<PageDataBean, DoctorManagerPatientsInfoAdapter.DoctorManagerPatientsInfoListHolder> {

    private OnClickItemListener listener;

    public void setListener(OnClickItemListener listener) {
        this.listener = listener;
    }


    public DoctorManagerPatientsInfoAdapter(List data) {
        super(R.layout.by_item_patients_info_list, data);
    }

    @Override
    protected void convert(DoctorManagerPatientsInfoListHolder helper, PageDataBean item) {

        // Appending an empty string turns a null name into the text "null". It also makes a
        // numeric age go to setText as text rather than as a resource id.
        helper.vPatientsNameTv.setText(item.getName() + "");
        // Gender 1 selects worktab_nan. Every other value, 0 and unknown codes included, selects
        // worktab_nv.
        String gender = StringsUtils.getString(item.getGender() == 1 ? R.string.worktab_nan : R.string.worktab_nv);
        helper.vPatientsGenderTv.setText(gender);
        helper.vPatientsAgeTv.setText(item.getAge() + "");

        String time = TimeUtil.utc2Local(item.getCreateTime());
        helper.vPatientsCreateTimeTv.setText(time + "");

        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(item);
            }
        });
    }

    public interface OnClickItemListener {
        void onClick(PageDataBean listBean);
    }

    public class DoctorManagerPatientsInfoListHolder extends BaseViewHolder {

        TextView vPatientsNameTv;
        TextView vPatientsGenderTv;
        TextView vPatientsAgeTv;
        TextView vPatientsCreateTimeTv;

        public DoctorManagerPatientsInfoListHolder(View itemView) {
            super(itemView);

            vPatientsNameTv = itemView.findViewById(R.id.patients_name_tv);
            vPatientsGenderTv = itemView.findViewById(R.id.patients_gender_tv);
            vPatientsAgeTv = itemView.findViewById(R.id.patients_age_tv);
            vPatientsCreateTimeTv = itemView.findViewById(R.id.patients_create_time_tv);
        }
    }
}
