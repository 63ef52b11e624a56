/*
 * Split into list paging and two order lookups, each taking a jump type and the order's view id.
 */
package com.eltavel.lib.byhim.present;

/**
 * Loads the notices of one service type page by page, and the consultation order a notice is
 * about.
 */
public interface IMsgNoticeListPresenter {
    /**
     * isGetMore asks for the next page; false reloads from the first.
     */
    void getMsgNoticeList(boolean isGetMore, boolean onlyUnread, String serviceType);

    void reqConsuInfo(int jumpType, String orderViewId);

    void reqClcConsuInfo(int jumpType, String orderViewId);
}
