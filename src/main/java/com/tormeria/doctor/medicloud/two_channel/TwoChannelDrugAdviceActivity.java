/*
 * startSelf stores the caller's list in the static dataList and starts the screen with the drug
 * type. goStart makes currentType that type and binds dataList to a CheckAdviceAdpater. An edit
 * tap posts the row as a sticky event and opens the dosage screen. That screen's
 * CheckAdviceUpdateEntity comes back to updateDrug on the main thread, which copies the dosage
 * fields onto the matching rows. A delete tap removes the row from dataList itself.
 */
package com.tormeria.doctor.medicloud.two_channel;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeria.doctor.medicloud.DrugTypeData;
import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonDrugUsageActivity;
import com.tormeria.doctor.medicloud.adapter.CheckAdviceAdpater;
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.soldenia.common.base.rmvp.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The drugs of a two-channel (双通道) application. Editing a drug opens the dosage screen with
 * fromEdit 6, which reads the other drugs from dataList for its duplicate check; its answer
 * changes the row here.
 */
public class TwoChannelDrugAdviceActivity extends BaseActivity {
    /** The application's drugs, shared with the dosage screen while this screen is open. */
    public static List<CheckAdviceDetailsResEntity> dataList = new ArrayList<>();
    private CheckAdviceAdpater adapter;
    private DrugTypeData drugTypeData;

    public static void startSelf(Context context, List<CheckAdviceDetailsResEntity> drugs, DrugTypeData type) {
        // The caller's list itself is stored, not a copy, so edits and deletions made here show up
        // in the caller's list too.
        dataList = drugs;
        context.startActivity(new Intent(context, TwoChannelDrugAdviceActivity.class).putExtra("DRUG_TYPE", type));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_two_channel_drug_advice;
    }

    @Override
    public void goStart() {
        drugTypeData = (DrugTypeData) getIntent().getSerializableExtra("DRUG_TYPE");
        // Sets the shared static type, so the drug usage dictionary request made from the dosage
        // screen uses this application's drug type.
        SelectCategoryDrugActivity.currentType = drugTypeData;
        RecyclerView mRv = findViewById(R.id.mRv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps dataList itself, so a change to dataList shows once
        // notifyDataSetChanged runs.
        adapter = new CheckAdviceAdpater(dataList);
        mRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.worktable_edit) {
                // Sticky, so the dosage screen started next still receives the row even though it
                // subscribes after the post.
                EventBus.getDefault().postSticky(dataList.get(position));
                CommonDrugUsageActivity.startSelf(this, "", "", drugTypeData, 6);
            } else if (view.getId() == R.id.worktable_delete) {
                dataList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The dosage screen's answer for a drug of this application (fromEdit 6). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDrug(CheckAdviceUpdateEntity entity) {
        // Answers meant for other screens carry another fromEdit and are ignored.
        if (entity.getFromEdit() != 6) return;
        DrugRecordDtoBean dto = entity.getDrugRecordDto();
        for (CheckAdviceDetailsResEntity row : dataList) {
            // Rows match by xId. A null xId in the answer matches no row, and every row with that
            // xId is changed.
            if (dto.getXId() != null && dto.getXId().equals(row.getxId())) {
                row.setSingleDoes(dto.getSingleDoes());
                row.setCycle(dto.getCycle());
                row.setDrugDosage(dto.getDrugDosage());
                row.setFrequencyId(dto.getFrequencyId());
                row.setFrequencyDesc(dto.getFrequencyDesc());
                row.setUsageId(dto.getUsageId());
                row.setDrugUsageDesc(dto.getDrugUsageDesc());
                row.setUsageDesc(dto.getUsageDesc());
                row.setRemark(dto.getRemark());
            }
        }
        // Redraws even when no row matched.
        adapter.notifyDataSetChanged();
    }
}
