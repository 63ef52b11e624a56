/*
 * Opens the family-doctor consultation list by its literal ARouter path, after logging in and
 * starting the module. It checks the one consultation row's text fields, then checks that tapping
 * the row starts the chat with the right ChatProps. OrderDetailsTest.nextStarted picks the started
 * Intent by activity class.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.familydoctor.YiDongFamilyIMListActivity;
import com.eltavel.module.onlineoutser.familydoctor.YiDongOnlineChattingActivity;
import com.eltavel.module.onlineoutser.im.other.ChatProps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The family-doctor consultation list, by the route the worktable's family-doctor entries open. */
@RunWith(RobolectricTestRunner.class)
public class FamilyIMListTest {

    /**
     * Reads a TextView's text from a bound row; a wrong id or a non-TextView fails with an
     * exception.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void consultationsShowAndARowOpensItsChat() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        // The literal path pins the route string that the worktable's family-doctor entries use.
        ARouter.getInstance().build("/OnlineConsultationRouter/elereceipe/edit/FamilyIMActivity").navigation();
        ActivityController<YiDongFamilyIMListActivity> page = Robolectric.buildActivity(YiDongFamilyIMListActivity.class,
                OrderDetailsTest.nextStarted(YiDongFamilyIMListActivity.class)).setup();
        RecyclerView list = page.get().findViewById(R.id.family_im_list);
        // Rows are read only after the adapter holds the single consultation the stub returns.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // An explicit measure and layout at 1080x4000 makes the RecyclerView bind its rows;
        // without a layout pass findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The name field joins name, gender and age with slashes, and unread shows the count as
        // plain text.
        assertEquals("王芳/女/34岁", text(row, R.id.name));
        assertEquals("您好，头痛多久了？", text(row, R.id.his));
        assertEquals("2", text(row, R.id.unread));
        assertEquals("咨询中", text(row, R.id.status));

        row.performClick();
        Intent chat = OrderDetailsTest.nextStarted(YiDongOnlineChattingActivity.class);
        // ChatProps travels as a Serializable extra named props; its peer and sub id come from the
        // consultation row.
        ChatProps props = (ChatProps) chat.getSerializableExtra("props");
        assertEquals("pat_adm5001", props.getPeer());
        assertEquals("ADM5001", props.getSubId());
        // Tears the list down through pause, stop and destroy, in lifecycle order.
        page.pause().stop().destroy();
    }
}
