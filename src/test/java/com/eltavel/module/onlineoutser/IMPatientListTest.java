/*
 * Reaches the IM patient list the way the worktable does: through
 * DocOptTest.interactFromWorktable, then the interact page's row found by its text. It checks two
 * patient rows for the last message, gender, unread badge visibility and count, and a non-empty
 * time. row() measures and lays out the list before each lookup, so the view holder at that
 * position is bound. After each test the doctor.platform system property is cleared, so it doesn't
 * carry over to later tests in the same JVM.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.ui.activity.IMPatientListActivity;
import com.soldenia.doctor.worktable.activity.DoctorInterctActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's IM patient list, behind the worktable's 互动交流 page (the entry of the XaJde platform). */
@RunWith(RobolectricTestRunner.class)
public class IMPatientListTest {

    private static View row(RecyclerView list, int position) {
        // 1080x4000 gives room to lay out both rows; a position outside the laid-out range would
        // give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @After
    public void backToBy() {
        // clearProperty removes the value whether or not the test set it.
        System.clearProperty("doctor.platform");
    }

    @Test
    public void patientsShowTheirLastMessageAndUnreadCount() {
        // The worktable's 互动交流 page opens the list from its 患者消息 row.
        DoctorInterctActivity interact = com.soldenia.doctor.worktable.DocOptTest.interactFromWorktable();
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        // findViewsWithText searches the whole decor view for views labeled 患者消息, and the first
        // match is clicked.
        interact.getWindow().getDecorView().findViewsWithText(rows, "患者消息", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IMPatientListActivity page = Robolectric.buildActivity(IMPatientListActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.im_patient_list);
        // Rows are read only after both patients have loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View first = row(list, 0);
        assertEquals("刘强", text(first, R.id.patient_name));
        assertEquals("血压药吃完了", text(first, R.id.patient_message_type));
        // Everything read: no badge.
        assertEquals(View.GONE, first.findViewById(R.id.patient_message_number).getVisibility());

        View second = row(list, 1);
        assertEquals("王芳", text(second, R.id.patient_name));
        assertEquals("女", text(second, R.id.patient_gender));
        assertEquals("需要去医院吗？", text(second, R.id.patient_message_type));
        // An unread count of 2 makes the badge visible, with the count as its text.
        assertEquals(View.VISIBLE, second.findViewById(R.id.patient_message_number).getVisibility());
        assertEquals("2", text(second, R.id.patient_message_number));
        // Only checks that a time is shown, not its format.
        assertEquals(false, text(second, R.id.patient_time).isEmpty());
    }
}
