/*
 * Paged list of conversations, whose rows open a conversation page through a routed page provider.
 * goStart builds the pull-to-refresh list and requests the first page. Refresh, resume and two bus
 * events reset pageNum to 1, and load-more increments it before calling the presenter. The
 * presenter returns the page through bindConverList, which uses the shared pageNum to choose
 * between replacing and appending tList.
 */
package com.eltavel.module.onlineoutser.ui.fragment;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.R;
import com.eltavel.module.onlineoutser.data.res.TencConverRes;
import com.eltavel.module.onlineoutser.im.view.PullRecyclerView;
import com.eltavel.module.onlineoutser.ui.adapter.TencConverListAdapter;
import com.eltavel.module.onlineoutser.ui.view.ITencConverListView;
import com.eltavel.module.onlineoutser.vp.present.TencConverListPresent;
import com.soldenia.common.base.rmvp.MvpFragment;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.soldenia.common.byh.provider.IRongPageProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TencConverListFragment extends MvpFragment<ITencConverListView, TencConverListPresent> implements ITencConverListView {

    private static final String TAG = "TencConverListFragment";

    /**
     * Resolved by route path in the constructor; item clicks hand the row fields to this provider.
     */
    private IRongPageProvider mRongpageProvider;
    private TencConverListAdapter mConverListAdapter;
    private PullRecyclerView recyclerView;
    /**
     * Accumulated rows across loaded pages; the adapter is always handed this whole list, not just
     * the new page.
     */
    private List<TencConverRes> tList = new ArrayList<>();

    /**
     * One-based page counter shared by the request path and bindConverList.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    public TencConverListFragment() {
        mRongpageProvider = (IRongPageProvider) ARouter.getInstance().build("/rongim/pageprovider/RongConsuPageProvider").navigation();
    }

    public static TencConverListFragment createFragment(){
        TencConverListFragment fragment = new TencConverListFragment();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is created in goStart, so this and onStop depend on goStart having run
        // first.
        mConverListAdapter.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        mConverListAdapter.onStop();
    }

    @Override
    public void onDestroyView() {
        //释放内存
        try {
            if (mConverListAdapter != null){
                // The adapter is released with the view; goStart creates a new one.
                mConverListAdapter.onDestroyView();
                mConverListAdapter = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    protected void goStart() {
        recyclerView = (PullRecyclerView) findViewById(R.id.recycler_list);
        // Nested scrolling is turned off so the list handles its own scroll gestures rather than
        // passing them to an enclosing scroll parent.
        recyclerView.setNestedScrollingEnabled(false);
        mConverListAdapter = new TencConverListAdapter();
        recyclerView.setMyRecyclerView(new LinearLayoutManager(getActivity()),mConverListAdapter);

        mConverListAdapter.setOnItemClickListener((adapter, view, position) -> {
            TencConverRes item = mConverListAdapter.getItem(position);
            // The order type is converted to text with +"" before it is passed on.
            mRongpageProvider.startRongConsuPage(item.getGroupId(),
                    item.getGroupName(),
                    item.getOrderViewId(),
                    item.getOrderType()+"",
                    item.getTencentRong(),
                    item.getSubjectType());
        });
        recyclerView.setRefreshListener(new PullRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }
        });

        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so after two load-mores the third
                // request asks for page 3 with 10 rows.
                pageNum ++;
                getData();
            }
        });

        getData();
    }

    /**
     * Both events reset pageNum to 1 and reload from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConverListEvent(ByhCommEvent.UpdateTencConverListEvent eventBus){
        pageNum = 1;
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recieveUpdateConsuListEvent(ByhCommEvent.UpdateConsuList eventBus){
        Log.i(TAG, "recieveUpdateConsuListEvent: =======");
        pageNum = 1;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, which replaces the list rather than appending to it.
        pageNum = 1;
        getData();
    }

    private void getData(){
        p.getTencConverList(pageNum,pageSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.byhim_tencconverlist_fragment;
    }

    @Override
    public void bindConverList(List<TencConverRes> converRes) {
        // The page number decides the mode: page 1 clears tList and ends the refresh animation,
        // and a later page ends the load-more animation and appends.
        if(pageNum == 1){
            tList.clear();
            recyclerView.refreshComplete();
            // For either mode, an empty result ends the spinner without calling updateList.
            if (!converRes.isEmpty()) {
                tList.addAll(converRes);
                mConverListAdapter.updateList(tList, pageNum);
            }
        }else{
           recyclerView.loadingMoreComplete();
            if (!converRes.isEmpty()) {
                tList.addAll(converRes);
                mConverListAdapter.updateList(tList, pageNum);
            }
        }

    }
}
