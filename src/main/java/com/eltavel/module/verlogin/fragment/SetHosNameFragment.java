/*
 * Lets the user enter a name for a new hospital or, when opened with the manual-department marker,
 * for a new department. init reads the arguments to pick the mode. In hospital mode it requests
 * the region tree, whose result arrives in bindProvinceCityAreas and feeds the three-level picker
 * that sets mRegionId. clickSave validates the input and calls AddHospitalPresent. Its result
 * comes back in addHosOk, which posts either a department event or a hospital entity on EventBus
 * and finishes the host activity.
 */
package com.eltavel.module.verlogin.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.eltavel.module.verlogin.R;
import com.eltavel.module.verlogin.entity.AddDeptEntity;
import com.eltavel.module.verlogin.entity.AddHospitalEntity;
import com.eltavel.module.verlogin.entity.AllRegionEntity;
import com.eltavel.module.verlogin.entity.SubRegionListBean;
import com.eltavel.module.verlogin.entity.SubRegionVoListBean;
import com.eltavel.module.verlogin.present.AddHospitalPresent;
import com.eltavel.module.verlogin.present.ProvinceCityAreaPresent;
import com.eltavel.module.verlogin.view.AddHospitalView;
import com.eltavel.module.verlogin.view.ProvinceCityAreaView;
import com.soldenia.common.base.kt.BaseFragment;
import com.soldenia.common.byh.entity.DepartmentEntity;
import com.soldenia.common.byh.entity.MenuDepartmentList;
import com.soldenia.common.byh.entity.VerHospitalListEntity;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.util.common.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * Description: 设置/创建医院fragment
 */
public class SetHosNameFragment extends BaseFragment implements AddHospitalView, ProvinceCityAreaView {

    private static final String TAG = "SetHosNameFragment";

    // 手动输入科室时传入的科室标识
    private static final int MANUAL_INPUT_KESHI_ID = 5456998;

    private TextView mHosTitleView;
    private EditText mHospitalNameEdt;
    private TextView mDocProAddrView;           //医生所在省份和地市
    private AddHospitalPresent mAddHosPresent;
    private String mHosName;
    /**
     * Stays -1 in hospital mode; department mode overwrites it from HOSPITAL_ID.
     */
    private long mHosId = -1;
    private int mKeshiId;
    private int mKeshiFirstId = -1;
    private String mKeshiFirstName = null;
    private int mKeshiSecondId = -1;
    private String mKeshiSecondName = null;
    /**
     * Both objects are non-null only in department mode, and addHosOk relies on that to decide
     * which event to post.
     */
    private MenuDepartmentList mMenuDeptment = null;
    private DepartmentEntity mDeptmentEntity = null;

    private ProvinceCityAreaPresent mProvinceCityAreaPresent;   // 省市区选择
    private List<AllRegionEntity> mAllRegionList;
    /**
     * City names indexed by province position, and below, area names indexed by province then
     * city; both stay empty until bindProvinceCityAreas replaces them.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Region id of the chosen third-level entry; null until the picker is confirmed with an area,
     * and clickSave refuses to create a hospital without it.
     */
    private String mRegionId;

    public static SetHosNameFragment newInstance() {
        SetHosNameFragment setHosNameFragment = new SetHosNameFragment();
        return setHosNameFragment;
    }

    @Override
    public void init() {
        mHosTitleView = (TextView) findViewById(rootView,R.id.hos_title);
        mHospitalNameEdt = (EditText) findViewById(rootView,R.id.edt_hosname);

        // Assumes the fragment has arguments. A missing key reads as 0, which is not the marker,
        // so the screen falls into hospital mode.
        mKeshiId = getArguments().getInt("OTHER_KESHI_KEY");
        if(mKeshiId == MANUAL_INPUT_KESHI_ID) {
            mHosTitleView.setText(StringsUtils.getString(R.string.verlogin_keshimingcheng));
            mHospitalNameEdt.setHint(StringsUtils.getString(R.string.verlogin_qingshurukeshimingcheng));

            mMenuDeptment  = new MenuDepartmentList();
            mDeptmentEntity = new DepartmentEntity();
            mHosId = getArguments().getLong("HOSPITAL_ID");

            // Missing keys here read as 0 for ids and null for names, and those values are copied
            // into the department objects unchanged.
            mKeshiFirstId = getArguments().getInt("DEPT_FIRST_ID");
            mKeshiFirstName = getArguments().getString("DEPT_FIRST_NAME");
            mKeshiSecondId = getArguments().getInt("DEPT_SECOND_ID");
            mKeshiSecondName = getArguments().getString("DEPT_SECOND_NAME");
            Log.i(TAG, "mKeshiFirstId:" + mKeshiFirstId + ", mKeshiFirstName:" + mKeshiFirstName);
            Log.i(TAG, "mKeshiSecondId:" + mKeshiSecondId + ", mKeshiSecondName:" + mKeshiSecondName);

            mMenuDeptment.setId(mKeshiFirstId);
            mMenuDeptment.setDisplayName(mKeshiFirstName);
            mDeptmentEntity.setStdSecondDepId(mKeshiSecondId);
            mDeptmentEntity.setStandardSecondDepName(mKeshiSecondName);

            findViewById(rootView,R.id.ll_docaddress).setVisibility(View.GONE);
        } else{
            // 创建新医院时需要设置医院所在地址，设置部门时则无需此操作
            findViewById(rootView,R.id.ll_docaddress).setVisibility(View.VISIBLE);
            mProvinceCityAreaPresent = new ProvinceCityAreaPresent(this);
            // Until the region result reaches bindProvinceCityAreas, mAllRegionList is null and
            // tapping the address view only shows a toast.
            mProvinceCityAreaPresent.reqRegionProvinceCityArea();

            mDocProAddrView = (TextView) findViewById(rootView,R.id.txt_hosname);
            mDocProAddrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPrincePicker();
                }
            });
        }
        mAddHosPresent  = new AddHospitalPresent(this);

        findViewById(rootView,R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSave();
            }
        });
    }

    /**
     * A new picker is built on every tap, so it always uses the latest lists stored by
     * bindProvinceCityAreas.
     */
    private void showPrincePicker() {
        if (mAllRegionList == null) {
            showShortToast(StringsUtils.getString(R.string.verlogin_weihuoqudaoshengshiqushuju));
            return;
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx_province = "";
                String tx_city = "";
                String tx_area = "";
                //省
                if (mAllRegionList.size() > 0) {
                    tx_province = mAllRegionList.get(options1).getPickerViewText();
                }
                //市
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    tx_city = options2Items.get(options1).get(options2);
                }
                //区
                if (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) {
                    tx_area = options3Items.get(options1).get(options2).get(options3);
                }
                mDocProAddrView.setText(tx_province + tx_city + tx_area);
                // Like the text lookups above, the third level is read only when present. Otherwise
                // no region is kept.
                AllRegionEntity province = mAllRegionList.get(options1);
                if (province.getSubRegionVoList() != null
                        && province.getSubRegionVoList().size() > options2
                        && province.getSubRegionVoList().get(options2).getSubRegionList() != null
                        && province.getSubRegionVoList().get(options2).getSubRegionList().size() > options3) {
                    mRegionId = province.getSubRegionVoList().get(options2).getSubRegionList().get(options3).getRegionId();
                } else {
                    mRegionId = null;
                }
            }
        }).setTitleText(StringsUtils.getString(R.string.verlogin_chengshixuanze))
                .setDividerColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .setDividerColor(android.R.color.transparent)
                .build();
        //三级联动效果
        pvOptions.setPicker(mAllRegionList, options2Items, options3Items);
        pvOptions.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_hospital_fragment;
    }

    /**
     * 保存处理
     */
    public void clickSave() {
        // The name is lower-cased before the empty check; only an empty field is rejected, so
        // spaces alone pass.
        mHosName = mHospitalNameEdt.getText().toString().toLowerCase();
        if(TextUtils.isEmpty(mHosName)) {
            showShortToast(StringsUtils.getString(R.string.verlogin_qingtianxieyiyuan));
        }else {
            // Department mode sends the name, first-level department id, hospital id and logged-in
            // user id; no region is needed.
            if(mKeshiId == MANUAL_INPUT_KESHI_ID) {
                AddDeptEntity entity = new AddDeptEntity();
                entity.setName(mHosName);
                entity.setHospitalId(mHosId);
                entity.setStdFirstDepId(mKeshiFirstId);
                entity.setStatus(1);
                int docUserId = VertifyDataUtil.getInstance(getContext()).getLoginUserId();
                mAddHosPresent.addHosDepartment(mHosName, mKeshiFirstId, mHosId, docUserId);
            }else {
                AddHospitalEntity addHospitalEntity = new AddHospitalEntity();
                addHospitalEntity.setName(mHosName);
                int docUserId = VertifyDataUtil.getInstance(getContext()).getLoginUserId();
                // Checked after the name, so an empty name is reported first and a missing region
                // second.
                if (TextUtils.isEmpty(mRegionId)) {
                    showShortToast(StringsUtils.getString(R.string.verlogin_shengshiquxuanzeyouwu));
                    return;
                }

                mAddHosPresent.addHospitalInfo(mHosName, docUserId, mRegionId);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void addHosOk(String newId) {
        // An empty id shows a toast and leaves the screen open, so the user can save again.
        if (TextUtils.isEmpty(newId)) {
            showShortToast(StringsUtils.getString(R.string.verlogin_weihuoqudaoyiyuanid));
            return;
        }
        VerHospitalListEntity.PageDataBean hosEntity = new VerHospitalListEntity.PageDataBean();
        hosEntity.setName(mHosName);
        // A non-integer id also keeps the screen open, with a message that names department or
        // hospital according to the mode.
        if (!VerifyUtil.isInteger(newId)) {
            if(mKeshiId == MANUAL_INPUT_KESHI_ID) {
                showShortToast(StringsUtils.getString(R.string.verlogin_keshiidfeifa));
            }
            else {
                showShortToast(StringsUtils.getString(R.string.verlogin_yiyuanidfeifa));
            }
            return;
        }
        // Parsed through Float and cast, so "12" becomes 12.0f and then 12; the same conversion is
        // repeated for the department id below.
        hosEntity.setId((int)Float.parseFloat(newId));
        Log.i(TAG, "addHosOk===>" + newId);
        Log.i(TAG, "==name===>" + mHosName);
        // In department mode the event carries the first-level menu entry together with the
        // department entity, now holding the new name and id; otherwise the hospital entity is
        // posted.
        if(mMenuDeptment != null && mDeptmentEntity != null) {
            mDeptmentEntity.setName(mHosName);
            mDeptmentEntity.setId((int)Float.parseFloat(newId));
            EventBus.getDefault().post(new ByhCommEvent.KeshiEvent(mMenuDeptment, mDeptmentEntity));
        } else {
            EventBus.getDefault().post(hosEntity);
        }

        // Finishes the host activity, so subscribers must already be registered to receive the
        // event posted just above.
        getActivity().finish();
    }

    @Override
    public void bindProvinceCityAreas(List<AllRegionEntity> allRegionList, ArrayList<ArrayList<String>> optionsItems, ArrayList<ArrayList<ArrayList<String>>> options3ItemList) {
        mAllRegionList = allRegionList;
        options2Items = optionsItems;
        options3Items= options3ItemList;
    }
}
