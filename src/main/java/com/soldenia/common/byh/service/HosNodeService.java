/*
 * Implementations register as ARouter providers and HosNodeIns forwards to them one for one, so a
 * new entry needs a method here, in HosNodeIns and in each node's provider.
 */
package com.soldenia.common.byh.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The pages of a hospital node: each node's provider opens its own pages for these entries.
 */
public interface HosNodeService extends IProvider {
    void startOnlineIntteroration();

    void startMsgNoticeListPage();

    void startServerPkgNoticeListPage();

    void startEleReceipePage();

    void startInterrogationOrderPage();

    void startServicePkgOrderPage();

    void startMyServicePkgPage();

    void startPricticeManagerPage();

    void startPatientManagerPage();
}
