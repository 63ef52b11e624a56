/*
 * Checks the herbal dosage screen: usage tags loaded from the server, the dose stepping up, and
 * the prompt shown when the herb is already in the order's cart. The test instance subscribes to
 * the default EventBus, so each DrugAdviceUsageEntity the screen posts on commit lands in chosen,
 * and the assertions read the results from there. open posts the herb as a sticky event, starts
 * the screen through its companion startSelf and records the controller, and the finally block
 * unregisters the test and destroys any recorded screen still alive. The order matters: login,
 * first dose, save to the cart through MainModel, then reopen.
 */
package com.tormeria.doctor.medicloud;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ReflectUtils;
import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.rx.SampleObserver;
import com.tormeria.doctor.medicloud.activity.baogong.zy.BGZyDrugUsageActivity;
import com.tormeria.doctor.medicloud.entity.DrugAdviceItemBean;
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity;
import com.tormeria.doctor.medicloud.entity.res.ItemListBean;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.widget.TisanesWayView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The herbal dosage screen (herbal pieces): the usage tags come from the server, the count
 * steps up, and a herb already in the order's cart asks before it is prescribed again.
 */
@RunWith(RobolectricTestRunner.class)
public class HerbalDosageTest {
    /**
     * One order number is used for both openings and for the cart save, so the second opening
     * finds the herb saved under the same order.
     */
    private static final String ORDER = "ORD-H1-HERB";
    private final List<DrugAdviceUsageEntity> chosen = new ArrayList<>();

    @Subscribe
    public void onChosen(DrugAdviceUsageEntity entity) {
        // The size of chosen counts the screen's posts, so a post that never arrives leaves the
        // later waits unmet.
        chosen.add(entity);
    }

    /** The screens this test opened, closed at its end so that they leave the event bus. */
    private static final List<ActivityController<BGZyDrugUsageActivity>> screens = new ArrayList<>();

    private static ActivityController<BGZyDrugUsageActivity> open(android.app.Activity from, ItemListBean herb) {
        // Posted sticky before the start, so the screen built afterwards still receives the herb
        // when it registers later.
        EventBus.getDefault().postSticky(new DrugAdviceItemBean(0).setItemListBean(herb));
        BGZyDrugUsageActivity.Companion.startSelf(from, herb, ORDER, "70085", "", 3, 1, 0);
        // Captures the Intent the calling activity started, which carries the arguments given to
        // startSelf.
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityController<BGZyDrugUsageActivity> controller = Robolectric.buildActivity(BGZyDrugUsageActivity.class, started).setup();
        screens.add(controller);
        BGZyDrugUsageActivity screen = controller.get();
        TisanesWayView tags = screen.findViewById(R.id.zy_use_way);
        // Waits for exactly three usage tags and for the private drugDetailsList, read by
        // reflection, to be set, so no click happens before the screen has loaded.
        waitFor(() -> tags.getAdapter().getCount() == 3 && ReflectUtils.reflect(screen).field("drugDetailsList").get() != null);
        return controller;
    }

    @Test
    public void aHerbIsDosedAndAHerbAlreadyInTheCartAsksFirst() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText("13800000001");
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText("doctor123");
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        // Login data must exist before any dosage screen is opened.
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);

        ItemListBean herb = new ItemListBean();
        herb.setCommonName("黄芪");
        herb.setxId("d201");
        herb.setDrugCode("Z201");
        herb.setPrice("0.30");
        // Registered before the first opening so the commit's post reaches onChosen, and the try
        // block makes sure it is unregistered even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            ActivityController<BGZyDrugUsageActivity> firstScreen = open(login, herb);
            BGZyDrugUsageActivity first = firstScreen.get();
            assertEquals("先煎", ((TisanesWayView) first.findViewById(R.id.zy_use_way)).getAdapter().getItem(0).getUsageDesc());
            first.findViewById(R.id.tvAdd).performClick();
            first.findViewById(R.id.tvAdd).performClick();
            // Two clicks on tvAdd from a starting count of 1 give 1 to 2 to 3.
            assertEquals("3", ((TextView) first.findViewById(R.id.worktable_dosage)).getText().toString());
            first.findViewById(R.id.sureCommit).performClick();
            // the cart is empty: the herb goes back at once
            assertEquals(1, chosen.size());
            // singleDoes carries that count as a double, so 3 becomes 3.0, compared with zero
            // tolerance.
            assertEquals(3.0, chosen.get(0).getDrugRecordDto().getSingleDoes(), 0.0);
            assertTrue(first.isFinishing());
            // Takes the first screen through its lifecycle now, so only the second one is alive
            // when the herb is prescribed again.
            firstScreen.pause().stop().destroy();

            // the drug screen puts it into the order's cart
            DrugAdviceUsageEntity toCart = chosen.get(0);
            // The cart save needs the same order number and app code the screen was opened with.
            toCart.setOrderNumber(ORDER);
            toCart.setAppCode("70085");
            // A one-element array lets the anonymous observer set a flag that the lambda below
            // reads.
            boolean[] saved = {false};
            new MainModel().addSingleDrugUsage(toCart).subscribe(new SampleObserver<ResponseBody<String>>() {
                @Override
                public void onNext(ResponseBody<String> answer) {
                    saved[0] = true;
                }
            });
            waitFor(() -> saved[0]);

            // The same herb again, now that the cart holds it, so commit asks first.
            BGZyDrugUsageActivity again = open(login, herb).get();
            again.findViewById(R.id.sureCommit).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            // Nothing is posted while the dialog waits for an answer.
            assertEquals(1, chosen.size());
            // After the neutral button the screen posts the herb a second time and finishes, as
            // the waits below check.
            ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            waitFor(() -> chosen.size() == 2);
            assertEquals("Z201", chosen.get(1).getDrugRecordDto().getDrugCode());
            assertTrue(again.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
            for (ActivityController<BGZyDrugUsageActivity> c : screens) {
                // A screen the test already destroyed is skipped, since destroying it again would
                // throw.
                if (!c.get().isDestroyed()) c.destroy();
            }
        }
    }
}
