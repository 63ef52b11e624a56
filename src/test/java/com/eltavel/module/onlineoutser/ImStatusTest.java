/*
 * Checks the status tables in ImStatus against fixed pairs of state and service type.
 * getOrderListStatus gives a description and a parsed colour int. getImDetailStatus and
 * speedBuyIMStatusColor each use their own state numbers. The order-list texts keep their format
 * placeholders, which the lists fill in later.
 */
package com.eltavel.module.onlineoutser;

import android.graphics.Color;

import com.eltavel.module.onlineoutser.utils.im.ImStatus;
import com.eltavel.module.onlineoutser.utils.im.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** ImStatus: the status texts and colours the consultation lists show for an order state. */
@RunWith(RobolectricTestRunner.class)
public class ImStatusTest {

    /**
     * The colour is compared as the int that Color.parseColor gives, so the hex string must match
     * the colour ImStatus uses exactly.
     */
    private static void assertOrderList(int state, int type, String text, String colour) {
        Status s = ImStatus.getOrderListStatus(state, type);
        assertEquals(text, s.getDesc());
        assertEquals(Color.parseColor(colour), s.getTextColor());
    }

    @Test
    public void orderListTextsFollowStateAndServiceType() {
        // Waiting and consulting texts are the formats of the list's countdown and end-time hints.
        assertOrderList(1, 2, "剩余 %s后自动退款", "#FFC321");
        // State 20 gets the same waiting text and colour as state 1.
        assertOrderList(20, 3, "剩余 %s后自动退款", "#FFC321");
        // Consulting reads by service: advisory (2) or follow-up visit.
        assertOrderList(2, 2, "结束时间：%s已回复%d/%d", "#1296DB");
        // The same state 2 gives the end-time-only format when the service type is 3.
        assertOrderList(2, 3, "结束时间：%s", "#1296DB");
        assertOrderList(5, 2, "已退款", "#959595");
        // A missed call (50) reads as refunded; 16 is completed but grey.
        assertOrderList(50, 3, "已退款", "#959595");
        assertOrderList(16, 2, "已完成", "#959595");
        // State 3 shares the completed text with 16 but is shown in green.
        assertOrderList(3, 2, "已完成", "#45BF3B");
    }

    @Test
    public void detailAndSpeedBuyStatesUseTheirOwnScales() {
        assertEquals("待审核，请尽快完成订单审核", ImStatus.getImDetailStatus(60, 2).getDesc());
        // speedBuyIMStatusColor returns colour resource ids rather than parsed ints, so these
        // checks compare against R.color constants.
        assertEquals(R.color.waittreat_orangetxtcolor, ImStatus.speedBuyIMStatusColor(1002).getTextColor());
        assertEquals(R.color.blue_5863DE, ImStatus.speedBuyIMStatusColor(1005).getTextColor());
        assertEquals(R.color.gray, ImStatus.speedBuyIMStatusColor(2).getTextColor());
    }
}
