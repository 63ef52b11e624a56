/*
 * Checks that a drug already in an order's cart can be edited from the BG check screen. A row's
 * edit button opens the drug's usage screen, and after the edit the check screen sends the changed
 * dose to the update endpoint and shows it in the row. The test first opens the consultation chat,
 * because the check screens read the patient from it. It then puts the drug into a fresh order's
 * cart through MainModel, as the drug search does. Screens are opened through the OpenScreens rule
 * from the intents its next method returns.
 */
package com.tormeria.doctor.medicloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.service.HosNodeFactory;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.SampleObserver;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.soldenia.stubserver.StubServer;
import com.tormeria.doctor.medicloud.activity.baogong.BGCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.baogong.BGDrugUsageActivity;
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.model.MainModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import static com.soldenia.doctor.AppTestSupport.lastCall;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The edit of the BG order's check screen on BGDrugUsageActivity, saved by its check screen
 * (a herb's edit is in HerbalPrescriptionTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DrugUsageEditTest {
    /**
     * The Robolectric application, used as the context for launching the chat and for writing
     * preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Measures and lays out the view in a fixed 1080 by 6000 pixel frame, so the RecyclerView
     * binds its rows and findViewHolderForAdapterPosition can return them.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /** Logs in and opens the consultation's chat, whose patient the check screens read. */
    private void openTheConsultation(String account, String password, String im, String admId) {
        // Written with commit, which stores the flag before the next line runs.
        app.getSharedPreferences("init", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        WorktableSteps.logIn(account, password);
        // Drops sticky EventBus events left by earlier tests, so the screens opened here do not
        // receive them on registering.
        EventBus.getDefault().removeAllStickyEvents();
        HosNodeFactory.createImService(VertifyDataUtil.getInstance().getAppCode());
        waitFor(() -> im.equals(IMManager.INSTANCE.getUserId()));
        OnlineChattingActivity.launch(app, new ChatProps(admId, admId));
        OnlineChattingActivity chat = screens.open(OnlineChattingActivity.class, screens.next(OnlineChattingActivity.class)).get();
        // The check screens need the consultation's case, so the test goes on only once the chat
        // has loaded it.
        waitFor(() -> chat.getCaseRes() != null);
    }

    /** Puts the drug into the order's cart, as the drug search does. */
    private static void toCart(String order, DrugRecordDtoBean drug) {
        DrugAdviceUsageEntity toCart = new DrugAdviceUsageEntity();
        toCart.setOrderNumber(order);
        toCart.setAppCode("BYH");
        toCart.setDrugRecordDto(drug);
        // A one-element array lets the anonymous observer set a flag that this method reads, since
        // a captured local must be effectively final.
        boolean[] saved = {false};
        // Only onNext sets the flag, so the flag stays false if the request never succeeds.
        new MainModel().addSingleDrugUsage(toCart).subscribe(new SampleObserver<ResponseBody<String>>() {
            @Override
            public void onNext(ResponseBody<String> answer) {
                saved[0] = true;
            }
        });
        waitFor(() -> saved[0]);
    }

    @Test
    public void theBGOrdersDrugIsEditedOnItsUsageScreen() {
        openTheConsultation("13800000001", "doctor123", "doc3001", "ADM5001");
        // The order's cart holds 硝苯地平缓释片, 10 mg once a day for 30 days.
        String order = "ORD-BG-" + UUID.randomUUID();
        DrugRecordDtoBean drug = new DrugRecordDtoBean();
        drug.setxId("d101");
        drug.setCommonName("硝苯地平缓释片");
        drug.setProductName("拜新同");
        drug.setDrugCode("X101");
        drug.setPrice(25.5);
        drug.setSingleDoes(10.0);
        drug.setDrugDosage(1.0);
        drug.setCycle(30);
        drug.setFrequencyId("f1");
        drug.setFrequencyDesc("每日1次");
        drug.setUsageId("u1");
        drug.setDrugUsageDesc("口服");
        drug.setDrugSpec("10mg*30片");
        drug.setMeasureNum(10.0);
        drug.setMeasureUnit("mg");
        drug.setMinBillPackingNum(30.0);
        drug.setWholePackingUnit("盒");
        toCart(order, drug);

        // The BG order's check screen, as its medical record opens it; a row's edit opens the usage screen.
        ARouter.getInstance().build("/MedicCloudRouter/elereceipe/baogong/BGCheckAdviceActivity")
                .withString("orderNumber", order).withString("admId", "ADM5001").navigation();
        // The route only records the start; screens.next supplies its intent to build the check
        // screen.
        BGCheckAdviceActivity check = screens.open(BGCheckAdviceActivity.class, screens.next(BGCheckAdviceActivity.class)).get();
        RecyclerView rows = check.findViewById(R.id.worktable_rv);
        // The row appears once the check screen has loaded the order from the server: one row, for
        // the drug added above.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.worktable_edit).performClick();
        Intent usageIntent = screens.next(BGDrugUsageActivity.class);
        // The check screen passes the consultation's admission id on to the usage screen.
        assertEquals("ADM5001", usageIntent.getStringExtra("admId"));
        BGDrugUsageActivity usage = screens.open(BGDrugUsageActivity.class, usageIntent).get();
        // The name is shown as the product name followed by the common name in full-width
        // parentheses.
        assertEquals("拜新同（硝苯地平缓释片）", ((TextView) usage.findViewById(R.id.worktable_drugName)).getText().toString());
        ((EditText) usage.findViewById(R.id.worktable_dosage)).setText("20");
        ((EditText) usage.findViewById(R.id.worktable_cycle)).setText("30");
        ((EditText) usage.findViewById(R.id.worktable_drugNumber)).setText("2");
        String update = "/cloud/medicalcloud/api/manage/drugItem/updateDrugRecordDetail";
        // The last update call before saving is kept so that the wait below can tell when a new
        // one is recorded.
        StubServer.Call before = lastCall(update);
        usage.findViewById(R.id.tvYongFaYongLiang).performClick();
        // The usage screen only finishes; the update request comes from the check screen
        // afterwards.
        assertTrue(usage.isFinishing());

        // The check screen saves the edit of its row and shows it.
        waitFor(() -> lastCall(update) != before);
        // The request carries the edited drug under drugRecordDto, and its single dose is now 20.0
        // instead of 10.0.
        assertEquals(20.0, lastCall(update).body.getAsJsonObject("drugRecordDto").get("singleDoes").getAsDouble(), 0.0);
        // The row is reloaded asynchronously, so the test waits until the single row shows the new
        // single dose.
        waitFor(() -> {
            List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
            return data.size() == 1 && ((CheckAdviceDetailsResEntity) data.get(0)).getSingleDoes() == 20.0;
        });
    }
}
