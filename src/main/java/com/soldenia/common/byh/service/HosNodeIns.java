/*
 * A lazily made singleton wraps the HosNodeService found at BY_NODE_SERVICE_PROVIDER and forwards
 * each page entry to it. getInstance and clearHosNodeService are both synchronized on the class,
 * so a lookup and a reset never interleave.
 */
package com.soldenia.common.byh.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;

/**
 * The node pages of the logged-in doctor: hands each entry on to the node's HosNodeService,
 * found through ARouter on first use and kept until clearHosNodeService() (on logout).
 */
public class HosNodeIns {
    private static HosNodeIns sInstance;
    /**
     * Fixed for the life of an instance; a new login reaches a new service only after
     * clearHosNodeService drops the old instance.
     */
    private final HosNodeService mService;

    private HosNodeIns(HosNodeService service) {
        mService = service;
    }

    public static synchronized HosNodeIns getInstance() {
        if (sInstance == null) {
            // A null from navigation(), when nothing is registered at the route, is stored like
            // any other result, so the provider must be registered before the first call.
            sInstance = new HosNodeIns((HosNodeService) ARouter.getInstance()
                    .build(OnlineConsultationRouter.BY_NODE_SERVICE_PROVIDER).navigation());
        }
        return sInstance;
    }

    public static synchronized void clearHosNodeService() {
        // Callers that kept the old instance still reach the old service; only later getInstance
        // calls look it up again.
        sInstance = null;
    }

    public void startOnlineIntteroration() {
        // Each entry forwards to the service method of the same name and adds nothing.
        mService.startOnlineIntteroration();
    }

    public void startMsgNoticeListPage() {
        mService.startMsgNoticeListPage();
    }

    public void startServerPkgNoticeListPage() {
        mService.startServerPkgNoticeListPage();
    }

    public void startEleReceipePage() {
        mService.startEleReceipePage();
    }

    /** The e-prescription page, entered under the given verification status. */
    public void startOnlineEpReceipePage(int status) {
        mService.startEleReceipePage();
    }

    public void startInterrogationOrderPage() {
        mService.startInterrogationOrderPage();
    }

    public void startServicePkgOrderPage() {
        mService.startServicePkgOrderPage();
    }

    public void startMyServicePkgPage() {
        mService.startMyServicePkgPage();
    }

    public void startPricticeManagerPage() {
        mService.startPricticeManagerPage();
    }

    public void startPatientManagerPage() {
        mService.startPatientManagerPage();
    }
}
