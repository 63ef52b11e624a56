/*
 * Builds a one-column list of report rows and fills it from ConsulationReportModel each time load
 * runs. load runs once in init and again on every search made after the view exists. The status
 * comes from the arguments set by newInstance and stays fixed, while keyWord is the only state
 * that changes. As a result, every request pairs the page's own status with the latest keyword.
 * Each row shows the patient, diagnosis, applying hospital and creation time.
 */
package com.soldenia.doctor.worktable.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.byh.NewBaseFragment;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.BaseResponse;
import com.soldenia.doctor.worktable.entity.res.ConsulationReportEntity;
import com.soldenia.doctor.worktable.module.ConsulationReportModel;

import java.util.List;

/**
 * One page of the consultation-report list: the doctor's reports of one status that match the
 * current search keyword.
 */
public class ConsulationReportPageFragment extends NewBaseFragment {
    /**
     * Read from the "status" argument in init and null until then, so load must not run before
     * init.
     */
    private String status;
    /**
     * Starts empty rather than null, and only search replaces it; load passes it on unchanged.
     */
    private String keyWord = "";
    private final BaseQuickAdapter<ConsulationReportEntity, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<ConsulationReportEntity, BaseViewHolder>(R.layout.worktab_item_consulation_report) {
                @Override
                protected void convert(BaseViewHolder helper, ConsulationReportEntity item) {
                    helper.setText(R.id.vReportPatientName, item.getPatientName());
                    helper.setText(R.id.vReportDiagnosis, item.getDiagnosis());
                    helper.setText(R.id.vReportHosName, item.getApplyHosName());
                    helper.setText(R.id.vReportTime, item.getCreateTime());
                }
            };

    /**
     * Use this factory rather than the constructor: init reads "status" from the arguments and
     * would fail on a fragment made without them.
     */
    public static ConsulationReportPageFragment newInstance(String status) {
        ConsulationReportPageFragment fragment = new ConsulationReportPageFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.worktab_fragment_consulation_report_page;
    }

    @Override
    public void init() {
        status = getArguments().getString("status");
        RecyclerView list = findViewById(R.id.vReportRecyclerView);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(mAdapter);
        load();
    }

    /** Lists the reports matching keyWord; a page not shown yet uses it when it is first made. */
    public void search(String keyWord) {
        this.keyWord = keyWord;
        // rootView is set only once the view exists. Before that, storing keyWord is enough,
        // because init calls load itself and picks the keyword up.
        if (rootView != null) load();
    }

    private void load() {
        // The doctor id is read again on every load rather than kept in a field, so each request
        // uses the currently stored login.
        String doctorId = VertifyDataUtil.getInstance(mContext).getDoctorId();
        new ConsulationReportModel().getDoctorReportList(doctorId, status, keyWord)
                .subscribe(new RxBaseObserver<BaseResponse<List<ConsulationReportEntity>>>() {
                    @Override
                    public void onReqNext(BaseResponse<List<ConsulationReportEntity>> res) {
                        // Replaces all rows with the response; rows from an earlier keyword are
                        // not kept.
                        mAdapter.setNewData(res.getData());
                        TextView empty = findViewById(R.id.vReportEmptyView);
                        // Checked against the adapter's data after the update, so the empty view
                        // shows for a response with no reports and hides as soon as any arrive.
                        empty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onReqErr(int code, String msg, String errCode) {
                        // On failure only the message is toasted; the rows from the previous load
                        // stay as they were.
                        showShortToast(msg);
                    }
                });
    }
}
