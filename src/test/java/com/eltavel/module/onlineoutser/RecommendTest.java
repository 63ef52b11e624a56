/*
 * Logs in through ChatSteps, passes a 复诊提醒 push through the Umeng message handler, sends the
 * notification it posts and opens the order chat that this starts. From the chat's function panel
 * it opens, in turn, the screens for recommending a doctor, another service and an article, acts
 * on their rows, and checks the toasts and the recommendations SERVER records. Both tests also
 * call IMRecommendDoctorsServicesViewModel directly, with value waiting on each LiveData it
 * returns. rows measures and lays out a screen's recommend_list on every call, so row views exist
 * when read.
 */
package com.eltavel.module.onlineoutser;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.module.onlineoutser.data.req.RecommendArticleSearch;
import com.eltavel.module.onlineoutser.data.req.RecommendDoctorsData;
import com.eltavel.module.onlineoutser.data.res.ArticleListItem;
import com.eltavel.module.onlineoutser.data.res.DoctorHistoryRecommendListItem;
import com.eltavel.module.onlineoutser.data.res.PatientRecommendDoctorParam;
import com.eltavel.module.onlineoutser.data.res.PatientSearchDoctor;
import com.eltavel.module.onlineoutser.model.IMRecommendDoctorsServicesViewModel;
import com.eltavel.module.onlineoutser.ui.activity.IMRecommendArticleActivity;
import com.eltavel.module.onlineoutser.ui.activity.IMRecommendDoctorsActivity;
import com.eltavel.module.onlineoutser.ui.activity.IMRecommendOtherServiceActivity;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.eltavel.module.onlineoutser.widget.FuncPanel;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.soldenia.doctor.AppTestSupport.SERVER;
import static com.soldenia.doctor.AppTestSupport.latestToastText;
import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommending the doctor's other services, other doctors and articles to an order's patient,
 * from the panel of the chat that a 复诊提醒 push (wyfztx) opens: ADM5001, 13800000001's
 * family-doctor order.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * The push handler, the notification manager and the started-intent queue all work through
     * this one application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        ChatSteps.logIn("13800000001", "doctor123", "doc3001");
    }

    /**
     * Reads the LiveData with getValue and no observer, polling until the request has set a value.
     */
    private static <T> T value(MutableLiveData<T> data) {
        waitFor(() -> data.getValue() != null);
        return data.getValue();
    }

    /** The 复诊提醒 push of ADM5001, its notification tapped: the order's chat, its case loaded. */
    private OnlineChattingActivity chatFromPush() throws Exception {
        // The extra block carries the actionCode wyfztx and admId ADM5001 that lead to the order
        // chat the test needs.
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(new JSONObject(
                "{\"body\":{\"ticker\":\"复诊提醒\",\"title\":\"复诊提醒\",\"text\":\"王芳的复诊\"},\"extra\":{\"pushKey\":\"FZTX-5001\","
                        + "\"pushCode\":\"301\",\"actionCode\":\"wyfztx\",\"userId\":\"pat_adm5001\",\"admId\":\"ADM5001\"}}")));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the single notification that the handler posts for this push.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        // Sending the content intent does what a tap on the notification does. The activity it
        // starts lands in the application's started-intent queue.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        OnlineChattingActivity chat = Robolectric.buildActivity(OnlineChattingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits for the case, so the panel is used only on a loaded chat.
        waitFor(() -> chat.getCaseRes() != null);
        return chat;
    }

    /** The chat's panel item tapped: its screen, once its rows have come. */
    private <T extends Activity> T panel(OnlineChattingActivity chat, String item, Class<T> screen) {
        ((FuncPanel) chat.findViewById(R.id.chat_func_panel)).findViewWithTag(item).performClick();
        // A panel item starts its screen by intent, and the screen is built from the next queued
        // intent.
        T opened = Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
        // The screen counts as ready once its list holds rows.
        waitFor(() -> rows(opened).getAdapter().getItemCount() > 0);
        return opened;
    }

    private static RecyclerView rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recommend_list);
        // measure(0, 0) is UNSPECIFIED in both directions, so the list sizes itself to its
        // content. The layout call then fixes it at 1080 by 1920.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String row(Activity screen, int position) {
        // The code casts each row's view to TextView directly, so rows are read as plain text.
        return ((TextView) rows(screen).getChildAt(position)).getText().toString();
    }

    @Test
    public void thePushedOrdersChatRecommendsADoctorAServiceAndAnArticle() throws Exception {
        OnlineChattingActivity chat = chatFromPush();

        // 推荐医生: a doctor found by a word is recommended for the order.
        IMRecommendDoctorsActivity doctors = panel(chat, "doctorRecommend", IMRecommendDoctorsActivity.class);
        ((EditText) doctors.findViewById(R.id.recommend_search)).setText("心内");
        doctors.findViewById(R.id.recommend_search_go).performClick();
        // Searching for 心内 narrows the list to a single doctor.
        waitFor(() -> rows(doctors).getAdapter().getItemCount() == 1);
        assertTrue(row(doctors, 0).startsWith("周伟"));
        rows(doctors).getChildAt(0).performClick();
        // Choosing the doctor closes the screen once the recommendation has gone through.
        waitFor(doctors::isFinishing);
        assertEquals("推荐成功", latestToastText());
        // SERVER.consultOrders.pushed keeps each recommendation as an object with kind, id and
        // admId. This checks that doctor 3011 went to ADM5001.
        assertTrue(SERVER.consultOrders.pushed.stream().anyMatch(p -> p.get("kind").getAsString().equals("doctor")
                && p.get("id").getAsString().equals("3011") && p.get("admId").getAsString().equals("ADM5001")));

        // 其他服务: an opened service is offered once; one the doctor has not opened is refused.
        IMRecommendOtherServiceActivity services = panel(chat, "otherRecommend", IMRecommendOtherServiceActivity.class);
        // Three services are listed. Row 1 gets recommended and row 2 gets refused.
        assertEquals(3, rows(services).getAdapter().getItemCount());
        rows(services).getChildAt(1).performClick();
        // After success, the recommended row's text ends with 已推荐.
        waitFor(() -> row(services, 1).endsWith("已推荐"));
        assertEquals("推荐成功", latestToastText());
        rows(services).getChildAt(2).performClick();
        // The failure toast is polled because it replaces 推荐成功 only after the answer arrives.
        waitFor(() -> "推荐失败".equals(latestToastText()));

        // 推荐文章: the article goes into the order's chat.
        IMRecommendArticleActivity articles = panel(chat, "articleRecommend", IMRecommendArticleActivity.class);
        rows(articles).getChildAt(0).performClick();
        waitFor(articles::isFinishing);
        assertTrue(SERVER.consultOrders.pushed.stream().anyMatch(p -> p.get("kind").getAsString().equals("article")
                && p.get("admId").getAsString().equals("ADM5001")));

        // Another doctor's order is refused.
        RecommendDoctorsData other = new RecommendDoctorsData();
        other.setDoctorId("3011");
        other.setAdmId("ADM7005");
        assertEquals(Boolean.FALSE, value(new IMRecommendDoctorsServicesViewModel().getRecommendDoctor(other)));
    }

    @Test
    public void patientSideDoctorsAndArticlesOfALabel() {
        IMRecommendDoctorsServicesViewModel model = new IMRecommendDoctorsServicesViewModel();
        // The patient-side calls need no chat: a history lookup for P9002 and a doctor search by
        // the word 内分泌.
        List<DoctorHistoryRecommendListItem> seen = value(model.getHistoryDoctorRecommend(new PatientRecommendDoctorParam("P9002")));
        assertEquals("张明", seen.get(0).getDoctorName());
        List<DoctorHistoryRecommendListItem> found = value(model.searchPatientDoctor(new PatientSearchDoctor("内分泌")));
        assertEquals("吴敏", found.get(0).getDoctorName());

        // There are two article labels. Page 1 of label L1, with page size 20, holds two articles.
        assertEquals(2, value(model.getPatientArticleType()).size());
        List<ArticleListItem> articles = value(model.getPatientArticleList(new RecommendArticleSearch("L1", 1, 20)));
        assertEquals(2, articles.size());
        assertEquals("高血压患者的日常饮食", articles.get(0).getTitle());
    }
}
