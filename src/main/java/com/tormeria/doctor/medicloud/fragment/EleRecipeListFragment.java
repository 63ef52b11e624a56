/*
 * Shows the doctor's electronic prescription list as a paged, pull-to-refresh list inside a
 * drop-down filter menu with a keyword search box. The menu panels filter by status and, unless
 * Constants.isBD() is true, by type. Picking a panel row or submitting a search stores the filter
 * in a field and asks SmartRefreshHelper for the first page. The helper calls post with a page
 * index, post builds the request from the stored filters and passes it to the presenter, and
 * results reach the helper through the view callback getEleRecipeList. Tapping a row opens
 * EleRecipeDetailsFragment.
 */
package com.tormeria.doctor.medicloud.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.adapter.DragDownAdapter;
import com.tormeria.doctor.medicloud.adapter.EleRecipeListAdapter;
import com.tormeria.doctor.medicloud.entity.req.ContentBean;
import com.tormeria.doctor.medicloud.entity.req.EleRecipeListEntity;
import com.tormeria.doctor.medicloud.entity.res.ContentDataBean;
import com.tormeria.doctor.medicloud.entity.res.EleRecipeListResEntity;
import com.tormeria.doctor.medicloud.presenter.EleRecipePresenter;
import com.tormeria.doctor.medicloud.v.EleRecipeView;
import com.soldenia.common.base.rmvp.MvpFragment;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.widget.DropDownMenu;
import com.soldenia.common.byh.widget.SearchView;
import com.soldenia.common.util.SmartRefreshHelper;
import com.soldenia.common.util.StringsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norbetro.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EleRecipeListFragment extends MvpFragment<EleRecipeView, EleRecipePresenter> implements EleRecipeView {

    private DropDownMenu menu;
    private RecyclerView leftRv;
    private RecyclerView rightRv;
    private RecyclerView contentRv;
    private DragDownAdapter leftAdapte;
    private DragDownAdapter rightAdapter;
    private SmartRefreshHelper<ContentDataBean> helper;

    /**
     * Read once, when the fragment object is created; every page request sends these values, so a
     * later change in VertifyDataUtil is not seen by this instance.
     */
    private String appCode = VertifyDataUtil.getInstance().getAppCode();
    private String doctorId = VertifyDataUtil.getInstance().getDoctorId();

    /**
     * Current filters read by post: status from the left panel, type from the right one, and the
     * last submitted keyword. post sends a null status as an empty string and passes type through
     * as it is.
     */
    Integer status;
    Integer type;
    String searchContent = "";
    private SearchView searchView;


    @Override
    protected int getLayoutId() {
        return R.layout.mediccloud_elerecipe_root;
    }

    @Override
    protected void goStart() {
        // Sets up the toolbar, then builds the menu together with the list and the helper that the
        // first load needs.
        initTitle();
        initTb();
    }

    private void initTitle() {
        vToolTitleTextView.setText(getString(R.string.mediccloud_dianzichufang));
        vToolLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initTb() {

        menu = findViewById(R.id.listMenu);
        //下拉菜单内容布局
        menu.setDropDownMenu(creatTitle(), creatDrawView(), creatContentView());
    }

    /**
     * Builds the filter panels as plain RecyclerViews, each backed by a DragDownAdapter whose rows
     * carry display text and an optional type code.
     */
    private List<View> creatDrawView() {
        leftRv =   new RecyclerView(mContext);
        rightRv =  new RecyclerView(mContext);
        leftRv.setHasFixedSize(true);
        rightRv.setHasFixedSize(true);
        leftRv.setLayoutManager(new LinearLayoutManager(mContext));
        rightRv.setLayoutManager(new LinearLayoutManager(mContext));

        leftAdapte = new DragDownAdapter(new ArrayList<>());
        rightAdapter = new DragDownAdapter(new ArrayList());
        // Marks the picked row, stores its type as status, shows its text on the tab and closes
        // the menu. This handler reloads the list only when no keyword is stored; with a keyword
        // set it makes no request itself and only clears the search box.
        leftAdapte.setOnItemChildClickListener((adapter, view, position) -> {
            leftAdapte.setCureent(position);
            status = ((DragDownAdapter.Data) leftAdapte.getData().get(position)).getType();
            menu.setTabText(((DragDownAdapter.Data) leftAdapte.getData().get(position)).getContent());
            menu.closeMenu();
            if (TextUtils.isEmpty(searchContent)) {
                helper.requestFirstPage(false);
            }
            if (searchView != null) {
                searchView.cleanText();
            }
        });

        // Same flow as the left panel, but it sets the type filter.
        rightAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            rightAdapter.setCureent(position);
            type = ((DragDownAdapter.Data) rightAdapter.getData().get(position)).getType();
            menu.setTabText(((DragDownAdapter.Data) rightAdapter.getData().get(position)).getContent());
            menu.closeMenu();
            if (TextUtils.isEmpty(searchContent)) {
                helper.requestFirstPage(false);
            }
            if (searchView != null) {
                searchView.cleanText();
            }
        });
        leftRv.setAdapter(leftAdapte);
        rightRv.setAdapter(rightAdapter);
        // Row order matters: index 0 is the default read below, and a tap's position indexes
        // straight into this data.
        leftAdapte.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_quanbuchufangzhuangtai)));
        leftAdapte.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_buheli), 60));
        leftAdapte.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_daishenhe), 50));
        leftAdapte.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_heli), 200));

        rightAdapter.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_quanbuleixing)));
        rightAdapter.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_xiyaohezhongchengyao), 4));
        rightAdapter.addData(new DragDownAdapter.Data(getString(R.string.mediccloud_zhongyaoyinpian), 3));

        // Both filters start from the first row of their panel, so the first request matches the
        // tab titles from creatTitle.
        status = ((DragDownAdapter.Data) leftAdapte.getData().get(0)).getType();
        type = ((DragDownAdapter.Data) rightAdapter.getData().get(0)).getType();
        // The number of panels must match the number of titles; creatTitle branches on the same
        // Constants.isBD() check, giving one title and one panel, or two of each.
        if (Constants.isBD()) {
            return Arrays.asList(leftRv);
        } else {
            return Arrays.asList(leftRv, rightRv);
        }
    }

    private View creatContentView() {
        // Inflated against rootView for layout parameters but not attached; setDropDownMenu places
        // it.
        ViewGroup contentRl = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mediccloud_ele_list_refresh_content, (ViewGroup) rootView, false);
        SmartRefreshLayout smartRefreshLayout = contentRl.findViewById(R.id.mSmartRefreshLayout);
        contentRv = contentRl.findViewById(R.id.mRv);

        contentRv.setHasFixedSize(true);
        contentRv.setLayoutManager(new LinearLayoutManager(mContext));
        EleRecipeListAdapter eleRecipeListAdapter = new EleRecipeListAdapter();
        // Opens the detail screen for the tapped row, passing that item's XId under the key
        // "mainId".
        eleRecipeListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            EleRecipeDetailsFragment fragment = new EleRecipeDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mainId", eleRecipeListAdapter.getData().get(position).getXId());
            fragment.setArguments(bundle);
            start(fragment);
        });
        contentRv.setAdapter(eleRecipeListAdapter);

        searchView = contentRl.findViewById(R.id.seatchView);
        // The lambda parameter shadows the field, so this.searchContent stores the new keyword;
        // the list then reloads from the first page with the current status and type.
        searchView.bindSearchBack(searchContent -> {
            this.searchContent = searchContent;
            helper.requestFirstPage(false);
        });
        // The helper calls post(page) for each page it needs and is fed through onSuccess. The
        // per-page count of 10 here should stay equal to setPageSize in post.
        helper = SmartRefreshHelper.with(smartRefreshLayout, eleRecipeListAdapter)
                .init(this::post)
                .setEmptyId(R.layout.commbyh_by_state_empty)
                .setPerPageCount(10);
        return contentRl;
    }

    private List<String> creatTitle() {
        if (Constants.isBD()) {
            return Arrays.asList(StringsUtils.getString(R.string.mediccloud_quanbuchufangzhuangtai));
        } else {
            return Arrays.asList(StringsUtils.getString(R.string.mediccloud_quanbuchufangzhuangtai),
                    StringsUtils.getString(R.string.mediccloud_quanbuleixing));
        }

    }

    /**
     * page comes from the helper zero-based and is sent as pageNum = page + 1: the first load
     * (page 0) asks for page 1, the next for page 2. One ContentBean carries every filter, and asc
     * is set to false.
     */
    public void post(int page) {
        /**获取电子处方数组*/
        EleRecipeListEntity recipeListEntity = new EleRecipeListEntity();
        List<ContentBean> contentList = new ArrayList<>();
        ContentBean content = new ContentBean();
        content.setAppCode(appCode);
        content.setPresDoctorId(doctorId);
        content.setKeyword(searchContent);
        content.setItemStatus(status != null ? status.toString() : "");//处方状态 String
        content.setPresType(type);//处方类别 Integer
        contentList.add(content);
        recipeListEntity.setContent(contentList);
        recipeListEntity.setAsc(false);
        recipeListEntity.setPageNum(page + 1);
        recipeListEntity.setPageSize(10);
        // this is passed as the view, so the reply is expected through getEleRecipeList below.
        p.getEleRecipeList(recipeListEntity, false, this);
    }

    @Override
    public void getEleRecipeList(EleRecipeListResEntity entity) {
        // Hands only the content list of the reply to the helper.
        helper.onSuccess(entity.getContent());
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // First load of the list; it relies on helper having been built in goStart through initTb.
        helper.requestFirstPage(false);
    }

    @Override
    public void onDestroyView() {
        // Any exception during this cleanup is printed and swallowed, so super.onDestroyView()
        // below still runs.
        try {
            leftRv.removeAllViews();
            leftRv = null;
            rightRv.removeAllViews();
            rightRv = null;
            leftAdapte.getData().clear();
            rightAdapter.getData().clear();
            contentRv.removeAllViews();
            contentRv = null;
            if (menu != null) {
                menu.removeAllViews();
                menu = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
        System.gc();
    }
}
