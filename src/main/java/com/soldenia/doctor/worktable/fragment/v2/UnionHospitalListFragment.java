/*
 * Shows a pageable, searchable hospital list and hands the chosen hospital back to the fragment
 * that opened it. Every load goes through the presenter's getUnionHospitalList with the current
 * search box text. The calls come from flushOrLoad, from the search box's text watcher and from
 * the UpdateHosListEvent handler, and the results are shown by the adapter built from datas. The
 * flag given to newInstance decides three things: in init, whether the search and action bars are
 * visible; in the listeners, whether typing starts a search and whether picking a hospital closes
 * the fragment. Listeners are attached in onInitComplete, after init has bound the views they use.
 */
package com.soldenia.doctor.worktable.fragment.v2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.base.kt.IToolView;
import com.soldenia.common.byh.base.BaseFlushMoreFragment;
import com.soldenia.common.byh.entity.UnionHospitalEntity;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.adapter.v2.UnionHosListAdapter;
import com.soldenia.doctor.worktable.presenter.IUnionHospitalPresenter;
import com.soldenia.doctor.worktable.presenter.impl2.BHUnionHospitalPresenter;
import com.soldenia.doctor.worktable.view.IUnionHospitalView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医院列表
 */
public class UnionHospitalListFragment extends BaseFlushMoreFragment<UnionHospitalEntity> implements
        IToolView, IUnionHospitalView<UnionHospitalEntity> {
    private final static String TAG = "SampleHospitalListFragm";
    /**
     * Static, so newInstance can set it before the fragment exists, and init and both listeners
     * read it later. When true, the bars are hidden, typing does not search, and the fragment
     * stays open after a pick.
     */
    private static boolean isHideSearchBar = false;

    @BindView(6751)
    View vActionBarView;
    @BindView(8227)
    EditText vSearchView;
    @BindView(7381)
    View vSearchBarView;

    /**
     * Built with this fragment as its view, so list results come back through the
     * IUnionHospitalView callbacks.
     */
    private IUnionHospitalPresenter mUnionHospitalPresenter = new BHUnionHospitalPresenter(this);

    /**
     * Starts empty and is handed to the adapter in getBaseQuickAdapter.
     */
    private ArrayList<UnionHospitalEntity> datas = new ArrayList<>();


    /**
     * Starts as the areaCode argument and is replaced by the code carried in each
     * UpdateHosListEvent.
     */
    private String mAreaCode = "";

    /**
     * Request code that goes with the picked hospital's bundle to setFragmentResult.
     */
    private final static int REQUEST_HOSPITAL_CODE = 3;


    /**
     * The flag goes into the static field rather than the arguments, while the area code travels
     * in the Bundle under the key that init reads back.
     */
    public static UnionHospitalListFragment newInstance(final String areaCode, boolean isHideSearchBar) {
        UnionHospitalListFragment.isHideSearchBar = isHideSearchBar;
        Bundle args = new Bundle();
        args.putString("areaCode", areaCode);
        final UnionHospitalListFragment fragment = new UnionHospitalListFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void init() {
        super.init();
        // Reads the key written by newInstance; a fragment created any other way has no arguments
        // here.
        mAreaCode = getArguments().getString("areaCode");
        vToolTitleTextView.setText(R.string.worktab_yiyuanmingcheng);

        Log.i(TAG, "init: isHide:" + isHideSearchBar);
        if (isHideSearchBar) {
            vSearchBarView.setVisibility(View.GONE);
            vActionBarView.setVisibility(View.GONE);
        } else {
            vSearchBarView.setVisibility(View.VISIBLE);
            vActionBarView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();
        // Listeners are attached only once the base setup has finished, because they use mAdapter
        // and vSearchView.
        dispatchEvent();
    }

    @Override
    protected void flushOrLoad(boolean isGetMore) {

        Log.i(TAG, "flushOrLoad: isGetMore:" + isGetMore);
        // Passes the paging flag through unchanged and always uses the whole current search text
        // as the query.
        mUnionHospitalPresenter.getUnionHospitalList(isGetMore, vSearchView.getText().toString());
    }

    /**
     * Delivered on the main thread, which the view updates below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHosListEvent(ByhCommEvent.UpdateHosListEvent event) {
        String code = event.getCode();
        String cityName = event.getCityName();
        Log.i(TAG, "updateHosListEvent: code:" + code
                + ", cityName:" + cityName);
        // Puts the city name into the search box so it becomes the query for the reload below.
        vSearchView.setText(cityName);
        mAreaCode = code;
        flushOrLoad(false);
    }

    @Override
    public View getVToolView() {
        return rootView.findViewById(R.id.vToolBar);
    }

    @Override
    public void finishCurrentView() {
        pop();
    }

    private void dispatchEvent() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's own data list.
            final UnionHospitalEntity entity = mAdapter.getData().get(position);
            final int hospitalId = entity.getHospitalId();
            final Bundle bundle = new Bundle();
            bundle.putInt("hospitalId", hospitalId);
            bundle.putString("hospitalName", entity.getHospitalName());
            // Returns the hospital id and name to the caller under REQUEST_HOSPITAL_CODE.
            setFragmentResult(REQUEST_HOSPITAL_CODE, bundle);

            bundle.putString("openCode", VertifyDataUtil.getInstance(getMContext()).getOpenCode());

            // When the search bar is hidden, the fragment stays open after a pick; otherwise pop()
            // closes it.
            if (!isHideSearchBar) {
                finishCurrentView();
            }
        });

        vSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the search bar is hidden, text changes never start a request.
                if (isHideSearchBar) {
                    return;
                }
                Log.i(TAG, "afterTextChanged:================");
                // Every edit starts a non-paged request with the full current text, so typing
                // three characters sends three requests.
                mUnionHospitalPresenter.getUnionHospitalList(false,
                        vSearchView.getText().toString());

            }
        });
    }

    @Override
    protected BaseQuickAdapter<UnionHospitalEntity, ? extends BaseViewHolder> getBaseQuickAdapter() {
        // The adapter is built around the same list instance that is kept in datas.
        return new UnionHosListAdapter(datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.by_fragment_sample_hospital_list;
    }

}
