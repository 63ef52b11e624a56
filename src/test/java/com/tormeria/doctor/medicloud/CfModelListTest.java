package com.tormeria.doctor.medicloud;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnetor.module_prescripmodel.activity.CfModelListActivity;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.norbetro.EventModel;
import com.soldenia.common.byh.util.VertifyDataUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prescription template list (P12): its route, the rows, using one and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class CfModelListTest {
    private final List<EventModel> used = new ArrayList<>();

    @Subscribe
    public void onUse(EventModel event) {
        used.add(event);
    }

    private static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor123");
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
    }

    private static RecyclerView rows(CfModelListActivity screen, int count) {
        RecyclerView list = screen.findViewById(com.calnetor.module_prescripmodel.R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void routeOpensTheListAndUsingATemplateHandsItToTheDrugScreen() {
        logIn();
        ARouter.getInstance().build("/CfModelRouter/cfModel/CfModelListActivity").withBoolean("cfModel", false).withBoolean("cfModelNew", false).withInt("DrugType", 4).navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CfModelListActivity.class.getName(), started.getComponent().getClassName());

        CfModelListActivity screen = Robolectric.buildActivity(CfModelListActivity.class, started).setup().get();
        View first = rows(screen, 2).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("高血压常用方", ((TextView) first.findViewById(com.calnetor.module_prescripmodel.R.id.cfModelDrugName)).getText().toString());

        EventBus.getDefault().register(this);
        try {
            first.findViewById(com.calnetor.module_prescripmodel.R.id.cfModelYYFrame).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, used.size());
        assertEquals(9011000, used.get(0).getWhta());
        assertTrue(used.get(0).getMsg().contains("高血压常用方"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingATemplateRemovesItHereAndOnTheServer() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CfModelListActivity.class).putExtra("cfModel", true);
        CfModelListActivity screen = Robolectric.buildActivity(CfModelListActivity.class, intent).setup().get();
        View first = rows(screen, 2).findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(com.calnetor.module_prescripmodel.R.id.cfModelYYFrame).performClick();
        rows(screen, 1);

        CfModelListActivity again = Robolectric.buildActivity(CfModelListActivity.class, intent).setup().get();
        View left = rows(again, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("糖尿病合并高血压", ((TextView) left.findViewById(com.calnetor.module_prescripmodel.R.id.cfModelDrugName)).getText().toString());
    }

    @Test
    public void aNewTemplateNeedsANameOfAtMost15Characters() {
        logIn();
        CfModelListActivity screen = Robolectric.buildActivity(CfModelListActivity.class).setup().get();
        rows(screen, 2);
        screen.findViewById(com.calnetor.module_prescripmodel.R.id.cfListClickView).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(com.soldenia.doctor.libdata.R.id.commonEditDialogEdit);

        dialog.findViewById(com.soldenia.doctor.libdata.R.id.commonEditDialogOk).performClick();
        assertEquals("请输入模板名称", latestToastText());
        assertTrue(dialog.isShowing());

        name.setText("一二三四五六七八九十一二三四五六七八");
        assertEquals("一二三四五六七八九十一二三四五", name.getText().toString());
    }
}
