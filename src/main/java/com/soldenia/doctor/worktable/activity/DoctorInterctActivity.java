/*
 * Builds the interaction page in code inside worktabPageContainer: a 患者消息 row, a header with the
 * doctor's name and disease, and a list of patient messages. start fires two independent requests
 * through DocOptImplModule, one for the header and one for the messages. Tapping a message opens a
 * dialog, whose text is sent as the answer to that message's id. After each accepted answer,
 * loadMessages refreshes the list.
 */
package com.soldenia.doctor.worktable.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.NewBaseActivity;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.widget.RxBaseObserver;
import com.soldenia.doctor.worktable.R;
import com.soldenia.doctor.worktable.entity.AllDoctorInteractItem;
import com.soldenia.doctor.worktable.entity.DoctorParam;
import com.soldenia.doctor.worktable.entity.DoctorPartitionInfo;
import com.soldenia.doctor.worktable.entity.InteractAnswer;
import com.soldenia.doctor.worktable.entity.InteractParam;
import com.soldenia.doctor.worktable.module.docopt.DocOptImplModule;

import java.util.List;

/**
 * The doctor-interaction page, opened from the worktable (互动交流): the doctor's disease area
 * and the patient messages (DocOptImplModule); a tapped message is answered in a dialog. Its
 * 患者消息 row opens the patients' IM chats (IM_PATIENT_LIST_PAGE).
 */
public class DoctorInterctActivity extends NewBaseActivity {
    private final DocOptImplModule module = new DocOptImplModule();
    private TextView header;
    /**
     * Each row shows the patient's name and message. Below it comes the answer, or 未回复 when the
     * answer is null or empty.
     */
    private final BaseQuickAdapter<AllDoctorInteractItem, BaseViewHolder> mAdapter = new BaseQuickAdapter<AllDoctorInteractItem, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        @Override
        protected void convert(BaseViewHolder helper, AllDoctorInteractItem item) {
            helper.setText(android.R.id.text1, item.getPatientName() + "：" + item.getContent())
                    .setText(android.R.id.text2, TextUtils.isEmpty(item.getAnswer()) ? "未回复" : "回复：" + item.getAnswer());
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.worktab_activity_page;
    }

    @Override
    public void start() {
        ((TextView) findViewById(R.id.worktabPageTitle)).setText("互动交流");
        // Views are added as chats row, header, then list, which is their top-to-bottom order on
        // screen.
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // header is assigned here, before the request below is sent, so the response callback
        // finds it set.
        header = new TextView(this);
        // These padding values are pixels, since View.setPadding takes pixels.
        header.setPadding(32, 16, 32, 16);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        TextView chats = new TextView(this);
        chats.setPadding(32, 16, 32, 16);
        chats.setText("患者消息");
        chats.setOnClickListener(v -> ARouter.getInstance().build(OnlineConsultationRouter.IM_PATIENT_LIST_PAGE).navigation(this));
        content.addView(chats);
        content.addView(header);
        content.addView(list);
        ((FrameLayout) findViewById(R.id.worktabPageContainer)).addView(content);
        // The clicked position indexes the adapter's current data, so the item answered is the row
        // as last loaded.
        mAdapter.setOnItemClickListener((adapter, view, position) -> answer(mAdapter.getData().get(position)));
        String doctorId = VertifyDataUtil.getInstance().getDoctorId();
        module.getInteractDoctorInfo(new DoctorParam(doctorId)).subscribe(new RxBaseObserver<ResponseBody<DoctorPartitionInfo>>() {
            @Override
            public void onReqNext(ResponseBody<DoctorPartitionInfo> body) {
                if (body.getData() != null) header.setText(body.getData().getDoctorName() + " " + body.getData().getDiseaseName());
            }
        });
        loadMessages();
    }

    /**
     * Replaces the whole list with the response, so a reload also drops rows the server no longer
     * returns.
     */
    private void loadMessages() {
        module.reqDoctorInteractList(new InteractParam(VertifyDataUtil.getInstance().getDoctorId()))
                .subscribe(new RxBaseObserver<ResponseBody<List<AllDoctorInteractItem>>>() {
                    @Override
                    public void onReqNext(ResponseBody<List<AllDoctorInteractItem>> body) {
                        mAdapter.setNewData(body.getData());
                    }
                });
    }

    /**
     * The dialog's title is the patient's message. The answer text is read only when 回复 is
     * pressed, and it is sent as typed, even when empty.
     */
    private void answer(AllDoctorInteractItem item) {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(item.getContent())
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("回复", (dialog, which) -> module.leaveMessageToPatient(new InteractAnswer(item.getId(), input.getText().toString()))
                        .subscribe(new RxBaseObserver<ResponseBody<Object>>() {
                            @Override
                            public void onReqNext(ResponseBody<Object> body) {
                                // Reloads after the server accepts the answer, so the row switches
                                // from 未回复 to the new reply. On error the list stays as it was and
                                // only the message is shown.
                                loadMessages();
                            }

                            @Override
                            public void onReqErr(int code, String msg, String errCode) {
                                ToastUtils.showShort(msg);
                            }
                        }))
                .show();
    }
}
