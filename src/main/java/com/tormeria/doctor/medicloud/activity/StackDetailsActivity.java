/*
 * Shows one stack group, with its name and drug records, loaded by group id, and lets the user
 * delete the group or apply it to the current order. goStart reads the "groupId" and "type" extras
 * that startSelf stores, wires both buttons, and then loads the details; bindData fills the title
 * and the CheckAdviceAdpater list. Deletion waits for confirmation in a dialog, calls deleteStack,
 * posts StackAvtivity.Refresh so the list screen reloads, and finishes. Applying the group sends
 * the adapter's records, each tagged with the drug type, together with DrugAdviceActivity's static
 * order number, then routes to DrugAdviceActivity through ARouter.
 */
package com.tormeria.doctor.medicloud.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.tormeria.doctor.ca.views.CenterHintDialog;
import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.adapter.CheckAdviceAdpater;
import com.tormeria.doctor.medicloud.entity.req.UseStackReqEntity;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.StackDetailsResEntity;
import com.tormeria.doctor.medicloud.model.StackModule;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BaseActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.ProgressObserver;
import com.soldenia.common.util.StringsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StackDetailsActivity extends BaseActivity {
    StackModule module = new StackModule();
    private String groupId;
    TextView stackName;
    private CheckAdviceAdpater adviceAdpater;
    RecyclerView mRv;
    DrugTypeData drugTypeData;
    @Override
    public void goStart() {
        // groupId is passed unchanged to getStackDetails and deleteStack, so this screen depends
        // on the caller supplying it.
        groupId=getIntent().getStringExtra("groupId");
        stackName=findViewById(R.id.stackName);
        drugTypeData= (DrugTypeData) getIntent().getSerializableExtra("type");
        initRv();
        // The delete request is wrapped in a Runnable and runs only when the dialog's confirm
        // button is pressed.
        findViewById(R.id.deleStack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteHitDialog(new Runnable() {
                    @Override
                    public void run() {
                        module.deleteStack(groupId).subscribe(new ProgressObserver<ResponseBody<String>>(StackDetailsActivity.this) {
                            @Override
                            public void onReqNext(ResponseBody<String> stringResponseBody) {
                                ToastUtils.showShort(stringResponseBody.getResult());
                                // Refresh is posted before finish so the list screen beneath
                                // already reloads without the deleted group.
                                EventBus.getDefault().post(new StackAvtivity.Refresh());
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : e.toString());
                            }
                        });
                    }
                });
            }
        });

        findViewById(R.id.useStack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postUserStack();
            }
        });
        postDetails();
    }

    private void initRv() {
        mRv =findViewById(R.id.mRv);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adviceAdpater=new CheckAdviceAdpater(new ArrayList<>());
        mRv.setAdapter(adviceAdpater);
        adviceAdpater.isShowEdit(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_stack_details_layout;
    }
    /**
     * Builds a cancel/confirm dialog that a touch outside also dismisses; only the OK click runs
     * the Runnable, and a null Runnable is ignored.
     */
    private void deleteHitDialog(Runnable runnable) {
        CenterHintDialog.with(this)
                .touchOutCancel(true)
                .setLeftText(StringsUtils.getString(R.string.commbyh_quxiao))
                .setRightText(StringsUtils.getString(R.string.mediccloud_querenshanchu))
                .setMesssage(StringsUtils.getString(R.string.mediccloud_querenyaoshanchugaizutaoma))
                .setTitle(StringsUtils.getString(R.string.mediccloud_tishi))
                .bindOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }).show();
    }

    private void postDetails() {
        // On error the screen finishes, since there is nothing to show without the group's
        // details.
        module.getStackDetails(groupId).subscribe(new ProgressObserver<ResponseBody<StackDetailsResEntity>>(this) {
            @Override
            public void onReqNext(ResponseBody<StackDetailsResEntity> stackDetailsResEntityResponseBody) {
                bindData(stackDetailsResEntityResponseBody.getResult());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : e.toString());
                finish();
            }
        });
    }

    /**
     * Expects a non-null result; setNewData replaces whatever records the adapter held.
     */
    private void bindData(StackDetailsResEntity result) {
        ((TextView)findViewById(R.id.stackName)).setText(result.getGroupName());
        adviceAdpater.setNewData(result.getDrugRecordDtos());
    }

    private void postUserStack() {
        UseStackReqEntity entity=new UseStackReqEntity();
        // The request carries the records the adapter currently displays, so it sends what the
        // details load bound.
        entity.setDrugRecordDto(adviceAdpater.getData());
        // The order number is read from a static field of DrugAdviceActivity, so it must already
        // be set by the time this request is built.
        entity.setOrderNumber(DrugAdviceActivity.orderNumber_);
        entity.setAppCode(VertifyDataUtil.getInstance(getBaseContext()).getAppCode());
        List<CheckAdviceDetailsResEntity> drugRecordDto=entity.getDrugRecordDto();
        // Every record gets the type of the drug type this screen was opened with, overwriting any
        // type it already had.
        for (CheckAdviceDetailsResEntity d:drugRecordDto){
            d.setType(drugTypeData.getType());
        }
        // On success this screen stays open underneath DrugAdviceActivity; on failure it shows
        // only a toast.
        module.useStack(entity).subscribe(new ProgressObserver<ResponseBody<String>>(this) {
            @Override
            public void onReqNext(ResponseBody<String> stringResponseBody) {
                // This route string must match the path DrugAdviceActivity is registered under
                // with ARouter; it reads the drug type and the order from these extras.
                ARouter.getInstance().build("/MedicCloudRouter/elereceipe/drug/DrugAdviceActivity")
                        .withSerializable("DRUG_TYPE", drugTypeData).withString("ORDER_ID", DrugAdviceActivity.orderNumber_).navigation();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        });
    }
    /**
     * The extra keys must match the ones goStart reads: "groupId" and "type".
     */
    public static void startSelf(Context from, String groupId, DrugTypeData drugTypeData){
        Intent intent=new Intent(from,StackDetailsActivity.class);
        intent.putExtra("groupId",groupId);
        intent.putExtra("type",drugTypeData);
        from.startActivity(intent);
    }
}
