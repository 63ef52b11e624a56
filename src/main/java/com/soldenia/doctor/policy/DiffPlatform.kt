/*
 * Returns fixed route paths for the share, video and web-view screens, an Int built by chaining
 * per-platform values through ByPlatform, and the WeChat app id read from ByConfiguration.
 */
package com.soldenia.doctor.policy

import com.soldenia.common.byh.ByConfiguration
import com.soldenia.common.byh.ByPlatform

object DiffPlatform {

    fun diffShareRouter():String{
        return "/ByhimRouter/framecontry/FrameContrActivity"
    }

    fun diffVideoRouter():String{
        return "/VideoRouter/remotevideo/liveprovider/RemoTeachLiveProvider"
    }

    fun diffWebViewRouter():String{
        return "/VerloginRouter/user/agreen/AgreementNoticeCountryActivity"
    }

    fun diffShare(): Int {
        return ByPlatform.createResources().addBy(0).addYd(0).addHt(0)
            .addLyt(0).addNde(8).addYc(8).addZdy(0).addXaJde(8).toInt()
    }

    fun diffShareAppId() :String{
        return ByConfiguration.getWeChatAppId();
    }
}
