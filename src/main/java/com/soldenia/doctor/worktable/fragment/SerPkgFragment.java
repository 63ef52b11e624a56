/*
 * Shows one two-line row per package: the name on top, and below it the price, validity and a sale
 * status. init sets the title and the list, wires row taps, and then makes a single request whose
 * data replaces all rows. The adapter is a field, so the tap handler can read the tapped package
 * back from its data.
 */
package com.soldenia.doctor.worktable.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.NewBaseFragment;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.util.StringsUtils;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.api.SerPkgApi;
import com.soldenia.doctor.worktable.entity.req.SerPkgEntity;

import java.util.List;

/**
 * The doctor's service packages (FrameNotitleActivity type 94599, the worktable's 服务包), read
 * through SerPkgApi.getDoctorServicepkgList; a row opens its SerPkgDetailFragment.
 */
public class SerPkgFragment extends NewBaseFragment {
    private final BaseQuickAdapter<SerPkgEntity, BaseViewHolder> mAdapter = new BaseQuickAdapter<SerPkgEntity, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        @Override
        protected void convert(BaseViewHolder helper, SerPkgEntity item) {
            // Only servicepkgStatus 2 gets the first string; every other value shows the second.
            String status = StringsUtils.getString(item.getServicepkgStatus() == 2 ? R.string.worktab_xiaoshouzhong : R.string.worktab_yixiajia);
            // For amount 99, validPeriod 3 and unit M, the second line reads "¥99/3M" followed by
            // two spaces and the status text. The values are concatenated exactly as they come,
            // with no number formatting.
            helper.setText(android.R.id.text1, item.getName())
                    .setText(android.R.id.text2, "¥" + item.getAmount() + "/" + item.getValidPeriod() + item.getValidPeriodUnit() + "  " + status);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_list_page;
    }

    @Override
    public void init() {
        vToolTitleTextView.setText(R.string.worktab_fuwubao);
        RecyclerView list = findViewById(R.id.worktabListView);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(mAdapter);
        // The tapped position indexes the adapter's current data. The package id and 0 go to
        // SerPkgDetailFragment's factory, and start pushes that page on top of this one.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                start(SerPkgDetailFragment.Companion.createFragment(mAdapter.getData().get(position).getId(), 0)));
        VertifyDataUtil data = VertifyDataUtil.getInstance();
        new BaseModel().createFitApi(SerPkgApi.class)
                .getDoctorServicepkgList(data.getAppCode(), data.getDoctorId(), null, null, null)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new RxBaseObserver<ResponseBody<List<SerPkgEntity>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<SerPkgEntity>> body) {
                        // Every response replaces the whole list. No onReqErr is added here, so a
                        // failed request simply leaves the rows as they were.
                        mAdapter.setNewData(body.getData());
                    }
                });
    }
}
