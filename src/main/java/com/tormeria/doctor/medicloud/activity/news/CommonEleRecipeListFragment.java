/*
 * Lists the doctor's EleRecipe records under a drop-down menu of filters: status, prescription
 * type, and, on NCZK builds opened with fromZK, a start-date tab and an end-date tab. Every filter
 * tap, search and accepted date resets the list to its first page through SmartRefreshHelper. The
 * helper's callback, post, builds an EleRecipeListEntity from the current filter fields and passes
 * it to the presenter, and the presenter's reply arrives in getEleRecipeList, which feeds the
 * helper. goStart has to read fromZK before initTb, because the tab titles and panels branch on
 * it. Tapping a row pushes EleRecipeDetailsFragment.
 */
package com.tormeria.doctor.medicloud.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.adapter.DragDownAdapter;
import com.tormeria.doctor.medicloud.adapter.EleRecipeListAdapter;
import com.tormeria.doctor.medicloud.entity.req.ContentBean;
import com.tormeria.doctor.medicloud.entity.req.EleRecipeListEntity;
import com.tormeria.doctor.medicloud.entity.res.ContentDataBean;
import com.tormeria.doctor.medicloud.entity.res.EleRecipeListResEntity;
import com.tormeria.doctor.medicloud.fragment.EleRecipeDetailsFragment;
import com.tormeria.doctor.medicloud.presenter.EleRecipePresenter;
import com.tormeria.doctor.medicloud.v.EleRecipeView;
import com.soldenia.common.base.rmvp.MvpFragment;
import com.soldenia.common.byh.ByPlatform;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.util.child.DateUtils;
import com.soldenia.common.byh.util.child.TimeUtil;
import com.soldenia.common.byh.widget.DatePicker.CustomDatePicker;
import com.soldenia.common.byh.widget.DropDownMenu;
import com.soldenia.common.byh.widget.NewSearchView;
import com.soldenia.common.guide.util.ScreenUtils;
import com.soldenia.common.util.SmartRefreshHelper;
import com.soldenia.common.util.StringsUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonEleRecipeListFragment extends MvpFragment<EleRecipeView, EleRecipePresenter> implements EleRecipeView {
    DropDownMenu menu;
    private NewSearchView searchView;
    private RecyclerView leftRv;
    private RecyclerView rightRv;
    private RecyclerView contentRv;
    private DragDownAdapter leftAdapte;
    private DragDownAdapter rightAdapter;
    private SmartRefreshHelper<ContentDataBean> helper;
    /**
     * Both values are read once, when the fragment is constructed, and are reused by every
     * request.
     */
    private String appCode = VertifyDataUtil.getInstance().getAppCode();
    private String doctorId = VertifyDataUtil.getInstance().getDoctorId();
    String searchContent = "";
    /**
     * Current filter values; post sends status as a string, with "" for null, and sends type
     * unchanged.
     */
    Integer status;
    Integer type;
    private boolean fromZK;

    /**
     * Both dates start as today's day string; post widens them to full-day times.
     */
    private String mStartTime = TimeUtil.formatYearMontnDay(System.currentTimeMillis());
    private String mEndTime = TimeUtil.formatYearMontnDay(System.currentTimeMillis());
    private CustomDatePicker mCustomDatePicker;
    /**
     * The menu tab index of the last time tab clicked; the date picker treats 2 as the start date
     * and 3 as the end date.
     */
    private int timeIndex = 0;

    /** For the system, which re-creates the fragment with its saved arguments. */
    public CommonEleRecipeListFragment() {
    }

    // fromZK travels in the arguments, so the system can re-create the fragment.
    public CommonEleRecipeListFragment(boolean fromZK) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("fromZK", fromZK);
        setArguments(arguments);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mediccloud_common_elerecipe_root;
    }

    @Override
    protected void goStart() {
        // requireArguments throws IllegalStateException when no arguments are set, so this
        // fragment needs the fromZK constructor or arguments supplied by the system.
        fromZK = requireArguments().getBoolean("fromZK");
        initTitle();
        initTb();
        // The picker is created after the menu is built; the time-tab listener uses it only when a
        // tab is clicked.
        initDatePicker();
    }

    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initTb() {
        menu = (DropDownMenu) findViewById(R.id.listMenu);
        menu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(mContext) - 260));
        // The title list and the panel list must have the same length: 1 on BD builds, 4 for NCZK
        // with fromZK, and 2 otherwise. Java evaluates these arguments left to right, so
        // creatContentView creates the helper as the last step.
        menu.setDropDownMenu(creatTitle(), creatDrawView(), creatContentView());
        // Only the four-tab layout has date tabs, and here a click on one of them opens the date
        // picker.
        if (Constants.isNCZK() && fromZK){
            menu.setSelectTimeDialog(new DropDownMenu.TimeClickListener() {
                @Override
                public void selectTimeListener(int index) {
                    timeIndex = index;
                    String now = TimeUtil.formatTime(System.currentTimeMillis());
                    mCustomDatePicker.show(now);
                }
            });
        }
    }

    private List<View> creatDrawView() {

        leftRv = new RecyclerView(mContext);
        rightRv = new RecyclerView(mContext);

        leftRv.setHasFixedSize(true);
        rightRv.setHasFixedSize(true);

        leftRv.setLayoutManager(new LinearLayoutManager(mContext));
        rightRv.setLayoutManager(new LinearLayoutManager(mContext));

        leftAdapte = new DragDownAdapter(new ArrayList<>());
        rightAdapter = new DragDownAdapter(new ArrayList<>());

        // Sets the status filter and reloads only while no keyword is set; the search box text is
        // cleared afterwards, but searchContent is left unchanged.
        leftAdapte.setOnItemChildClickListener((adapter1, view, position) -> {
            leftAdapte.setCureent(position);
            status = leftAdapte.getData().get(position).getType();
            menu.setTabText(leftAdapte.getData().get(position).getContent());
            menu.closeMenu();
            if (TextUtils.isEmpty(searchContent)) {
                helper.requestFirstPage(false);
            }
            if (null != searchView) {
                searchView.cleanText();
            }
        });
        rightAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            rightAdapter.setCureent(position);
            type = rightAdapter.getData().get(position).getType();
            menu.setTabText(rightAdapter.getData().get(position).getContent());
            menu.closeMenu();
            if (TextUtils.isEmpty(searchContent)) {
                helper.requestFirstPage(false);
            }
            if (null != searchView) {
                searchView.cleanText();
            }
        });
        leftRv.setAdapter(leftAdapte);
        rightRv.setAdapter(rightAdapter);
        // The first entry carries no type; the numeric codes of the others are sent as itemStatus
        // in post.
        leftAdapte.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_quanbuchufangzhuangtai)));//没有状态
        leftAdapte.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_buheli), 60));//不合理
        leftAdapte.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_daishenhe), 50));//待审核
        leftAdapte.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_heli), 200));//合理

        rightAdapter.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_quanbuleixing)));
        rightAdapter.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_xiyaohezhongchengyao), 4));
        // The code sent for this prescription-type entry depends on ByPlatform.hasYc(): 2 when it
        // returns true, 3 otherwise.
        if (ByPlatform.hasYc()) {
            rightAdapter.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_zhongyaoyinpian), 2));
        } else {
            rightAdapter.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_zhongyaoyinpian), 3));
        }

        // The first load uses the filter values of the first ("all") entries.
        status = leftAdapte.getData().get(0).getType();
        type = rightAdapter.getData().get(0).getType();

        if (Constants.isBD()) {
            return Arrays.asList(leftRv);
        } else if (Constants.isNCZK() && fromZK) {
            TextView view1 = new TextView(mContext);
            TextView view2 = new TextView(mContext);
            return Arrays.asList(leftRv, rightRv, view1, view2);
        } else {
            return Arrays.asList(leftRv, rightRv);
        }
    }

    private View creatContentView() {
        // The view is inflated with rootView for its layout parameters but is not attached;
        // DropDownMenu takes it as the content view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mediccloud_common_ele_list_refresh_content, (ViewGroup) rootView, false);

        contentRv = view.findViewById(R.id.mRv);
        contentRv.setHasFixedSize(true);
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));

        EleRecipeListAdapter listAdapter = new EleRecipeListAdapter();
        // The details fragment receives the row's id under "mainId" and the flag under "fromZk", a
        // key spelled differently from this fragment's "fromZK".
        listAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            EleRecipeDetailsFragment detailsFragment = new EleRecipeDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mainId", listAdapter.getData().get(position).getXId());
            bundle.putBoolean("fromZk", fromZK);
            detailsFragment.setArguments(bundle);
            start(detailsFragment);
        });
        contentRv.setAdapter(listAdapter);
        // The search view is looked up in the fragment's root view, not in the inflated content.
        // Each search stores the keyword and reloads from the first page.
        searchView = (NewSearchView) findViewById(R.id.common_patient_search);
        searchView.bindSearchBack(key -> {
            searchContent = key;
            helper.requestFirstPage(false);
        });
        // The helper's page index reaches post, and its per-page count of 10 matches the page size
        // set there.
        helper = SmartRefreshHelper.with(view.findViewById(R.id.mSmartRefreshLayout), listAdapter).init(this::post).setEmptyId(R.layout.commbyh_by_state_empty)
                .setPerPageCount(10);
        return view;
    }

    private List<String> creatTitle() {
        if (Constants.isBD()) {
            return Arrays.asList(StringsUtils.getString(R.string.mediccloud_quanbuchufangzhuangtai));
        } else if(Constants.isNCZK() && fromZK){
            return Arrays.asList(StringsUtils.getString(R.string.mediccloud_quanbuchufangzhuangtai), StringsUtils.getString(R.string.mediccloud_quanbuleixing),mStartTime,mEndTime);
        }
        return Arrays.asList(StringsUtils.getString(R.string.mediccloud_quanbuchufangzhuangtai), StringsUtils.getString(R.string.mediccloud_quanbuleixing));
    }

    /**
     * Sends one ContentBean, in descending order, for the page numbered itemPosition + 1. If only
     * one date is set, the other date copies it and the fields are updated too; for example, an
     * empty start and an end of D give the range D 00:00:00 to D 23:59:59.
     */
    public void post(int itemPosition) {
        EleRecipeListEntity entity = new EleRecipeListEntity();
        List<ContentBean> content = new ArrayList<>();
        ContentBean contentBean = new ContentBean();
        contentBean.setAppCode(appCode);
        contentBean.setPresDoctorId(doctorId);
        contentBean.setKeyword(searchContent);
        contentBean.setItemStatus(status == null ? "" : status.toString());
        contentBean.setPresType(type);
        if (Constants.isNCZK() && fromZK && (!TextUtils.isEmpty(mStartTime) || !TextUtils.isEmpty(mEndTime))){
            if (TextUtils.isEmpty(mStartTime)){
                mStartTime = mEndTime;
            }
            if (TextUtils.isEmpty(mEndTime)){
                mEndTime = mStartTime;
            }
            contentBean.setStartTime(mStartTime+" 00:00:00");
            contentBean.setEndTime(mEndTime + " 23:59:59");
        }
        content.add(contentBean);
        entity.setContent(content);
        entity.setAsc(false);
        entity.setPageNum(itemPosition + 1);
        entity.setPageSize(10);
        p.getEleRecipeList(entity, fromZK, this);
    }

    @Override
    public void getEleRecipeList(EleRecipeListResEntity entity) {
        // The helper appends or replaces rows according to the page it requested.
        helper.onSuccess(entity.getContent());
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The first load waits for lazy init, and by then goStart has already created the helper.
        helper.requestFirstPage(false);
    }

    private void initDatePicker() {
        // Each accepted date is the part of the picked time before its first space. A start date
        // later than the end date, or an end date earlier than the start date, is rejected with a
        // toast; equal dates pass. Dates can be picked from the picker's fixed lower bound up to
        // the current time.
        mCustomDatePicker = new CustomDatePicker(getMContext(), getContext().getResources().getString(R.string.please_select_date_tips), time -> {
            if (timeIndex == 2) {
                if (!TextUtils.isEmpty(mEndTime) && TimeUtil.stringYMDTimeToLong(time.split(" ")[0]) > TimeUtil.stringYMDTimeToLong(mEndTime)) {
                    ToastUtils.s(getActivity(), "开始时间不能大于结束时间");
                    return;
                }
                mStartTime = time.split(" ")[0];
            } else if (timeIndex == 3) {
                if (!TextUtils.isEmpty(mStartTime) && TimeUtil.stringYMDTimeToLong(time.split(" ")[0]) < TimeUtil.stringYMDTimeToLong(mStartTime)) {
                    ToastUtils.s(getActivity(), "结束时间不能小于开始时间");
                    return;
                }
                mEndTime = time.split(" ")[0];
            }
            // This runs for timeIndex values other than 2 or 3 as well; the tab text changes and
            // the list reloads, but no date field changes.
            menu.setTabText(time.split(" ")[0]);
            menu.closeMenu();
            // Reloads from the first page with the updated dates.
            helper.requestFirstPage(false);
        }, "2018-01-01 00:00", DateUtils.getCurTime(), new CustomDatePicker.DialogShowOrDismiss() {
            @Override
            public void dismiss() {
                // If the picker closes without a selection, the open menu closes as well.
                menu.closeMenu();
            }

            @Override
            public void show() {

            }
        });
        mCustomDatePicker.showSpecificTime(false);
        mCustomDatePicker.setIsLoop(false);
    }


    @Override
    public void onDestroyView() {
        // The cleanup runs inside a try block, so a null field, for example from views that were
        // never built, only prints a stack trace and super.onDestroyView still runs.
        try {
            leftRv.removeAllViews();
            leftRv = null;
            rightRv.removeAllViews();
            rightRv = null;
            leftAdapte.getData().clear();
            rightAdapter.getData().clear();
            contentRv.removeAllViews();
            contentRv = null;
            menu.removeAllViews();
            menu = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }
}
