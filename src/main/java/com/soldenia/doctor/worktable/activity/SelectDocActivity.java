/*
 * Lets the user pick several doctors across two tab pages, keeps the picked doctors as a JSON list
 * in LruCacheHelper under the key "Selectlist", and shows them in a horizontal strip with a
 * running fee total. Picks arrive as ExpertsDocBeans events. Each event toggles a doctor in or out
 * of the list, writes the list back to the cache and redraws through initImage. The hospital,
 * department and title filters open other screens for a result, and onActivityResult turns each
 * result into an EduDelEventId posted on EventBus for the tab pages. The submit button posts the
 * last computed total as Event.DoubleNum and closes the screen.
 */
package com.soldenia.doctor.worktable.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldenia.common.base.kt.BaseActivity;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.LruCacheHelper;
import com.soldenia.common.byh.entity.response.Config;
import com.soldenia.common.byh.entity.response.ContentBean;
import com.soldenia.common.byh.event.Event;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.adapter.ImageTitleadapter;
import com.soldenia.doctor.worktable.event.EduDelEventId;
import com.soldenia.doctor.worktable.event.ExpertsDocBeans;
import com.soldenia.doctor.worktable.event.StartPage;
import com.soldenia.doctor.worktable.fragment.dyncfragment.SelectDocView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择医生
 */
public class SelectDocActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, IToolView {

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; each filter
     * screen and the search screen has its own code.
     */
    public static final int REQUEST_OCCUPATION_CODE = 0x01;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public static final int REQUEST_DEPARTMENT_CODE = 0x02;
    public static final int REQUEST_HOSPITAL_CODE = 0x03;
    public static final int REQUEST_SELECDOC_CODE = 0x04;
    /**
     * Index of the selected tab, set in onTabSelected and sent to SelectHospitalActivity as the
     * "type" extra.
     */
    private int type = 0;
    /**
     * Sum of the department fees for the current selection; initImage resets it to zero before
     * each recalculation, so totals never carry over between redraws.
     */
    private Double deptNumber = 0D;
    private TextView text_context;
    /**
     * Current selection. It is loaded from the cache in initImage and onActivityResult, and
     * changed in getPatientInfoSticky, which writes it back. It is null when nothing has been
     * cached yet.
     */
    private List<ContentBean> Selectlist;

    @OnClick({R.id.tv_Dic_})
    public void clickSetting() {
        // Passes the current tab index and order type on; the picked hospital comes back under
        // REQUEST_HOSPITAL_CODE.
        Intent intent = new Intent(this, SelectHospitalActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("OrderType", OrderType);
        startActivityForResult(intent, REQUEST_HOSPITAL_CODE);
    }

    @OnClick({R.id.tv_Ke_})
    public void clickKeShi() {
        Intent intent = new Intent(this, DkFilterActivity.class);
        startActivityForResult(intent, REQUEST_DEPARTMENT_CODE);
    }

    @OnClick({R.id.tv_Zhi_})
    public void clickZhiChe() {
        Intent intent = new Intent(this, OccupationActivity.class);
        startActivityForResult(intent, REQUEST_OCCUPATION_CODE);
    }

    @Override
    public View getVToolView() {
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        finish();
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fram_view)
    FrameLayout fram_view;
    private ImageTitleadapter Tx_adapter;
    @BindView(R.id.tv_Dic_)
    TextView tv_Dic_;
    @BindView(R.id.iv_Dic_)
    ImageView iv_Dic_;
    @BindView(R.id.tv_Ke_)
    TextView tv_Ke_;
    @BindView(R.id.iv_Ke_)
    ImageView iv_Ke_;
    @BindView(R.id.tv_Zhi_)
    TextView tv_Zhi_;
    @BindView(R.id.iv_Zhi_)
    ImageView iv_Zhi_;
    @BindView(R.id.ll_bottom_view_is_show)
    LinearLayout ll_bottom_view_is_show;

    /**
     * Read from the "Type" extra in start, 0 when absent, and forwarded to the hospital screen,
     * the search screen and every tab fragment.
     */
    private int OrderType;

    /**
     * Uses vToolRightTextView and btn_submit, so it must run after the views are bound; start
     * calls it after initView and initData.
     */
    private void onTouchView() {

        vToolRightTextView.setOnClickListener(v -> {
            Intent intent = new Intent(this, SreachDocActivity.class);
            intent.putExtra("OrderType",OrderType);
            startActivityForResult(intent, REQUEST_SELECDOC_CODE);
        });
        btn_submit.setOnClickListener(v ->{
            // Posts the total as last computed by initImage, then closes the screen.
            EventBus.getDefault().post(new Event.DoubleNum(doubleNum));
            finish();
        });
    }

    /**
     * initImage reads the cached list itself and ignores its argument, so passing null is enough
     * here.
     */
    private void initData() {
        initImage(null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        text_context = findViewById(R.id.text_context);
        vToolTitleTextView.setText("选择会诊医生");
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing unless
        // bounds are set first.
        Drawable drawable1 = getResources().getDrawable(R.drawable.ic_sousuo_white);
        drawable1.setBounds(0, 5, 40, 40);
        vToolRightTextView.setCompoundDrawables(null, null, drawable1, null);
        // The first child of a TabLayout is its strip of tab views; a middle divider on it draws a
        // vertical line between the two tabs.
        LinearLayout linearLayout = (LinearLayout) this.tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.tablayout_divider_vertical));
        //      设置分割线的padding
        linearLayout.setDividerPadding(30);
    }


    /**
     * Fee total for the selection, computed in initImage and posted by the submit button.
     */
    private Double doubleNum;
    /**
     * Redraws the selection strip, the submit label and the fee text from the cached list. With
     * one doctor the total is that doctor's price. With several, if any doctor shares the user's
     * hospital and the first doctor's config has settlement 2, the total is all prices plus one
     * department fee per distinct department. Otherwise it is just the sum of prices.
     */
    private void initImage(List<ContentBean> list) {
        //字符Json
        List<ContentBean> fromJson = LruCacheHelper.INSTANCE.getFromJson("Selectlist", new TypeToken<List<ContentBean>>() {
        });
        // The cache is read again here, so any list passed in is replaced by the cached one.
        Selectlist = fromJson;
        if (fromJson != null) {
            if (Selectlist.size() != 0) {
                ll_bottom_view_is_show.setVisibility(View.VISIBLE);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                // The adapter is created once and later refreshed through setList.
                if (null == Tx_adapter) {
                    Tx_adapter = new ImageTitleadapter(this, Selectlist);
                } else {
                    Tx_adapter.setList(Selectlist);
                }
                recyclerView.setAdapter(Tx_adapter);
                // The button shows the count, e.g. three doctors give "确定(3)".
                btn_submit.setText("确定(" + Selectlist.size() + ")");
                long HospitalId = VertifyDataUtil.getInstance().getHospitalId();
                deptNumber = 0D;

                if (Selectlist.size() != 0){
                    text_context.setVisibility(View.VISIBLE);
                    if (Selectlist.size() > 1){
                        //按科室收费
                        Gson gson = new Gson();
                        // Settlement mode and the quoted department price come only from the first
                        // doctor's config JSON.
                        Config testTypes = gson.fromJson(Selectlist.get(0).getConfig(), new TypeToken<Config>() {}.getType());
                        // Holds when at least one selected doctor belongs to the user's hospital,
                        // not necessarily all of them.
                        if (Selectlist.stream().anyMatch(bean -> bean.getHospitalId() == HospitalId)) {
                            //医院相同
                            if (testTypes.getSettlement() == 2) {
                                //按科室收费
                                List<ContentBean> tempList = new ArrayList<>(Selectlist);
                                // Keeps the first doctor of each department name. Scanning j
                                // downward lets removals skip nothing. Example: departments A, B,
                                // A, C; for i=0, j=2 matches A and is removed, which leaves A, B,
                                // C.
                                for (int i = 0; i < tempList.size() - 1; i++) {
                                    for (int j = tempList.size() - 1; j > i; j--) {
                                        if (tempList.get(j).getHospitalDeptName().equals(tempList.get(i).getHospitalDeptName())) {
                                            tempList.remove(j);
                                        }
                                    }
                                }
                                // Each remaining department adds its own config's deptPrice, so
                                // every distinct department is charged once.
                                for (int i = 0; i < tempList.size(); i++) {
                                    Gson gsons = new Gson();
                                    Config config = gsons.fromJson(tempList.get(i).getConfig(), new TypeToken<Config>() {}.getType());
                                    deptNumber += config.getDeptPrice();
                                }
                                // Example: prices 100 and 150 in departments A and B, each with
                                // deptPrice 20, give 250 + 40 = 290.0, shown as "290".
                                doubleNum = Selectlist.stream().mapToDouble(ContentBean::getPrice).sum() + deptNumber;
                                String substring = formatAmount(doubleNum);
                                // The per-department price in the text is the first doctor's,
                                // while the total uses each department's own price.
                                text_context.setText("按每科室" + testTypes.getDeptPrice() + "收费，累计 ¥" + substring);
                            }else {
                                //按医生收费
                                doubleNum = Selectlist.stream().mapToDouble(ContentBean::getPrice).sum();
                                // Concatenating a double gives its Double.toString form, such as
                                // "250.0" or "1270.5".
                                String sumt = doubleNum + "";
                                //判断最后加的数如果是小数.00则进行截取
                                int y = sumt.length();
                                // Only strings longer than five characters are reformatted.
                                // "250.0" stays as it is, "1270.0" becomes "1270", and 0.1 + 0.2,
                                // printed as "0.30000000000000004", becomes "0.3".
                                if (sumt.contains(".") && y > 5){
                                    sumt = formatAmount(doubleNum);
                                }
                                text_context.setText("按单位医生费用累加收费，累计 ¥" + sumt);
                            }
                        }else {
                            //按医生收费
                            doubleNum = Selectlist.stream().mapToDouble(ContentBean::getPrice).sum();
                            String sumt = doubleNum + "";
                            //判断最后加的数如果是小数.00则进行截取
                            int y = sumt.length();
                            if (sumt.contains(".") && y > 5){
                                sumt = formatAmount(doubleNum);
                            }
                            text_context.setText("按单位医生费用累加收费，累计 ¥" + sumt);
                        }
                    }else {
                        // A single doctor's price is the whole total, and the text prints it as it
                        // is, without formatting.
                        doubleNum = Selectlist.get(0).getPrice();
                        text_context.setText("按单位医生费用累加收费，累计 ¥" + Selectlist.get(0).getPrice());
                    }
                }else {
                   text_context.setVisibility(View.GONE);
                }
            } else {
                // An empty cached list hides both the bottom bar and the fee text.
                ll_bottom_view_is_show.setVisibility(View.GONE);
                text_context.setVisibility(View.GONE);
            }
        } else {
            // Nothing cached yet: only the bottom bar is hidden.
            ll_bottom_view_is_show.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.btn_submit)
    TextView btn_submit;

    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_article;
    }

    @Override
    public void start() {
        Intent intent = getIntent();
        OrderType = intent.getIntExtra("Type", 0);
        Log.d("~~~~~~~~~~~~OrderType", OrderType + "");
        // initView must come first, because initImage writes to text_context, which initView looks
        // up.
        this.initView();
        this.initData();
        this.onTouchView();

        // The adapter has to be in place before setupWithViewPager, which builds the tabs from its
        // page titles.
        viewPager.setAdapter(new CustomAdapter(getSupportFragmentManager(), getApplicationContext()));
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * Toggles by doctor id. For example, list [7, 9] with event 9 becomes [7], and event 5 then
     * gives [7, 5]. The list is pushed to the cache before initImage, because initImage reads it
     * back from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPatientInfoSticky(ExpertsDocBeans event) {
        //接受多医生返回的医生信息
        if (Selectlist == null) {
            Selectlist = new ArrayList<>();
        }

        if (Selectlist.stream().anyMatch(bean -> bean.getDoctorId() == event.getPersonInfoBody().getDoctorId())) {
            Selectlist.removeIf(bean -> bean.getDoctorId() == event.getPersonInfoBody().getDoctorId());
        } else {
            Selectlist.add(event.getPersonInfoBody());
        }
        LruCacheHelper.INSTANCE.pushToJson("Selectlist", Selectlist);
        initImage(Selectlist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPage(StartPage event) {
        // Opens the expert card for the doctor id carried by the event, with type 1.
        Intent intent = new Intent(this, ExpertCardActivity.class);
        intent.putExtra("id", event.getDocId());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public boolean initYm() {
        return false;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Stored so that a hospital filter opened later is told which tab is showing.
        this.type = tab.getPosition();
        Log.d("~~~~~~~~type", Integer.toString(this.type));
        this.viewPager.setCurrentItem(tab.getPosition());

    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Results without data are ignored whatever the result code. Each filter case shows the chosen
     * name in its header and posts a one-entry map, keyed "organIdList", "departmentId" or
     * "professionCode", so the tab pages reload with that filter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String str;
            String strId;
            switch (requestCode) {
                case REQUEST_HOSPITAL_CODE:
                    //医院
                    str = data.getStringExtra("docName");
                    setView(tv_Dic_, str, iv_Dic_);
                    //赋值后发消息给筛选出来的view重新获取数据
                    strId = data.getStringExtra("docId");
                    Map<String, String> hospitalDic_List = new HashMap<>();
                    hospitalDic_List.put("organIdList", strId);
                    EventBus.getDefault().post(new EduDelEventId(hospitalDic_List));
                    break;
                case REQUEST_DEPARTMENT_CODE:
                    //科室
                    str = data.getStringExtra("departmentName");
                    setView(tv_Ke_, str, iv_Ke_);
                    //赋值后发消息给筛选出来的view重新获取数据
                    int doctorDepartmentInt = data.getIntExtra("departmentId", 0);
                    String deartment = doctorDepartmentInt + "";
                    Map<String, String> departmentId_list = new HashMap<>();
                    departmentId_list.put("departmentId", deartment);
                    EventBus.getDefault().post(new EduDelEventId(departmentId_list));
                    break;
                case REQUEST_OCCUPATION_CODE:
                    //职称
                    str = data.getStringExtra("cityName");
                    setView(tv_Zhi_, str, iv_Zhi_);
                    //赋值后发消息给筛选出来的view重新获取数据
                    int doctorPositioninInt = data.getIntExtra("cityCode", 0);
                    String doctorPositioninStr = doctorPositioninInt + "";
                    Map<String, String> doctorPositionin_list = new HashMap<>();
                    doctorPositionin_list.put("professionCode", doctorPositioninStr);
                    EventBus.getDefault().post(new EduDelEventId(doctorPositionin_list));
                    // falls through: the selection list is reloaded as well
                case REQUEST_SELECDOC_CODE:
                    // The title case falls through to here. The selection is reloaded from the
                    // cache, which the search screen may have changed, and the tab pages are
                    // signalled with a null map.
                    List<ContentBean> fromJson = LruCacheHelper.INSTANCE.getFromJson("Selectlist", new TypeToken<List<ContentBean>>() {
                    });
                    Selectlist = fromJson;
                    if (fromJson != null) {
                        initImage(Selectlist);
                        //判断隐藏对应展示
                        EventBus.getDefault().post(new EduDelEventId(null));
                    }
                    break;
            }

        }
    }

    /** The amount rounded to cents, without trailing zeros, e.g. 1270.5 as "1270.5", 270.0 as "270". */
    private String formatAmount(double amount) {
        // BigDecimal.valueOf goes through Double.toString, and toPlainString avoids the exponent
        // form that stripTrailingZeros gives for whole values: 270.0 would otherwise print as
        // "2.7E+2".
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * @param tv1 文字
     * @param str 赋值
     * @param ivl 三角
     */
    private void setView(TextView tv1, String str, ImageView ivl) {
        tv1.setText(str);
        tv1.setTextColor(getResources().getColor(R.color.blue_5863DE));
        ivl.setImageDrawable(getResources().getDrawable(R.drawable.ic_jiantou_down));
    }


    /**
     * Two pages, titled from the fragments array. FragmentPagerAdapter calls getItem only when a
     * page has no fragment yet, so each SelectDocView gets its tab position and the OrderType set
     * at that moment.
     */
    private class CustomAdapter extends FragmentPagerAdapter {
        private String[] fragments = {"医联体专家", "名医专家"};

        public CustomAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new SelectDocView(position, OrderType);
        }

        @Override
        public int getCount() {
            return this.fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.fragments[position];
        }
    }

}
