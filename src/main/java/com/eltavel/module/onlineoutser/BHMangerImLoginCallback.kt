/*
 * Logs into IM once an IM user signature request finishes, on either outcome. On success it logs
 * in with the account and signature it was given, then stores both through VertifyDataUtil. On
 * error it falls back to the third-party account and signature held in the saved login data. Both
 * paths pass onLoginSuccess unchanged to IMManager.loginWithRun.
 */
package com.eltavel.module.onlineoutser

import android.text.TextUtils
import android.util.Log

import com.eltavel.module.onlineoutser.im.IMManager
import com.soldenia.common.byh.provider.UserSignProvider
import com.soldenia.common.byh.util.VertifyDataUtil

class BHMangerImLoginCallback(val onLoginSuccess:()->Unit):UserSignProvider.OnUserSignCallBack {
    override fun onUserSign(account: String, sign: String) {
        IMManager.loginWithRun(account,sign,onLoginSuccess)
        VertifyDataUtil.getInstance().saveImUserId(account)
        VertifyDataUtil.getInstance().saveImUserSign(sign)
    }

    // 获取签名失败时，回退到登录数据中保存的 IM 账号和签名
    override fun onErr(code: Int) {
        val thirdAcc = VertifyDataUtil.getInstance().loginData?.sdkLogin?.thirdSdkAccount
        val sign =  VertifyDataUtil.getInstance().loginData?.sdkLogin?.sig

        Log.i("BHManger","thirdAcc:"+thirdAcc)
        Log.i("BHManger","sign:"+ if (TextUtils.isEmpty(sign)) "empty" else "***")

        if (!TextUtils.isEmpty(thirdAcc) && !TextUtils.isEmpty(sign)) {
            // The ?: "" defaults only satisfy the non-null parameter types, since the check above
            // already rules out null.
            IMManager.loginWithRun(thirdAcc?:"",sign?:"",onLoginSuccess)
        }
    }
}
