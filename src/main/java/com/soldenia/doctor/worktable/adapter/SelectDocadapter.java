/*
 * Shows doctors to choose from, each with a checkbox, and caps the selection at seven. Maps keeps
 * the checked state by adapter position: initMap seeds it from the full list and the earlier
 * selection, and convert both reads it to set each box and writes it on a toggle. Every accepted
 * toggle posts ExpertsDocBeans on EventBus, and the avatar icon posts StartPage with the doctor's
 * id.
 */
package com.soldenia.doctor.worktable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.soldenia.common.Pretty;
import com.soldenia.common.byh.LruCacheHelper;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.event.ExpertsDocBeans;
import com.soldenia.doctor.worktable.event.StartPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectDocadapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {
    private Context context;
    private HashMap<Integer, Boolean> Maps = new HashMap<>();
    private boolean visible = false;
    private List<ContentBean> Selectlist;
    private int Doctype;
    int tag ;

    public SelectDocadapter(Context context,int type) {
        super(R.layout.adapter_selectdoc);
        this.context = context;
        this.Doctype=type;

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    /**
     * contentlist must be non-null. Each row becomes true when its doctorId equals that of any
     * selected entry. The inner loop writes false on each miss and stops at the first match, so a
     * match anywhere wins. Keys run from 0 to size minus 1, matching adapter positions.
     */
    public void initMap(List<ContentBean> contentlist, List<ContentBean> Selectlist) {
        if (Selectlist == null || Selectlist.size() == 0) {
            for (int i = 0; i < contentlist.size(); i++) {
                Maps.put(i, false);
            }
        } else {
            for (int i = 0; i < contentlist.size(); i++) {
                for (int j = 0; j < Selectlist.size(); j++) {
                    if(contentlist.get(i).getDoctorId()==Selectlist.get(j).getDoctorId()){
                        Maps.put(i, true);
                        break;
                    }else{
                        Maps.put(i, false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public Map<Integer, Boolean> getMap() {
        return Maps;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        CheckBox checkBox = helper.itemView.findViewById(R.id.check);
        LinearLayout check_item = helper.itemView.findViewById(R.id.check_item);
        TextView doc_name = helper.itemView.findViewById(R.id.doc_name);
        ImageView tv_img = helper.itemView.findViewById(R.id.tv_img);
        ImageView mStartHome = helper.itemView.findViewById(R.id.mStartHome);
        helper.setText(R.id.tv_yuedu_num, item.getProfession());
        helper.setText(R.id.dic_name, item.getRegHospitalName());
        helper.setText(R.id.p_keshi_name, item.getHospitalDeptName());
        helper.setText(R.id.speciality, "擅长：" + (TextUtils.isEmpty(item.getSpeciality()) ? "" : item.getSpeciality()));
        helper.setText(R.id.price, "¥" + item.getPrice());
        Pretty.create().loadImage(item.getHeadPortrait()).bitmapTransform(2).into(tv_img);
        doc_name.setText(item.getName());
        // The position is captured at bind time and is reused by the click lambda below as the key
        // into Maps.
        int position = helper.getAdapterPosition();
        mStartHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StartPage(item.getDoctorId()));
            }
        });

        check_item.setOnClickListener(v -> {
            // The selected count is read from the "Selectlist" cache entry on every tap, not from
            // Maps, so it depends on whatever was last stored under that key.
            Selectlist = LruCacheHelper.INSTANCE.getFromJson("Selectlist", new TypeToken<List<ContentBean>>() {
            });
            if (Selectlist != null) {
                tag = Selectlist.size();
            } else {
                tag = 0;
            }
            // count of selected doctors after this toggle
            boolean ischeck = checkBox.isChecked();
            if (!ischeck) {
                tag = tag+1;
            } else {
                tag = tag - 1;
            }
            // For example, with 7 cached and the box unchecked, tag becomes 8 and the tap is
            // refused with a toast. With 6 cached, checking gives 7 and is allowed.
            if (tag >= 8) {
                ToastUtils.showShort("最多添加7名医生");
                return;
            }
            // The box is flipped in code, so Maps and the posted event follow the new state. The
            // event carries the item whether it was checked or unchecked.
            checkBox.setChecked(!ischeck);
            Maps.put(position, checkBox.isChecked());
            EventBus.getDefault().post(new ExpertsDocBeans(item));
        });
        // Positions that initMap did not seed default to unchecked, so the next line never unboxes
        // a null.
        if (Maps.get(position) == null) {
            Maps.put(position, false);
        }
        checkBox.setChecked(Maps.get(position));
    }
}
