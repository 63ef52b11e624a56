/*
 * Wraps a mobile certificate SDK so the app can configure it, start its service, bind a user,
 * issue a personal certificate, check the local certificate, sign data, revoke a certificate and
 * change the PIN. configSdk should run first, because it hands the server URL and app key/secret
 * to MobileCertificateManager. bindUser starts the service on its own when the manager is not yet
 * authorized. Every asynchronous SDK result is turned into a success or fail call on the caller's
 * XzCaResultListener. The payload is mostly an empty string, otherwise a message or the signature.
 */
package com.tormeria.doctor.ca.activity.renci

import android.app.Activity
import android.content.Context
import android.util.Log

import cn.unitid.mcm.sdk.api.MobileCertificateManager
import cn.unitid.mcm.sdk.api.SkfService
import cn.unitid.mcm.sdk.data.entity.Certificate
import cn.unitid.mcm.sdk.data.entity.ResultInfo
import cn.unitid.mcm.sdk.listener.DataListener
import cn.unitid.mcm.sdk.listener.DataProcessListener
import cn.unitid.mcm.sdk.listener.InitResultListener
import cn.unitid.mcm.sdk.network.entity.IdType
import cn.unitid.mcm.sdk.network.entity.PersonalInfo
import cn.unitid.mcm.sdk.data.response.InitResult

import com.blankj.utilcode.util.ToastUtils
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.utils.TimeUtil

/**
 * As a Kotlin object, its three config fields are process-wide and mutable, and an edit only
 * matters for configSdk calls made after it.
 */
object XzCa {

    var serverUrl = "http://203.0.113.10:8080/inteca/androidCa/convertPlatform.do"
    var sdk_appKey = "YOUR_APP_KEY"
    var sdk_appSecret = "YOUR_APP_SECRET"

    /**
     * Reads the config fields at call time, so changing serverUrl afterwards needs another
     * configSdk call to take effect.
     */
    fun configSdk(context: Context) {
        MobileCertificateManager.getInstance().initConfig(context, serverUrl, sdk_appKey, sdk_appSecret)
    }

    fun initXzCaSdk(listener: InitResultListener) {
        MobileCertificateManager.getInstance().initService(listener)
    }

    /**
     * 绑定用户
     */
    fun bindUser(userId:String, xzCaResultListener: XzCaResultListener) {

        // When the manager is already authorized, the bind runs right away. A status of 0 counts
        // as success and any other status as failure.
        if (MobileCertificateManager.getInstance().isAuthorized) {
            val bindResult = MobileCertificateManager.getInstance().bind(userId)
            if (bindResult.status == 0) {
                xzCaResultListener.success("认证成功")
            } else {
                xzCaResultListener.fail("认证失败")
            }
        } else {
            // When the manager is not authorized, the service is started first and bind is
            // attempted only after init reports success. Here both outcomes pass the init message,
            // not a bind message.
            initXzCaSdk(object : InitResultListener {
                override fun onResult(initResult: InitResult?) {
                    if (initResult != null) {
                        if (initResult.isSuccess) {
                            val bindResult = MobileCertificateManager.getInstance().bind(userId)
                            if (bindResult.status == 0) {
                                xzCaResultListener.success(initResult.message)
                            } else {
                                xzCaResultListener.fail(initResult.message)
                            }

                        } else {
                            xzCaResultListener.fail(initResult.message)
                        }
                    }
                }
            })
        }
    }


    /**
     * Builds the applicant from the current doctor data in VertifyDataUtil, filling both ownerName
     * and commonName with the doctor's name and using IdType.ID for the ID number.
     */
    fun setCertInfo(context: Activity,xzCaResultListener: XzCaResultListener) {
        val info = PersonalInfo()
        Log.v("unitiid_mcm_sdk==", "issuePersonalCert")
        info.idNumber = VertifyDataUtil.getInstance().userInfo.credNo // 身份证
        info.ownerName = VertifyDataUtil.getInstance().getDocName() // 名字
        info.commonName = VertifyDataUtil.getInstance().getDocName() // 名字
        info.phoneNumber = VertifyDataUtil.getInstance().userInfo.contactMobile
        info.idType = IdType.ID
        SkfService.getInstance().issuePersonalCert(context, info, object : DataProcessListener<ResultInfo?> {
            override fun onResult(resultInfo: ResultInfo?) {
                if (resultInfo != null) {
                    if (resultInfo.isSuccess) {
                        Log.d("feifeiben---获取证书信息-----", resultInfo.toString() + "--结果----" + resultInfo.certId)
                        // The sign and encryption certificates are only logged here. The caller
                        // just receives an empty success payload.
                        val signCert = resultInfo.signCert
                        val encCert = resultInfo.encCert
                        Log.d("feifeiben---获取证书信息-----", "$signCert--结果----$encCert")
                        xzCaResultListener.success("")
                    } else {
                        // A failed issue also shows a toast telling the user to register with the
                        // CA vendor first.
                        xzCaResultListener.fail("")
                        ToastUtils.showShort("请去CA厂商备案后再注册")
                    }
                }
            }

            override fun onCancel() {}
        })
    }


    /**
     * 检查第一张本地证书是否属于当前医生
     */
    fun getLocalUseCert(userId: String,xzCaResultListener: XzCaResultListener) {
        // Only the first certificate in the list is judged, because the loop breaks after its
        // first pass. For example, with a list [A, B], B is never checked. An empty list reports
        // fail.
        SkfService.getInstance().getCertificateList(object : DataListener {
            override fun onData(certificates: List<Certificate>?) {
                if (certificates != null) {
                    if (certificates.isEmpty()) {
                        xzCaResultListener.fail("")
                    } else {
                        for (certificate in certificates) {
                            Log.v("unitiid_mcm_sdk==", certificate.name + "==ca==" + certificate.isCa + "==encid=" + certificate.encCertId)
                            val certId = certificate.id
                            // The validity dates are formatted only for the log line and play no
                            // part in the decision.
                            val time2 = TimeUtil.formatTime6(certificate.notAfter.time)
                            val time3 = TimeUtil.formatTime6(certificate.notBefore.time)
                            Log.v("unitiid_mcm_sdk==", certId + "==时间==" + time2 + "===" + time3)
                            val name = certificate.name
                            // Uses a prefix match, so a certificate whose name begins with the
                            // doctor's name followed by any suffix still counts as success.
                            if (name.startsWith(VertifyDataUtil.getInstance().getDocName())) {
                                xzCaResultListener.success("")
                            } else {
                                xzCaResultListener.fail("")
                            }
                            break
                        }
                    }
                }
            }

            // An SDK error while reading the list is reported as fail.
            override fun onError(p: String?) {
                xzCaResultListener.fail("")
            }
        })
    }


    fun signature(
            activity: Activity,
            data: String,
            xzCaResultListener: XzCaResultListener
    ) {
        // Signing has two steps. The SDK makes a PKCS#1 signature over data, and that signature is
        // then checked against the returned signCert before anything reaches the caller.
        SkfService.getInstance().pkcs1Sign(activity, data, null, object : DataProcessListener<ResultInfo> {
            override fun onResult(resultInfo: ResultInfo?) {
                if (resultInfo != null) {
                    if (resultInfo.isSuccess) {
                        // Verifies the original data against resultInfo.result using the
                        // certificate the signer returned. This way only a signature that checks
                        // out is passed on.
                        SkfService.getInstance().pkcs1Verify(data, resultInfo.result,resultInfo.signCert,object: DataProcessListener<ResultInfo>{
                            override fun onResult(result: ResultInfo?) {
                                if (result != null) {
                                    if(result.isSuccess){
                                        // The outer resultInfo.result, meaning the signature
                                        // itself, becomes the success payload, turned into a
                                        // String by the template.
                                        xzCaResultListener.success("${resultInfo.result}")
                                    }else {
                                        xzCaResultListener.fail("")
                                    }
                                }
                            }

                            override fun onCancel() {
                                xzCaResultListener.fail("")
                            }
                        })
                    } else {
                        xzCaResultListener.fail("")
                    }
                }
            }

            // If the user cancels the signing step, including any PIN entry the SDK shows, the
            // caller gets fail.
            override fun onCancel() {
                xzCaResultListener.fail("")
            }
        })
    }

    fun destroyCert(activity: Activity,certId:String) {
        // Asks the SDK to revoke the certificate with certId. Both branches and onCancel are
        // empty, so the caller learns nothing of the outcome.
        SkfService.getInstance().revokeCert(activity, certId, object : DataProcessListener<ResultInfo> {
            override fun onResult(resultInfo: ResultInfo) {
                if (resultInfo.isSuccess) {
                } else {
                }
            }

            override fun onCancel() {}
        })
    }

    fun pinPw(activity: Activity, userId: String,xzCaResultListener: XzCaResultListener){
        // Hands userId to the SDK's PIN change flow and maps its result to success or fail. A
        // cancel triggers no callback.
        SkfService.getInstance().modifyPin(activity,userId,object : DataProcessListener<ResultInfo> {
            override fun onResult(resultInfo: ResultInfo) {
                if (resultInfo.isSuccess) {
                    xzCaResultListener.success("")
                }else {
                    xzCaResultListener.fail("")
                }
            }

            override fun onCancel() {}
        })
    }

    /**
     * Callback contract shared by all methods. The payload type is Any, and callers get an empty
     * string, a status message or a signature string depending on the method.
     */
    interface XzCaResultListener{
        fun success(any: Any)
        fun fail(any: Any)
    }
}
