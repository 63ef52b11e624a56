/*
 * Presents the drug and order categories a doctor can prescribe from, as tappable layouts whose
 * visibility depends on the Constants platform checks and on the intent extras orderFrom and
 * cfModel. Each drug tap builds a DrugTypeData with a type code and display name, stores it in the
 * static currentType, and starts DrugAdviceActivity. The jianyan, jiancha and zhiliao entries
 * instead start CheckInspectShopActivity. Two server calls can change tiles after the layout is
 * set: getICDCode hides tiles when the admission lacks icdCode or tcmCode, and
 * getCheckInspecPermis reveals the three order entries when the doctor has permission.
 */
package com.tormeria.doctor.medicloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.tormeria.doctor.ca.entity.mzjh.PatientInfoCardEntity;
import com.tormeria.doctor.ca.interfacej.CallBack;
import com.tormeria.doctor.ca.model.mzjh.MZJHModel;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.checkInspec.CheckInspePermisData;
import com.tormeria.doctor.medicloud.activity.checkInspec.CheckInspePermisPara;
import com.tormeria.doctor.medicloud.activity.checkInspec.CheckInspecModel;
import com.tormeria.doctor.medicloud.activity.checkInspec.CheckInspectShopActivity;
import com.tormeria.doctor.medicloud.entity.PatientInfoEntity;
import com.flyco.roundview.RoundLinearLayout;
import com.google.gson.Gson;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BaseActivity;
import com.soldenia.common.byh.service.PatientInfoProvider;
import com.soldenia.common.byh.util.TextUtils;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.ProgressDialogObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.norbetro.Constants;

import java.util.HashMap;
import java.util.Map;

public class SelectCategoryDrugActivity extends BaseActivity{

    /**
     * Type codes stored in DrugTypeData by the tap handlers below; e.g. the zhongyaoyinpian tiles
     * map to ZC_YAO (3) and the western tiles to XI_YAO (4).
     */
    public static int KE_LI_Yao = 1;
    public static int ZhongCheng_Yao = 2;
    public static int ZC_YAO = 3;
    public static int XI_YAO = 4;
    public static int JIAN_CHA = 5;
    public static int JIAN_YAN = 6;
    public static int ZHI_LIAO = 7;//治疗
    /**
     * Static and overwritten by each drug tap, so it holds the last chosen type across the whole
     * process, not per screen instance.
     */
    public static DrugTypeData currentType;
    /**
     * When true, the nei drug taps pass an empty order id and onSelectDrug uses startSelfCfModel
     * instead of startSelf.
     */
    private boolean cfModel = false;
    private String cfModelName = "";
    private String orderId = "";
    /**
     * The tile layouts are fields because getICDCode's callback hides them after the network
     * reply, outside goStart.
     */
    private RoundLinearLayout waixyLayout;
    private RoundLinearLayout waiLayout;
    private RoundLinearLayout neiLayout;
    private RoundLinearLayout neiZyLayout;
    private RoundLinearLayout keliLayout;
    private RoundLinearLayout neiKeliLayout;
    private RoundLinearLayout zChengLayout;
    private RoundLinearLayout neiZChengLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_select_categort_drug_layout;
    }

    public static void startSelf(Context context, String orderId) {
        Intent intent = new Intent(context, SelectCategoryDrugActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        context.startActivity(intent);
    }

    @Override
    public void goStart() {
        // Transparent bars with dark status-bar icons on API 23 and up, applied once at start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        cfModel = getIntent().getBooleanExtra("cfModel", false);
        // getStringExtra returns null when the extra is absent, so this can replace the empty
        // default with null; it is passed on unchanged.
        cfModelName = getIntent().getStringExtra("cfModelName");

        findViewById(R.id.vLeftImage).setOnClickListener(v -> {
            finish();
        });


        TextView tvNei = (TextView) findViewById(R.id.tv_nei);
        TextView tvWai = (TextView) findViewById(R.id.tv_wai);
        waixyLayout = ((RoundLinearLayout) findViewById(R.id.xiyaozhongchengyao));
        neiLayout = ((RoundLinearLayout) findViewById(R.id.nei_xiyaozhongchengyao));
        waiLayout = ((RoundLinearLayout) findViewById(R.id.zhongyaoyinpian));
        neiZyLayout = ((RoundLinearLayout) findViewById(R.id.nei_zhongyaoyinpian));
        zChengLayout =((RoundLinearLayout) findViewById(R.id.zchengyao_layout));
        neiZChengLayout = ((RoundLinearLayout) findViewById(R.id.nei_zchengyao_layout));
        keliLayout = ((RoundLinearLayout) findViewById(R.id.keliyao));
        neiKeliLayout = ((RoundLinearLayout) findViewById(R.id.nei_keliyao));

        String orderFrom = getIntent().getStringExtra("orderFrom");
        // Null if the caller passed no ORDER_ID; the jianyan, jiancha and zhiliao handlers read
        // this field at tap time.
        orderId = getIntent().getStringExtra("ORDER_ID");

        // NCZK only relabels tvWai and hides waiLayout; GNYFY or isDrugNeiWai set up the nei
        // tiles, and their click handlers are attached only in that branch.
        if(Constants.isNCZK()){
            tvWai.setText("院内药房药品");
            tvWai.setVisibility(View.VISIBLE);
            waiLayout.setVisibility(View.GONE);

        }else if(Constants.isGNYFY() || Constants.isDrugNeiWai()){
            // For orders from H5 only nei tiles appear: the outer western and zhongyaoyinpian
            // tiles and the tvWai label are hidden.
            if(!TextUtils.isEmpty(orderFrom) && orderFrom.equals("H5")){
                waixyLayout.setVisibility(View.GONE);

                waiLayout.setVisibility(View.GONE);
                tvWai.setVisibility(View.GONE);
                tvNei.setVisibility(View.VISIBLE);
                neiLayout.setVisibility(View.VISIBLE);
                neiZyLayout.setVisibility(View.VISIBLE);
            }else{

                // LYDYRM keeps the outer and nei western tiles but hides both zhongyaoyinpian
                // tiles.
                if(Constants.isLYDYRM()){
                    waixyLayout.setVisibility(View.VISIBLE);
                    waiLayout.setVisibility(View.GONE);
                    tvWai.setVisibility(View.VISIBLE);
                    tvNei.setVisibility(View.VISIBLE);
                    neiLayout.setVisibility(View.VISIBLE);
                    neiZyLayout.setVisibility(View.GONE);
                }else {
                    tvWai.setVisibility(View.VISIBLE);
                    tvNei.setVisibility(View.VISIBLE);
                    //中药饮片
                    neiZyLayout.setVisibility(View.VISIBLE);
                    neiLayout.setVisibility(View.VISIBLE);
                }
            }
            // Runs after the H5 and LYDYRM choices and overrides them: every outer tile and tvWai
            // is hidden, the nei zcheng and keli tiles are shown, tv_xz is relabelled, and
            // getICDCode may hide more once the server answers.
            if(Constants.isJJZYPT()){
                zChengLayout.setVisibility(View.GONE);
                neiZChengLayout.setVisibility(View.VISIBLE);
                keliLayout.setVisibility(View.GONE);
                neiKeliLayout.setVisibility(View.VISIBLE);
                waixyLayout.setVisibility(View.GONE);
                waiLayout.setVisibility(View.GONE);
                tvWai.setVisibility(View.GONE);
                TextView tvXYCFKF = (TextView) findViewById(R.id.tv_xz);
                tvXYCFKF.setText("开具西药处方");
                getICDCode();
            }

            // Each nei handler builds a fresh DrugTypeData, records it in currentType and opens
            // DrugAdviceActivity through startSelfYuanNei; in cfModel mode the order id becomes an
            // empty string.
            neiLayout.setOnClickListener(v -> {
                        DrugTypeData mData = new DrugTypeData();
                        mData.setType(XI_YAO);
                        if(Constants.isJJZYPT()){
                            mData.setTypeName("西药");
                        }else{
                            mData.setTypeName(getString(R.string.mediccloud_xiyaohezhongchengyao));
                        }
                        currentType = mData;
                        // This handler rereads ORDER_ID into the field before the cfModel check.
                        orderId = getIntent().getStringExtra("ORDER_ID");
                        if (cfModel) {
                            orderId = "";
                        }
                        DrugAdviceActivity.startSelfYuanNei(this, orderId, mData, cfModel, cfModelName);
            });

            neiZyLayout.setOnClickListener(v -> {
                DrugTypeData mData = new DrugTypeData();
                mData.setType(ZC_YAO);
                mData.setTypeName(getString(R.string.mediccloud_zhongyaoyinpian));
                currentType = mData;
                // This writes the field, not a local, so in cfModel mode later jianyan, jiancha
                // and zhiliao taps also send an empty order id.
                if (cfModel) {
                    orderId = "";
                }

                DrugAdviceActivity.startSelfYuanNei(this, orderId, mData, cfModel, cfModelName);
            });

            neiKeliLayout.setOnClickListener(v -> {
                DrugTypeData mData = new DrugTypeData();
                mData.setType(KE_LI_Yao);
                mData.setTypeName("颗瓶药");
                currentType = mData;
                // A local shadows the field here, so clearing it for cfModel leaves the field
                // untouched.
                String orderId = getIntent().getStringExtra("ORDER_ID");
                if (cfModel) {
                    orderId = "";
                }
                DrugAdviceActivity.startSelfYuanNei(this, orderId, mData, cfModel, cfModelName);
            });

            neiZChengLayout.setOnClickListener(v -> {
                DrugTypeData mData = new DrugTypeData();
                mData.setType(ZhongCheng_Yao);
                mData.setTypeName("中成药");
                currentType = mData;
                String orderId = getIntent().getStringExtra("ORDER_ID");
                if (cfModel) {
                    orderId = "";
                }
                DrugAdviceActivity.startSelfYuanNei(this, orderId, mData, cfModel, cfModelName);
            });
        }

        // The three order handlers share one DrugTypeData, so each tap resets its type and name
        // before passing it on; they don't set currentType.
        if(Constants.isGNYFY()){
            DrugTypeData mData = new DrugTypeData();
            findViewById(R.id.jianyan).setOnClickListener(v -> {
                mData.setType(JIAN_YAN);
                mData.setTypeName("检验");
                CheckInspectShopActivity.startSelf(this, orderId, mData);
            });

            findViewById(R.id.jiancha).setOnClickListener(v -> {
                mData.setType(JIAN_CHA);
                mData.setTypeName("检查");
                CheckInspectShopActivity.startSelf(this, orderId, mData);
            });

            findViewById(R.id.zhiliao).setOnClickListener(v -> {
                mData.setType(ZHI_LIAO);
                mData.setTypeName("治疗");
                CheckInspectShopActivity.startSelf(this, orderId, mData);
            });
            // These three entries become visible only through the permission call; nothing here
            // hides them.
            getCheckInspecPermis();
        }

    }

    /**
     * Maps an outer tile's view id to a type; for any other id the DrugTypeData keeps its default
     * fields but is still stored in currentType and forwarded.
     */
    public void onSelectDrug(View v) {
        DrugTypeData mData = new DrugTypeData();
        int i = v.getId();
        if (i == R.id.xiyaozhongchengyao) {
            mData.setType(XI_YAO);
            if(Constants.isJJZYPT()){
                mData.setTypeName("西药");
            }else{
                mData.setTypeName(getString(R.string.mediccloud_xiyaohezhongchengyao));
            }
        } else if (i == R.id.zhongyaoyinpian) {
            mData.setType(ZC_YAO);
            mData.setTypeName(getString(R.string.mediccloud_zhongyaoyinpian));
        } else if (i == R.id.zchengyao_layout) {
            mData.setType(ZhongCheng_Yao);
            mData.setTypeName("中成药");
        } else if (i == R.id.keliyao) {
            mData.setType(KE_LI_Yao);
            mData.setTypeName("颗瓶药");
        }
        currentType = mData;
        // A local read straight from the intent, so changes the nei handlers make to the orderId
        // field don't reach this path.
        String orderId = getIntent().getStringExtra("ORDER_ID");
        if(cfModel){
            DrugAdviceActivity.startSelfCfModel(this,mData, cfModelName);
        }else{
            DrugAdviceActivity.startSelf(this, orderId, mData);
        }

    }

    /**
     * Looks up the current admission for this doctor and, from the reply, hides drug tiles whose
     * diagnosis field is missing.
     */
    private void getICDCode(){

        PatientInfoEntity mPatientInfo = GsonUtils.fromJson(((PatientInfoProvider) ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation()).getPatientInfo(), PatientInfoEntity.class);
        PatientInfoCardEntity findByIdDetailsIn = new PatientInfoCardEntity();
        findByIdDetailsIn.setAdmissionId(mPatientInfo.getAdmissionId());
        findByIdDetailsIn.setDoctorId(VertifyDataUtil.getInstance().getDoctorId());

        new MZJHModel().findByIdDetails(1000,findByIdDetailsIn, new CallBack() {
            @Override
            public void next(int index, Object object) {
                try {
                    // The reply is round-tripped through Gson into a Map so fields can be checked
                    // by key; a key absent or null in the JSON reads as null. Any failure is
                    // caught and logged, leaving the tiles as they were.
                    Map mapRet = parseJSON2Map(new Gson().toJson(object));
                    // Without icdCode both western tiles are hidden; without tcmCode the six other
                    // drug tiles are hidden. E.g. a reply with icdCode but no tcmCode leaves only
                    // the western tiles that were already visible.
                    if(mapRet.get("icdCode") == null){

                        waixyLayout.setVisibility(View.GONE);
                        neiLayout.setVisibility(View.GONE);
                    }
                    if(mapRet.get("tcmCode") == null){
                        waiLayout.setVisibility(View.GONE);
                        neiZyLayout.setVisibility(View.GONE);
                        zChengLayout.setVisibility(View.GONE);
                        neiZChengLayout.setVisibility(View.GONE);
                        keliLayout.setVisibility(View.GONE);
                        neiKeliLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /***
     * 将json格式的字符串解析成Map对象
     */
    public static Map<String, Object> parseJSON2Map(String jsonStr) {
        // Only this map's runtime class is used: Gson builds a new HashMap from the JSON, turns
        // numbers into Double, and returns null for a null or empty string.
        Map<String, Object> map = new HashMap<>();
        //最外层解析
        Gson gson = new Gson();
        map = gson.fromJson(jsonStr, map.getClass());

        return map;
    }

    /**
     * Asks the server whether this doctor has the "ypcf" shop permission; AutoDispose ties the
     * subscription to this activity's lifecycle.
     */
    private void getCheckInspecPermis() {
        new CheckInspecModel().getShopPermis(new CheckInspePermisPara("ypcf", VertifyDataUtil.getInstance().getDoctorId()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new ProgressDialogObserver<ResponseBody<CheckInspePermisData>>() {
                    @Override
                    public void onNext(ResponseBody<CheckInspePermisData> responseBody) {
                        // Only code 200 with data status 1 reveals the three entries; any other
                        // reply leaves them as the layout defines.
                        if (responseBody.getCode() == 200) {
                            if(responseBody.getData().getStatus() == 1){
                                findViewById(R.id.jiancha).setVisibility(View.VISIBLE);
                                findViewById(R.id.jianyan).setVisibility(View.VISIBLE);
                                findViewById(R.id.zhiliao).setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    protected Context attachContext() {
                        return SelectCategoryDrugActivity.this;
                    }
                });
    }
}
