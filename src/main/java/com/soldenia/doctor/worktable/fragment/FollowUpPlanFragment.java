/*
 * One class serves both levels of the follow-up screen. With no arguments it lists the doctor's
 * plan orders; with arguments, which details builds, it lists one order's items. Each level makes
 * a single request through the shared SerPkgApi, switched by SchedulesSwitch, and fills a fresh
 * adapter when the response carries data. Tapping a plan pushes a new instance of this fragment,
 * so going back returns to the list as it was.
 */
package com.soldenia.doctor.worktable.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.mvp.BaseModel;
import com.soldenia.common.byh.NewBaseFragment;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.util.SchedulesSwitch;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.adapter.FollowUpListDetailsAdapter;
import com.soldenia.doctor.worktable.api.SerPkgApi;
import com.soldenia.doctor.worktable.entity.res.FollowUpPlanListDetailsResEntity;
import com.soldenia.doctor.worktable.entity.res.FollowUpPlanListResEntity;

/**
 * The follow-up plans (FrameNotitleActivity type 94601, the worktable's 随访计划): the doctor's
 * plan orders (SerPkgApi.getFollowUpPlanList); a row opens this page again with the order's id,
 * which lists the order's items with FollowUpListDetailsAdapter.
 */
public class FollowUpPlanFragment extends NewBaseFragment {
    /**
     * One API instance per fragment, used by whichever branch init takes.
     */
    private final SerPkgApi api = new BaseModel().createFitApi(SerPkgApi.class);

    /**
     * Packs everything the pushed page needs so it can work without the list: the order id, its
     * followupStatus, and a title of patient name and plan name joined by one space. Because it
     * always sets arguments, the fragment it returns always takes the details branch of init.
     */
    private static FollowUpPlanFragment details(FollowUpPlanListResEntity.ContentBean plan) {
        FollowUpPlanFragment fragment = new FollowUpPlanFragment();
        Bundle args = new Bundle();
        args.putString("id", plan.getId());
        args.putInt("followupStatus", plan.getFollowupStatus());
        args.putString("title", plan.getPatientName() + " " + plan.getFollowupPlanName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_list_page;
    }

    @Override
    public void init() {
        RecyclerView list = findViewById(R.id.worktabListView);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        String appCode = VertifyDataUtil.getInstance().getAppCode();
        Bundle args = getArguments();
        // The arguments decide the mode. Only details sets them, so a fragment opened without
        // arguments shows the plan list.
        if (args != null) {
            vToolTitleTextView.setText(args.getString("title"));
            FollowUpListDetailsAdapter adapter = new FollowUpListDetailsAdapter();
            list.setAdapter(adapter);
            // Sends the app code, the literal "health", the order id and followupStatus. getInt
            // would give 0 if followupStatus were absent, but details always puts it.
            api.getFollowUpPlanListDetails(appCode, "health", args.getString("id"), args.getInt("followupStatus"))
                    .compose(SchedulesSwitch.applySchedulers())
                    .subscribe(new RxBaseObserver<ResponseBody<FollowUpPlanListDetailsResEntity>>() {
                        @Override
                        public void onReqNext(ResponseBody<FollowUpPlanListDetailsResEntity> body) {
                            // A response without data leaves the list empty instead of failing on
                            // null.
                            if (body.getData() != null) adapter.setNewData(body.getData().getFollowupPlanContentVoList());
                        }
                    });
            // Stops here so the details page never replaces its title or makes the plan-list
            // request.
            return;
        }
        vToolTitleTextView.setText(R.string.worktab_follow_up_program);
        BaseQuickAdapter<FollowUpPlanListResEntity.ContentBean, BaseViewHolder> plans = new BaseQuickAdapter<FollowUpPlanListResEntity.ContentBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, FollowUpPlanListResEntity.ContentBean item) {
                helper.setText(android.R.id.text1, item.getPatientName()).setText(android.R.id.text2, item.getFollowupPlanName());
            }
        };
        list.setAdapter(plans);
        // Reads the tapped plan from the adapter's current data, so the position must refer to the
        // rows last set by setNewData.
        plans.setOnItemClickListener((adapter, view, position) -> start(details(plans.getData().get(position))));
        VertifyDataUtil data = VertifyDataUtil.getInstance();
        // Passes the app code in two positions, 1 and 20, the doctor id, and null for the rest. No
        // further request follows, so only the rows of this one response are ever shown.
        api.getFollowUpPlanList(appCode, 1, 20, null, appCode, data.getDoctorId(), null, null)
                .compose(SchedulesSwitch.applySchedulers())
                .subscribe(new RxBaseObserver<ResponseBody<FollowUpPlanListResEntity>>() {
                    @Override
                    public void onReqNext(ResponseBody<FollowUpPlanListResEntity> body) {
                        // As in the details branch, a body without data keeps the list as it is.
                        if (body.getData() != null) plans.setNewData(body.getData().getContent());
                    }
                });
    }
}
