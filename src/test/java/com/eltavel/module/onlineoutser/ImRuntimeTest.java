/*
 * Drives the IM runtime end to end. The doctor logs in, a patient session sends custom JSON
 * messages through the IM SDK, and the test watches three things: what TXMsgListener hands to its
 * listeners, what lands in HytDatabase and which EventBus events fire. Setup must run in order:
 * log in, wait for the doctor's IM user, then register the listener and the subscriber. Teardown
 * undoes both registrations so later tests get no stale callbacks. Messages are stored off the
 * main thread, so every check waits before it reads the shared lists.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.eltavel.module.onlineoutser.db.HytDatabase;
import com.eltavel.module.onlineoutser.db.HytDirectionType;
import com.eltavel.module.onlineoutser.db.HytMessageType;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.db.entity.PatientInfoEntity;
import com.eltavel.module.onlineoutser.im.receiver.OppoPushService;
import com.eltavel.module.onlineoutser.im.IMManager;
import com.eltavel.module.onlineoutser.im.TXMsgListener;
import com.eltavel.module.onlineoutser.im.business.MessageListener;
import com.soldenia.common.byh.event.ByhCommEvent;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The IM runtime: after the app's login the module logs in to IM and TXMsgListener parses,
 * stores and announces the messages that arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class ImRuntimeTest {
    /**
     * Filled by the listener from IM callbacks; tests read it only after waitFor has seen the
     * expected size.
     */
    private final List<HytMessage> heard = new ArrayList<>();
    /**
     * Holds the subId of every UpdateConsuList event received while this instance is registered.
     */
    private final List<String> consuListUpdates = new ArrayList<>();
    /**
     * Kept in a field so that the same listener instance is passed to both addListener and
     * removeListener.
     */
    private final MessageListener listener = heard::add;

    @Subscribe
    public void onUpdateConsuList(ByhCommEvent.UpdateConsuList e) {
        consuListUpdates.add(e.getSubId());
    }

    @Before
    public void logIn() {
        OnlineSteps.logInAndStartModule("13800000001", "doctor123");
        // No sign provider: the IM account and sign of the login data.
        waitFor(() -> "doc3001".equals(IMManager.INSTANCE.getUserId()));
        // The listener is added only after the IM login, and removed in stopListening.
        TXMsgListener.INSTANCE.addListener(listener);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        TXMsgListener.INSTANCE.removeListener(listener);
        EventBus.getDefault().unregister(this);
    }

    /** A patient sends the doctor a custom message through IM; the doctor's session resumes after. */
    private void patientSends(String json) {
        // Switching the single IM login to the patient makes pat_77 the sender. The doctor's login
        // is restored at the end, so that doc3001 receives the message and the next send starts
        // from the doctor's session.
        TIMManager.getInstance().login("pat_77", "sig-pat", null);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The JSON is sent as UTF-8 bytes, so the Chinese text in the data fields reaches the
        // parser intact.
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "doc3001").sendMessage(msg, null);
        TIMManager.getInstance().login("doc3001", "sig-3001", null);
    }

    /** The message heard for the order (they are stored off the main thread, in any order). */
    private HytMessage heard(String subId) {
        // findFirst().get() throws NoSuchElementException when no message for that subId was
        // heard, and that exception fails the test.
        return heard.stream().filter(m -> subId.equals(m.getSubId())).findFirst().get();
    }

    @Test
    public void anIncomingCardIsStoredCountedAndAnnounced() {
        patientSends("{\"applicationCode\":\"jtys\",\"messageType\":2,\"businessCode\":\"drug\",\"admissionId\":\"ADM7001\",\"data\":\"处方已开具\"}");
        // Only one message is sent here, so heard.get(0) is the card itself.
        waitFor(() -> heard.size() == 1);
        HytMessage m = heard.get(0);
        assertEquals(HytMessageType.Prescribe, m.getMessageType());
        assertEquals("ADM7001", m.getSubId());
        assertEquals("pat_77", m.getSender());
        assertEquals(HytDirectionType.Receive, m.getDirection());
        // Stored, and counted unread for its order.
        assertEquals("处方已开具", HytDatabase.getMessageDao().getLastMsgBySubId("ADM7001", "doc3001").getBody());
        // The unread count is looked up by order and application code; it is 1 because this is the
        // only message for ADM7001.
        assertEquals(1, HytDatabase.getMessageDao().getImConsuUnreadBySubId("ADM7001", "jtys"));
        // getAllUnread maps each subId to its count, so the same single message shows up as 1 for
        // ADM7001.
        assertEquals(Integer.valueOf(1), HytDatabase.getMessageDao().getAllUnread().get("ADM7001"));
        // The event carries the order's subId, which lets the consultation list refresh that one
        // entry.
        assertEquals("ADM7001", consuListUpdates.get(0));
    }

    @Test
    public void businessCodesAndMessageTypesDecideWhatIsKept() {
        // Card codes map to their card types; an unknown code keeps no type.
        patientSends("{\"applicationCode\":\"jtys\",\"messageType\":2,\"businessCode\":\"order\",\"admissionId\":\"A1\",\"data\":\"病历\"}");
        patientSends("{\"applicationCode\":\"jtys\",\"messageType\":2,\"businessCode\":\"check_erro\",\"admissionId\":\"A2\",\"data\":\"不合理用药\"}");
        patientSends("{\"applicationCode\":\"jtys\",\"messageType\":2,\"businessCode\":\"zkFbCard\",\"admissionId\":\"A3\",\"data\":\"药店\"}");
        patientSends("{\"applicationCode\":\"jtys\",\"messageType\":2,\"businessCode\":\"nosuch\",\"admissionId\":\"A4\",\"data\":\"?\"}");
        // A ychz system message is a platform push whose text is the body, under its appointment.
        patientSends("{\"applicationCode\":\"ychz\",\"msgType\":\"system\",\"appointmentId\":\"A5\",\"text\":\"问诊已结束\"}");
        // A message of another type (3) is not kept.
        patientSends("{\"applicationCode\":\"jtys\",\"messageType\":3,\"admissionId\":\"A6\"}");
        // Six messages are sent but only five are expected, because the type-3 message is dropped.
        // Waiting for five therefore covers the whole batch.
        waitFor(() -> heard.size() == 5);
        assertEquals(HytMessageType.Case, heard("A1").getMessageType());
        assertEquals(HytMessageType.SPEED_BUY_DRUG_UNREASONABLE, heard("A2").getMessageType());
        assertEquals(HytMessageType.SPEED_DRUG_STORE, heard("A3").getMessageType());
        // An unknown business code still produces a heard message, only with a null type.
        assertNull(heard("A4").getMessageType());
        assertEquals(HytMessageType.System, heard("A5").getMessageType());
        assertEquals("问诊已结束", heard("A5").getBody());
        // A null last message for A6 shows that the type-3 message was never stored.
        assertNull(HytDatabase.getMessageDao().getLastMsgBySubId("A6", "doc3001"));
    }

    /** The OPPO push service answers its push action; the patients' basic information is kept by admission. */
    @Test
    public void thePushServiceIsDeclaredAndPatientInfoIsKept() {
        // setPackage limits the query to this app, so the first service resolved must be the
        // module's push service.
        Intent push = new Intent("com.heytap.msp.push.RECEIVE_MCS_MESSAGE").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(push, 0);
        assertEquals(OppoPushService.class.getName(), services.get(0).serviceInfo.name);

        PatientInfoEntity patient = new PatientInfoEntity();
        patient.setAdmissionId("ADM7001");
        patient.setPatientId("P9001");
        patient.setPatientName("王芳");
        HytDatabase.get().patientInfoDao().insert(patient);
        // update takes an admission id and an order id, and fills in the order of the existing
        // row.
        HytDatabase.get().patientInfoDao().update("ADM7001", "ORD7001");
        PatientInfoEntity kept = HytDatabase.get().patientInfoDao().queryPatientInfoByAdmId("ADM7001");
        assertEquals("王芳", kept.getPatientName());
        assertEquals("ORD7001", kept.getOrderId());
        // Querying by patient id finds exactly one row, so the update did not insert a duplicate.
        assertEquals(1, HytDatabase.get().patientInfoDao().queryPatientInfoByPatId("P9001").size());
    }
}
