/*
 * Robolectric tests of prescription templates from three entries. From the drug search's 处方模板
 * button, a template's drugs are put into an order's cart. The list opened with the cfModel extra
 * deletes a template. The mine tab's entry creates a doctor's first template. next takes the next
 * started intent of a given class, and the screen is run from it through OpenScreens or
 * Robolectric.buildActivity. Lists are measured and laid out at a fixed size, so their rows exist
 * as bound children before the tests look inside them.
 */
package com.tormeria.doctor.medicloud;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnetor.module_prescripmodel.activity.CfModelListActivity;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.doctor.ui.workbh.activity.MainActivity;
import com.soldenia.doctor.worktable.WScreens;
import com.tormeria.doctor.medicloud.activity.DrugAdviceActivity;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonCheckAdviceActivity;
import com.tormeria.doctor.medicloud.activity.news.CommonDrugUsageActivity;
import com.soldenia.common.byh.util.VertifyDataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static com.soldenia.doctor.AppTestSupport.callCount;
import static com.soldenia.doctor.AppTestSupport.lastCall;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prescription templates: the mine centre's 处方模板 makes a doctor's first one, the drug
 * search's 处方模板 puts one into the cart, whose check screen shows it, and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
public class CfModelListTest {
    @org.junit.Rule
    public final OpenScreens screens = new OpenScreens();

    @org.junit.After
    public void closeTheConsultation() {
        // Closes the consultation screens that the first test opens through the CA helpers.
        com.tormeria.doctor.ca.CaTestSupport.closeAll();
    }

    /**
     * Signs in through the real login screen and waits until the login data is stored, since the
     * template list requests depend on it.
     */
    private static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor123");
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
    }

    /**
     * Waits until the adapter holds exactly count rows, then lays the list out at 1080x1920 so
     * view holders exist. A smaller count lets callers wait for a deletion to reach the list.
     */
    private static RecyclerView rows(CfModelListActivity screen, int count) {
        RecyclerView list = screen.findViewById(com.calnetor.module_prescripmodel.R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Each poll takes one started intent and drops it if its class does not match, so earlier
     * unrelated starts are consumed on the way.
     */
    private static Intent next(Class<?> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(cls.getName()));
        return next[0];
    }

    /**
     * The 4000-pixel height lets every row of these short lists be bound at once.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    @Test
    public void theDrugSearchsTemplatesPutATemplatesDrugsIntoTheCart() {
        // The YC doctor's consultation (its hospital offers the drug search's templates): taken,
        // its record written, then the category picker's 西药 tile.
        com.tormeria.doctor.ca.ConsultationSteps.writeTheRecord(com.tormeria.doctor.ca.ConsultationSteps.takeTheConsultation("13800000051", "doctor051"), record -> { });
        SelectCategoryDrugActivity category = screens.open(SelectCategoryDrugActivity.class, next(SelectCategoryDrugActivity.class)).get();
        category.findViewById(R.id.xiyaozhongchengyao).performClick();
        DrugAdviceActivity search = screens.open(DrugAdviceActivity.class, next(DrugAdviceActivity.class)).get();
        // The order's cart, asked for after the screen shows, is empty.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        TextView selected = search.findViewById(R.id.worktable_select_list);
        waitFor(() -> search.getString(R.string.zanwuyaopinxuanze).contentEquals(selected.getText()));
        TextView templates = search.findViewById(R.id.titleRight);
        assertEquals("处方模板", templates.getText().toString());
        templates.performClick();
        CfModelListActivity screen = Robolectric.buildActivity(CfModelListActivity.class, next(CfModelListActivity.class)).setup().get();
        // Opened from the drug search, the list hides its create button, so it can only pick a
        // template.
        assertEquals(View.GONE, screen.findViewById(com.calnetor.module_prescripmodel.R.id.cfListClickView).getVisibility());
        RecyclerView list = screen.findViewById(com.calnetor.module_prescripmodel.R.id.mRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        // Scans the laid-out rows for the template by its name, keeping the last match.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.calnetor.module_prescripmodel.R.id.cfModelDrugName);
            if ("降压联合方".contentEquals(name.getText())) row = list.getChildAt(i);
        }
        String use = "/cloud/medicalcloud/api/presTemplate/shopPingSaveTemple";
        // Counted before the click, so the wait below expects exactly one more call.
        int sent = callCount(use);
        row.findViewById(com.calnetor.module_prescripmodel.R.id.cfModelYYFrame).performClick();
        // Choosing a template finishes the list at once; the drug search then sends its drugs to
        // the cart.
        assertTrue(screen.isFinishing());

        // The drug search sends the template's drugs, each with its price times its amount, into its cart.
        waitFor(() -> callCount(use) == sent + 1);
        com.google.gson.JsonArray items = lastCall(use).body.getAsJsonArray("items");
        // priceDrugDosage joins the unit price and the amount with an asterisk: the second drug is
        // 25.5 times 1.0.
        assertEquals("￥25.5*1.0", items.get(1).getAsJsonObject().get("priceDrugDosage").getAsString());
        waitFor(() -> {
            // Idling the main looper on every poll lets the cart refresh reach the label between
            // checks.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return "已选中 2 样药品".equals(selected.getText().toString());
        });

        // The check screen shows the template's rows with their charges.
        search.findViewById(R.id.mediccloud_gocheck).performClick();
        CommonCheckAdviceActivity check = screens.open(CommonCheckAdviceActivity.class, next(CommonCheckAdviceActivity.class)).get();
        RecyclerView rows = check.findViewById(R.id.worktable_rv);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        layout(rows);
        // The check screen shows the same 25.5 with two decimals as ¥25.50.
        assertEquals("¥25.50", String.join("", WScreens.texts(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.price))));
    }

    @Test
    public void deletingATemplateRemovesItHereAndOnTheServer() {
        logIn();
        // The cfModel extra opens the list in the mode where a row's use button deletes the
        // template; the logged-in doctor starts with two templates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CfModelListActivity.class).putExtra("cfModel", true);
        CfModelListActivity screen = Robolectric.buildActivity(CfModelListActivity.class, intent).setup().get();
        View first = rows(screen, 2).findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(com.calnetor.module_prescripmodel.R.id.cfModelYYFrame).performClick();
        // Waits for the list to drop to one row after the delete.
        rows(screen, 1);

        // A new screen reloads from the server, so the one remaining template shows the deletion
        // reached the server and not only this list.
        CfModelListActivity again = Robolectric.buildActivity(CfModelListActivity.class, intent).setup().get();
        View left = rows(again, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("糖尿病合并高血压", ((TextView) left.findViewById(com.calnetor.module_prescripmodel.R.id.cfModelDrugName)).getText().toString());
    }

    @Test
    public void theMineCentresTemplatesMakeADoctorsFirstTemplate() {
        MainActivity main = WScreens.startLoggedIn("13800000002", "doctor456");
        // Sticky events left on the default bus are removed before the mine tab is opened.
        EventBus.getDefault().removeAllStickyEvents();
        main.findViewById(com.soldenia.doctor.R.id.mainTabMine).performClick();
        waitFor(() -> main.findViewById(com.soldenia.doctor.R.id.mineCfModel) != null);
        main.findViewById(com.soldenia.doctor.R.id.mineCfModel).performClick();
        CfModelListActivity screen = Robolectric.buildActivity(CfModelListActivity.class, next(CfModelListActivity.class)).setup().get();
        // Opened from the mine centre, the list shows its create button.
        assertEquals(View.VISIBLE, screen.findViewById(com.calnetor.module_prescripmodel.R.id.cfListClickView).getVisibility());

        // 新建处方模板 asks for a name of at most 15 characters.
        screen.findViewById(com.calnetor.module_prescripmodel.R.id.cfListClickView).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(com.soldenia.doctor.libdata.R.id.commonEditDialogEdit);
        dialog.findViewById(com.soldenia.doctor.libdata.R.id.commonEditDialogOk).performClick();
        // An empty name is refused with a toast, and the dialog stays up for the next attempt.
        assertEquals("请输入模板名称", latestToastText());
        name.setText("一二三四五六七八九十一二三四五六七八");
        // The edit keeps only the first 15 of the 18 characters typed.
        assertEquals("一二三四五六七八九十一二三四五", name.getText().toString());
        name.setText("降压常用方");
        dialog.findViewById(com.soldenia.doctor.libdata.R.id.commonEditDialogOk).performClick();

        // Its drugs are picked as for a prescription, then saved as the template.
        SelectCategoryDrugActivity category = Robolectric.buildActivity(SelectCategoryDrugActivity.class, next(SelectCategoryDrugActivity.class)).setup().get();
        category.findViewById(R.id.xiyaozhongchengyao).performClick();
        DrugAdviceActivity search = Robolectric.buildActivity(DrugAdviceActivity.class, next(DrugAdviceActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.mediccloud_searchContent)).setText("硝苯");
        RecyclerView results = search.findViewById(R.id.mediccloud_contentRv);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1);
        layout(results);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.worktable_add).performClick();
        ActivityController<CommonDrugUsageActivity> dosageScreen = Robolectric.buildActivity(CommonDrugUsageActivity.class, next(CommonDrugUsageActivity.class)).setup();
        CommonDrugUsageActivity dosage = dosageScreen.get();
        // Waits for the default frequency to load before the dosage and the days are typed.
        waitFor(() -> "每日1次".equals(((TextView) dosage.findViewById(R.id.worktable_time)).getText().toString()));
        ((EditText) dosage.findViewById(R.id.worktable_dosage)).setText("10");
        ((EditText) dosage.findViewById(R.id.worktable_cycle)).setText("30");
        // The drug number is worked out by the screen from a dosage of 10 over 30 days, and comes
        // to 1.
        waitFor(() -> "1".equals(((TextView) dosage.findViewById(R.id.worktable_drugNumber)).getText().toString()));
        dosage.findViewById(R.id.tvYongFaYongLiang).performClick();
        // Closing the dosage screen after confirming hands the drug back to the search, whose
        // label then counts one drug.
        dosageScreen.pause().stop().destroy();
        waitFor(() -> "已选中 1 样药品".equals(((TextView) search.findViewById(R.id.worktable_select_list)).getText().toString()));
        TextView save = search.findViewById(R.id.mediccloud_gocheck);
        // In template mode, the search's check button reads 保存模版 and saves the cart as the
        // template.
        assertEquals("保存模版", save.getText().toString());
        save.performClick();

        waitFor(() -> "保存处方模板成功".equals(latestToastText()));
        // After the save, the app starts the list again, and it shows the new template as the
        // doctor's only one.
        CfModelListActivity again = Robolectric.buildActivity(CfModelListActivity.class, next(CfModelListActivity.class)).setup().get();
        View first = rows(again, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("降压常用方", ((TextView) first.findViewById(com.calnetor.module_prescripmodel.R.id.cfModelDrugName)).getText().toString());
    }
}
