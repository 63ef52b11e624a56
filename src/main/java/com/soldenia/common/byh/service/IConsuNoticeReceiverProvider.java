/*
 * Registering and unregistering take no arguments, so the implementation decides who listens; a
 * notice carries only the order type and id.
 */
package com.soldenia.common.byh.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Delivers consultation order notices to the screens that listen while registered.
 */
public interface IConsuNoticeReceiverProvider extends IProvider {
    void registerNoticeReceiver();

    void unRegisterNoticeReceiver();

    void sendNoticeReceiver(String orderType, String orderId);
}
