/*
 * Drives the app's shared login, update, push-store, image-viewer, bottom-list, menu-gate and
 * paged-list code inside Robolectric, with every request answered by the replacement server that
 * AppTestSupport starts. The static block forces that server up before any test runs. login fills
 * in and submits the real login screen and blocks until login data is stored, so later calls go
 * out as a signed-in doctor. Push tests write through the Room DAO on worker threads and read
 * results back as EventBus events collected by Events. The UI tests measure and lay out their
 * lists by hand so that rows exist to click.
 */
package com.soldenia.common.byh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.verlogin.activity.LoginActivity;
import com.soldenia.common.byh.activity.MulitImageShowActivity;
import com.soldenia.common.byh.adapter.ImageBoxAdapter;
import com.soldenia.common.byh.db.DB;
import com.soldenia.common.byh.db.entity.ByPushEntity;
import com.soldenia.common.byh.db.impl.PushPresenter;
import com.soldenia.common.byh.entity.UpdateDataEntity;
import com.soldenia.common.byh.event.ByPushListEvent;
import com.soldenia.common.byh.event.VerClickItemDispatch;
import com.soldenia.common.byh.help.ComBottomListDialogHelper;
import com.soldenia.common.byh.present.impl.UpdatePresenter;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.doctor.AppTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared presenters, helpers and the push store, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SharedCallsTest {
    static {
        // Touching the static field initializes AppTestSupport, which starts the server and sets
        // the server property before the app under test reads it.
        AppTestSupport.SERVER.getClass();
    }

    /**
     * Goes through the real login screen rather than setting login data, so the stored session is
     * whatever the server returned. waitFor runs the main looper until that answer has been saved,
     * and fails after its timeout if it never is.
     */
    static void login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(com.soldenia.doctor.R.id.loginPassword)).setText(password);
        login.findViewById(com.soldenia.doctor.R.id.loginSubmit).performClick();
        waitFor(() -> VertifyDataUtil.getInstance().getLoginData() != null);
    }

    /**
     * Asks for an update with 20 as the second argument. The seed has nothing newer, so only the
     * toast is expected and the callback is never handed a text, leaving info[0] null.
     */
    @Test
    public void manualUpdateCheckToastsWhenNothingIsNewer() {
        String[] info = new String[1];
        new UpdatePresenter().clickCheckUpdate(text -> info[0] = text, 20);
        waitFor(() -> "已经是最新版本".equals(latestToastText()));
        assertNull(info[0]);
    }

    /**
     * Subscriber that records every push-list and update event in arrival order, so the test can
     * pick them out by position. It must be unregistered after use, or it stays on the default
     * bus.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(ByPushListEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(UpdateDataEntity event) {
            seen.add(event);
        }
    }

    /**
     * Builds a push whose key equals its message id, so one string identifies it both in the store
     * and in the assertions.
     */
    private static ByPushEntity push(String busMsgId, String businessType, long time) {
        ByPushEntity entity = new ByPushEntity();
        entity.setBusMsgId(busMsgId);
        entity.setPushKey(busMsgId);
        entity.setBusinessType(businessType);
        entity.setCreateTime(time);
        return entity;
    }

    @Test
    public void pushesAreStoredListedAndMarkedRead() throws InterruptedException {
        login("13800000001", "doctor123");
        // Room refuses queries on the main thread, so the three saves run on their own thread, and
        // join waits for all of them before anything is listed.
        Thread saver = new Thread(() -> {
            DB.getInstance().pushDao().savePush(push("a", "JKGL", 1));
            DB.getInstance().pushDao().savePush(push("b", "JKGL", 2));
            DB.getInstance().pushDao().savePush(push("c", "300", 3));
        });
        saver.start();
        saver.join();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            PushPresenter presenter = new PushPresenter();
            presenter.getUnreadPushList();
            waitFor(() -> events.seen.size() == 1);
            ByPushListEvent unread = (ByPushListEvent) events.seen.get(0);
            // All three saved pushes come back ordered by createTime descending: times 3, 2 and 1
            // give c, b, a.
            assertEquals("2", unread.getTag());
            assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList(unread.getList().get(0).getBusMsgId(), unread.getList().get(1).getBusMsgId(), unread.getList().get(2).getBusMsgId()));

            // Marking JKGL read is announced with an UpdateDataEntity rather than a list, which is
            // why the wait checks the type of the second event.
            presenter.readPushByBusType("JKGL");
            waitFor(() -> events.seen.size() == 2 && events.seen.get(1) instanceof UpdateDataEntity);
            presenter.getPushListByUnBusType("300");
            waitFor(() -> events.seen.size() == 3);
            assertTrue(((ByPushListEvent) events.seen.get(2)).getList().isEmpty());
            // With the two JKGL pushes read, one of the three, c, is still unread.
            presenter.getUnreadPushList();
            waitFor(() -> events.seen.size() == 4);
            assertEquals(1, ((ByPushListEvent) events.seen.get(3)).getList().size());
        } finally {
            // Done in finally so that the subscriber leaves the shared bus even when an assertion
            // fails.
            EventBus.getDefault().unregister(events);
        }

        // The online variants go through the server, so success is judged by the path of the last
        // call the server recorded.
        new PushPresenter().readPushEntitiesByTypeOnline(org.robolectric.RuntimeEnvironment.getApplication(), "JKGL");
        waitFor(() -> AppTestSupport.SERVER.calls.get(AppTestSupport.SERVER.calls.size() - 1).path.endsWith("readPushByBusType"));
        // The server's unread pushes are kept on the device through the IPushSaveCallback provider.
        new PushPresenter().getPushEntitiesByTypeOnline(org.robolectric.RuntimeEnvironment.getApplication(), 3001, 3);
        waitFor(() -> {
            try {
                // Each poll reads the whole store on an executor thread because Room rejects the
                // main thread. The checked exceptions of get are wrapped because a BooleanSupplier
                // can't throw them. The poll expects the seed's push keyed SF-7 with business type
                // 300.
                return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> DB.getInstance().pushDao().getPushAllList()).get()
                        .stream().anyMatch(p -> "SF-7".equals(p.getPushKey()) && "300".equals(p.getBusinessType()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void imageBoxOpensTheViewerAtTheTappedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ImageBoxAdapter(new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png"))));
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 2000));
        // RecyclerView creates row views only when it is measured and laid out, so the list is
        // sized 400 by 2000 by hand to make all three rows exist before the second row's icon is
        // tapped.
        list.measure(400, 2000);
        list.layout(0, 0, 400, 2000);
        list.getChildAt(1).findViewById(com.soldenia.doctor.libdata.R.id.icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MulitImageShowActivity.class.getName(), intent.getComponent().getClassName());
        MulitImageShowActivity viewer = Robolectric.buildActivity(MulitImageShowActivity.class, intent).setup().get();
        // The viewer is started from the captured intent: tapping index 1 of 3 images shows as the
        // one-based "2/3".
        assertEquals("2/3", ((TextView) viewer.findViewById(com.soldenia.doctor.libdata.R.id.vImageIndex)).getText().toString());
    }

    /**
     * Plain item type for the bottom list. Its name field is passed to bindData by name, and the
     * row-text assertion shows that the list displays that field.
     */
    public static class Dept {
        String name;

        Dept(String name) {
            this.name = name;
        }
    }

    @Test
    public void bottomListHandsOnThePickedItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A dialog with an empty list and a no-op callback is shown first; getLatestDialog then
        // returns the second, populated one.
        ComBottomListDialogHelper.<Dept>with(activity).bindData(new ArrayList<>(), (item, position) -> {
        }).show();
        Dept[] picked = new Dept[1];
        List<Dept> depts = Arrays.asList(new Dept("内科"), new Dept("外科"));
        ComBottomListDialogHelper.<Dept>with(activity).bindData(depts, "name", (item, position) -> picked[0] = item).bindTitle("科室").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing ok before any row is picked gives the toast 请选择.
        dialog.findViewById(com.soldenia.doctor.libdata.R.id.ok).performClick();
        assertEquals("请选择", latestToastText());
        RecyclerView rv = dialog.findViewById(com.soldenia.doctor.libdata.R.id.mRv);
        // Rows exist only after measure and layout; each row is itself the TextView holding the
        // name.
        rv.measure(400, 2000);
        rv.layout(0, 0, 400, 2000);
        assertEquals("外科", ((TextView) rv.getChildAt(1)).getText().toString());
        rv.getChildAt(1).performClick();
        dialog.findViewById(com.soldenia.doctor.libdata.R.id.ok).performClick();
        assertEquals("外科", picked[0].name);
    }

    @Test
    public void menuClicksNeedALoggedInCertifiedAccount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ran = new boolean[1];
        VerClickItemDispatch dispatch = new VerClickItemDispatch();
        // The dispatch is bound to the activity so that, while nobody is logged in, dispatchStatus
        // can start LoginActivity from it instead of running the action.
        dispatch.registerDispatch(activity);
        dispatch.dispatchStatus(true, () -> ran[0] = true);
        assertFalse(ran[0]);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "doctor123");
        // After a real login, the same call runs the action at once.
        dispatch.dispatchStatus(true, () -> ran[0] = true);
        assertTrue(ran[0]);
    }

    @Test
    public void pagedListReplacesOnTheFirstPageAndShowsTheEmptyLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.scwang.smartrefresh.layout.SmartRefreshLayout layout = new com.scwang.smartrefresh.layout.SmartRefreshLayout(activity);
        com.chad.library.adapter.base.BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder> adapter =
                new com.chad.library.adapter.base.BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder>(com.soldenia.doctor.libdata.R.layout.com_bottom_autoheihgt_list_dialog, new ArrayList<>()) {
                    @Override
                    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, String item) {
                    }
                };
        List<Integer> asked = new ArrayList<>();
        // Every page request is recorded through asked::add. The page size of 2 and the empty
        // layout set here decide how onSuccess treats an answer.
        com.soldenia.common.util.SmartRefreshHelper<String> helper = com.soldenia.common.util.SmartRefreshHelper.with(layout, adapter)
                .setPerPageCount(2).setEmptyId(com.soldenia.doctor.libdata.R.layout.commbyh_by_state_empty).init(asked::add);
        helper.requestFirstPage(false);
        helper.onSuccess(Arrays.asList("a", "b"));
        assertEquals(Arrays.asList("a", "b"), adapter.getData());
        helper.requestFirstPage(false);
        // An empty answer to a first-page request replaces the two items rather than appending to
        // them, so the data ends empty.
        helper.onSuccess(new ArrayList<>());
        // Each requestFirstPage asks for page 0, hence two zeros.
        assertEquals(Arrays.asList(0, 0), asked);
        assertTrue(adapter.getData().isEmpty());
        // With no data, the adapter still reports one item: the row of the empty layout.
        assertEquals(1, adapter.getItemCount());
    }
}
