/*
 * Looks the service up through ARouter by a fixed route.
 */
package com.soldenia.common.byh.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldenia.common.byh.global.router.OnlineConsultationRouter;

/**
 * Makes the services of the hospital node that an app code belongs to.
 */
public class HosNodeFactory {
    /** The IM service of the node (the By node's), or null when it is not registered. */
    public static HXService createImService(String appCode) {
        // The cast narrows whatever provider ARouter finds at BY_IM_SERVICE; a provider of another
        // type there throws ClassCastException.
        return (HXService) ARouter.getInstance().build(OnlineConsultationRouter.BY_IM_SERVICE).navigation();
    }
}
