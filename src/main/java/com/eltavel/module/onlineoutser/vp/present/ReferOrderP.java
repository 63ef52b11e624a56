/*
 * Implementations take the list filters as one NetinQuiryReqBody and the hospital search as a
 * plain keyword string.
 */
package com.eltavel.module.onlineoutser.vp.present;

import com.eltavel.module.onlineoutser.data.req.NetinQuiryReqBody;

/** Requests of the order list: a page of orders and the hospitals matching a keyword. */
public interface ReferOrderP {
    void doctorNetinquiryList(NetinQuiryReqBody body);

    void reqHosList(String keyword);
}
