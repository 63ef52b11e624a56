/*
 * Checks that the diagnosis note screen, opened from a live consultation chat, stores the typed
 * note on the device under the consultation's admission id and then goes on to the drug category
 * picker. The IM service is created after login, and the test waits for the doctor's IM id before
 * it starts the chat. The chat must have its case loaded before the note is routed, because the
 * note screen works on that consultation. The finally block removes the stored note and then
 * destroys the note and chat screens, so no state reaches later tests.
 */
package com.tormeria.doctor.medicloud;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.soldenia.common.byh.global.router.MedicRouter;
import com.soldenia.common.byh.service.HosNodeFactory;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.worktable.WorktableSteps;
import com.soldenia.util.common.SPUtils;
import com.tormeria.doctor.medicloud.activity.ElelDiaDescribeAvitity;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The diagnosis note of the consultation open in the chat, kept under its admission, then on
 * to the drug categories.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaDescribeTest {
    /**
     * Takes the most recent activity start recorded by the shadow application; each call consumes
     * one start, so calls must follow the starts in order.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void noteOfTheOpenConsultationIsSavedUnderItsAdmissionThenDrugCategoriesOpen() {
        WorktableSteps.logIn("13800000001", "doctor123");
        HosNodeFactory.createImService(VertifyDataUtil.getInstance().getAppCode());
        // The IM id of the logged-in doctor appearing shows the IM service is ready for the chat.
        waitFor(() -> "doc3001".equals(IMManager.INSTANCE.getUserId()));
        // The consultation's chat is open; its case (the patient of admission ADM5001) comes from the server.
        OnlineChattingActivity.launch(RuntimeEnvironment.getApplication(), new ChatProps("ADM5001", "ADM5001"));
        ActivityController<OnlineChattingActivity> chat = Robolectric.buildActivity(OnlineChattingActivity.class, nextStarted()).setup();
        // Stays null until the note screen is built, so the finally block destroys only a screen
        // that exists.
        ActivityController<ElelDiaDescribeAvitity> note = null;
        try {
            // Routing before the case arrives would open the note without its consultation's
            // patient.
            waitFor(() -> chat.get().getCaseRes() != null);

            // The chat activity is passed as the navigation context, so the note screen is started
            // from the chat.
            ARouter.getInstance().build(MedicRouter.WORK_TABLE_ELE_GETRECIPE).navigation(chat.get());
            Intent started = nextStarted();
            assertEquals(ElelDiaDescribeAvitity.class.getName(), started.getComponent().getClassName());
            note = Robolectric.buildActivity(ElelDiaDescribeAvitity.class, started).setup();
            ElelDiaDescribeAvitity screen = note.get();
            EditText text = screen.findViewById(R.id.mediccloud_diagdesrcibe);
            TextView save = screen.findViewById(R.id.vToolRightTextView);
            // A new note starts empty because nothing is stored yet for this admission.
            assertEquals("", text.getText().toString());

            text.setText("上呼吸道感染");
            // The counter shows typed characters over the limit: six characters, of at most 400.
            assertEquals("6/400", ((TextView) screen.findViewById(R.id.mediccloud_indexnumber)).getText().toString());
            save.performClick();
            assertEquals("保存成功", latestToastText());
            // The note is read back from shared preferences by the admission id used as the key.
            assertEquals("上呼吸道感染", SPUtils.getSharedStringData(RuntimeEnvironment.getApplication(), "ADM5001"));
            assertEquals(SelectCategoryDrugActivity.class.getName(), nextStarted().getComponent().getClassName());
            // Back on the note it is read-only and only goes on.
            assertEquals("下一步", save.getText().toString());
            assertFalse(text.isFocusable());
        } finally {
            // The note is local to this phone: it goes, so later tests find none.
            RuntimeEnvironment.getApplication().getSharedPreferences("config", android.content.Context.MODE_PRIVATE).edit().remove("ADM5001").commit();
            if (note != null) note.pause().stop().destroy();
            chat.pause().stop().destroy();
        }
    }
}
