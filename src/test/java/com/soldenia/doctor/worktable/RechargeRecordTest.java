package com.soldenia.doctor.worktable;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soldenia.doctor.worktable.adapter.RechargeRecordAdapter;
import com.soldenia.doctor.worktable.entity.RechargeRecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The withdrawal record rows (RechargeRecordAdapter). */
@RunWith(RobolectricTestRunner.class)
public class RechargeRecordTest {
    @Test
    public void aTappedRowIsReportedAsAChildClickWithItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RechargeRecordModel.DoctorWithdrawInfoListDTO> rows = new ArrayList<>();
        for (String card : new String[]{"6222020000001234", "6222020000005678"}) {
            rows.add(new Gson().fromJson("{\"issuingBank\": \"工商银行\", \"cardNo\": \"" + card + "\", \"actualMoney\": \"100\", \"formatUpdateTime\": 1765501200000, \"status\": 1}",
                    RechargeRecordModel.DoctorWithdrawInfoListDTO.class));
        }
        RechargeRecordAdapter adapter = new RechargeRecordAdapter();
        adapter.setNewData(rows);
        int[] tapped = {-1};
        adapter.setOnItemChildClickListener((a, view, position) -> tapped[0] = position);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 2000));
        list.measure(400, 2000);
        list.layout(0, 0, 400, 2000);
        list.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);
    }
}
