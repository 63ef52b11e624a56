/*
 * Lists the patients' two-channel drug applications in a single request. A tap fetches that
 * application's full detail by id and shows it in a dialog. When the application is still at
 * status 0, the dialog sends a decision: agree is status 1, and reject is status 2 with a reason.
 * Every answer goes through the inner Observer, which is bound to this activity. A successful
 * decision shows a toast and calls load again, so the row shows its new status. load writes to
 * adapter, so it must run after goStart has built the adapter.
 */
package com.tormeria.doctor.medicloud.two_channel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.entity.res.ApplyData;
import com.tormeria.doctor.medicloud.entity.res.ApplyDetailData;
import com.tormeria.doctor.medicloud.entity.res.ApplyListParam;
import com.tormeria.doctor.medicloud.entity.res.CommitApplyParam;
import com.tormeria.doctor.medicloud.entity.res.CommitParam;
import com.tormeria.doctor.medicloud.model.NewModel;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BaseActivity;
import com.soldenia.common.byh.widget.ProgressObserverOV;

import io.reactivex.Observable;

/**
 * 双通道申请: the patients' two-channel drug applications; a tap shows one application's detail,
 * and a waiting one can be agreed, or rejected with a reason.
 */
public class TwoChannelDrugApplyListActivity extends BaseActivity {
    /**
     * One model serves the list, detail and decision calls of this screen.
     */
    private final NewModel model = new NewModel();
    private BaseQuickAdapter<ApplyDetailData, BaseViewHolder> adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_two_channel_apply_list;
    }

    @Override
    protected void goStart() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.mRv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the quantity after the drug name: a drug named A with quantity 2 reads "A
        // x2".
        adapter = new BaseQuickAdapter<ApplyDetailData, BaseViewHolder>(R.layout.mediccloud_two_channel_apply_item) {
            @Override
            protected void convert(BaseViewHolder helper, ApplyDetailData item) {
                helper.setText(R.id.tv_patient, item.getPatientName())
                        .setText(R.id.tv_drug, item.getDrugName() + "  x" + item.getQuantity())
                        .setText(R.id.tv_time, item.getApplyTime())
                        .setText(R.id.status, item.getStatusDesc());
            }
        };
        // Only the row's id is used here, and the detail is asked of the server again. The dialog
        // therefore shows fields that a list row does not carry, such as the ID number, diagnosis,
        // spec and reject reason.
        adapter.setOnItemClickListener((a, view, position) -> showDetail(adapter.getData().get(position).getId()));
        rv.setAdapter(adapter);
        load();
    }

    private void load() {
        ApplyListParam param = new ApplyListParam();
        // Only page 1 of 50 entries is ever asked for, and nothing loads further pages, so
        // applications beyond the fiftieth are not listed.
        param.setPageNum(1);
        param.setPageSize(50);
        model.getPatientApplyList(param).subscribe(new Observer<ApplyData>() {
            @Override
            protected void next(ResponseBody<ApplyData> response) {
                // Null data or a null list becomes an empty list, so the adapter is never handed
                // null and the empty state can show.
                adapter.setNewData(response.getData() == null || response.getData().getList() == null
                        ? new java.util.ArrayList<>() : response.getData().getList());
                // This reads the adapter after setNewData, so the empty view follows what is
                // actually on screen.
                findViewById(R.id.state_empty).setVisibility(adapter.getData().isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        });
    }

    private void showDetail(String id) {
        model.getPatientApplyDetail(id).subscribe(new Observer<ApplyDetailData>() {
            @Override
            protected void next(ResponseBody<ApplyDetailData> response) {
                ApplyDetailData d = response.getData();
                // With no data in the answer no dialog opens, and the tap does nothing.
                if (d == null) return;
                // The reject-reason line is added only when a reason is present, so a waiting or
                // agreed application shows no empty line.
                String text = "患者：" + d.getPatientName() + "\n身份证号：" + d.getIdCard() + "\n诊断：" + d.getDiagnosis()
                        + "\n药品：" + d.getDrugName() + " " + d.getDrugSpec() + "\n数量：" + d.getQuantity()
                        + "\n申请时间：" + d.getApplyTime() + "\n状态：" + d.getStatusDesc()
                        + (TextUtils.isEmpty(d.getRejectReason()) ? "" : "\n驳回原因：" + d.getRejectReason());
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("双通道申请详情").setMessage(text);
                // Only status 0 gets the 同意 and 驳回 buttons. Every other status gets a single 关闭
                // button, and that button only closes the dialog.
                if (d.getStatus() == 0) {
                    builder.setPositiveButton("同意", (dialog, which) -> agree(d.getId()))
                            .setNegativeButton("驳回", (dialog, which) -> askReason(d.getId()));
                } else {
                    builder.setPositiveButton("关闭", null);
                }
                builder.show();
            }
        });
    }

    private void agree(String id) {
        CommitApplyParam param = new CommitApplyParam();
        param.setId(id);
        // Agree goes out as status 1 through commitApply, while reject goes out as status 2 with a
        // different parameter type through commitRejectApply.
        param.setStatus(1);
        done(model.commitApply(param), "已同意");
    }

    private void askReason(String id) {
        EditText input = new EditText(mContext);
        input.setId(R.id.et_reason);
        input.setHint("请输入驳回原因");
        new AlertDialog.Builder(mContext).setTitle("驳回原因").setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The reason is trimmed, so input made only of spaces counts as empty.
                    String reason = input.getText().toString().trim();
                    // The AlertDialog button has already closed this dialog, so an empty reason
                    // sends nothing and the doctor has to tap 驳回 again.
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtils.showShort("请输入驳回原因");
                        return;
                    }
                    CommitParam param = new CommitParam();
                    param.setId(id);
                    param.setStatus(2);
                    param.setReason(reason);
                    done(model.commitRejectApply(param), "已驳回");
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * This is the shared tail of both decisions: on success it shows the given message and reloads
     * the list.
     */
    private void done(Observable<ResponseBody<Object>> call, String message) {
        call.subscribe(new Observer<Object>() {
            @Override
            protected void next(ResponseBody<Object> response) {
                ToastUtils.showShort(message);
                load();
            }
        });
    }

    /** An answer observer of this screen: a failed call shows the server's message only. */
    private abstract class Observer<T> extends ProgressObserverOV<ResponseBody<T>> {
        @Override
        protected Context attachContext() {
            // The Observer is bound to this activity as its context.
            return TwoChannelDrugApplyListActivity.this;
        }

        @Override
        protected void reqErr(int code, String msg) {
        }
    }
}
