/*
 * Sends ten patient messages over IM to an open speed-buy chat and checks the rows they become.
 * card builds each message's JSON envelope from a business code, an order id and data. The chat
 * starts with two rows and must end with eleven. The nine new rows hold exactly one object of each
 * card class, plus two text messages. A MessageListener registered on TXMsgListener records every
 * arriving message, which shows that the other order's message arrived but was not shown.
 */
package com.eltavel.module.onlineoutser;

import android.content.Intent;

import com.eltavel.module.onlineoutser.data.BGInfo;
import com.eltavel.module.onlineoutser.data.DoctorCardProps;
import com.eltavel.module.onlineoutser.data.DrugStoreInfo;
import com.eltavel.module.onlineoutser.data.DrugUnReasonableInfo;
import com.eltavel.module.onlineoutser.data.MedOpins;
import com.eltavel.module.onlineoutser.data.MedicalRecord;
import com.eltavel.module.onlineoutser.db.HytMessageType;
import com.eltavel.module.onlineoutser.db.entity.HytMessage;
import com.eltavel.module.onlineoutser.im.TXMsgListener;
import com.eltavel.module.onlineoutser.im.business.MessageListener;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.im.view.list.MsgItemBinder;
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordProps;
import com.eltavel.module.onlineoutser.speed_buy.SpeedBuyOnlineChattingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.soldenia.doctor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rule of the chat's rows: an incoming card shows as the card its business code names when
 * the chat binds that card, else as text; a card whose data can't be read shows as text too; a
 * message of another order is not shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCardTypesTest {
    /**
     * A copy-on-write list lets the listener add messages while the test thread reads the size.
     */
    private final List<HytMessage> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Each heard message is stored exactly as delivered.
     */
    private final MessageListener listener = heard::add;

    private static String card(String businessCode, String admId, String data) {
        // The arguments are pasted into the JSON without escaping, so data must already be valid
        // JSON, either an object or a quoted string. messageType is always 2.
        return "{\"applicationCode\":\"jtys\",\"messageType\":2,\"businessCode\":\"" + businessCode + "\",\"admissionId\":\"" + admId
                + "\",\"data\":" + data + "}";
    }

    @Test
    public void eachIncomingMessageTypeShowsAsItsCard() {
        ChatSteps.logIn("13800000002", "doctor456", "doc3002");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SpeedBuyOnlineChattingActivity.class)
                .putExtra(SpeedBuyOnlineChattingActivity.PROPS, new ChatProps("pat_sb1001", "SB1001"));
        SpeedBuyOnlineChattingActivity chat = Robolectric.buildActivity(SpeedBuyOnlineChattingActivity.class, open).setup().get();
        // The two existing rows are awaited before the listener is added, so the heard count
        // covers only the ten sends below.
        waitFor(() -> ChatSteps.rows(chat).size() == 2);
        TXMsgListener.INSTANCE.addListener(listener);

        String p = "pat_sb1001", d = "doc3002";
        SpeedBuyChatTest.patientSends(p, d, card("order", "SB1001", "{\"mainSuit\":\"头晕\",\"diagnosis\":\"高血压\"}"));
        SpeedBuyChatTest.patientSends(p, d, card("zkFbCard", "SB1001", "{\"patientName\":\"刘洋\",\"drugs\":[\"氨氯地平片\"],\"uploadData\":[]}"));
        SpeedBuyChatTest.patientSends(p, d, card("check_erro", "SB1001", "{\"remark\":\"重复用药\"}"));
        SpeedBuyChatTest.patientSends(p, d, card("bgRecordAndDrug", "SB1001", "{\"diagnosis\":\"糖尿病\",\"drugs\":[\"二甲双胍\"]}"));
        SpeedBuyChatTest.patientSends(p, d, card("drug", "SB1001", "{\"type\":2,\"title\":\"处方\"}"));
        SpeedBuyChatTest.patientSends(p, d, card("arc", "SB1001", "{\"opinion\":\"低盐饮食\"}"));
        SpeedBuyChatTest.patientSends(p, d, card("doctorCard", "SB1001", "{\"doctorName\":\"孙医生\"}"));
        // This chat binds no recommendation card: its data shows as text.
        SpeedBuyChatTest.patientSends(p, d, card("recommService", "SB1001", "{\"serviceName\":\"复诊\"}"));
        // A card whose data is not the card's shows as text.
        SpeedBuyChatTest.patientSends(p, d, card("order", "SB1001", "\"病历已更新\""));
        // Another order's card stays out of this chat.
        SpeedBuyChatTest.patientSends(p, d, card("order", "SB1002", "{\"diagnosis\":\"别的订单\"}"));
        // Two existing rows plus nine from SB1001 give 11; the SB1002 card adds none.
        waitFor(() -> ChatSteps.rows(chat).size() == 11);

        // Indices 2 to 10 are the new rows, and each card class must appear among them exactly
        // once.
        List<?> rows = ChatSteps.rows(chat).subList(2, 11);
        assertEquals("高血压", one(rows, MedicalRecord.class).getDiagnosis());
        assertEquals("氨氯地平片", one(rows, DrugStoreInfo.class).getDrugs().get(0));
        assertEquals("重复用药", one(rows, DrugUnReasonableInfo.class).getRemark());
        assertEquals("糖尿病", one(rows, BGInfo.class).getDiagnosis());
        assertEquals(2, one(rows, MedicalRecordProps.class).getType());
        assertEquals("低盐饮食", one(rows, MedOpins.class).getOpinion());
        assertEquals("孙医生", one(rows, DoctorCardProps.class).getDoctorName());
        List<HytMessage> texts = new java.util.ArrayList<>();
        // Text rows stay HytMessage objects, while card rows appear as their data classes.
        for (Object r : rows) if (r instanceof HytMessage) texts.add((HytMessage) r);
        assertEquals(2, texts.size());
        // The recommendation card keeps its recommService type but is shown as text containing the
        // service name. The order card with string data is typed Case, and its text is that
        // string.
        assertTrue(texts.stream().anyMatch(m -> m.getMessageType() == HytMessageType.recommService && MsgItemBinder.textOf(m).contains("复诊")));
        assertTrue(texts.stream().anyMatch(m -> m.getMessageType() == HytMessageType.Case && "病历已更新".equals(MsgItemBinder.textOf(m))));
        // Every message was heard, and the other order's is not among the rows.
        waitFor(() -> heard.size() == 10);
        assertEquals(11, ChatSteps.rows(chat).size());
        TXMsgListener.INSTANCE.removeListener(listener);
    }

    private static <T> T one(List<?> rows, Class<T> cls) {
        // Fails on a second match as well as on none, so each class is present exactly once; the
        // cast then returns the row with its type.
        Object found = null;
        for (Object r : rows) {
            if (cls.isInstance(r)) {
                assertTrue("one " + cls.getSimpleName(), found == null);
                found = r;
            }
        }
        assertTrue("a " + cls.getSimpleName(), found != null);
        return cls.cast(found);
    }
}
