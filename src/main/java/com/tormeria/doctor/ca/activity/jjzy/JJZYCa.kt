/*
 * Wraps a mobile certificate SDK (MobileCertificateManager and SkfService) in a singleton that
 * reports every outcome through JJCaResultListener. configSdk hands the server URL, app key and
 * secret to initConfig, initXzCaSdk starts the service, and bindUser binds a user, first
 * initializing the service when the manager is not yet authorized. Certificate issuance, lookup,
 * PKCS#7 signing with immediate verification, revocation and PIN change each call SkfService and
 * turn its asynchronous ResultInfo callbacks into success or fail calls. The identity used for
 * issuance and lookup is read from the shared VertifyDataUtil singleton, not from parameters.
 */
package com.tormeria.doctor.ca.activity.jjzy

import android.app.Activity
import android.content.Context
import android.util.Log

import cn.unitid.mcm.sdk.api.MobileCertificateManager
import cn.unitid.mcm.sdk.api.SkfService
import cn.unitid.mcm.sdk.data.entity.BindResult
import cn.unitid.mcm.sdk.data.entity.Certificate
import cn.unitid.mcm.sdk.data.entity.ResultInfo
import cn.unitid.mcm.sdk.data.response.InitResult
import cn.unitid.mcm.sdk.listener.DataListener
import cn.unitid.mcm.sdk.listener.DataProcessListener
import cn.unitid.mcm.sdk.listener.InitResultListener
import cn.unitid.mcm.sdk.network.entity.IdType
import cn.unitid.mcm.sdk.network.entity.PersonalInfo

import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.utils.TimeUtil
import com.luck.picture.lib.tools.ToastUtils

object JJZYCa {
    /**
     * Read only when configSdk runs, together with the key and secret below, so reassigning any of
     * the three afterwards affects the SDK only after configSdk is called again.
     */
    var serverUrl = "http://203.0.113.10:8080/inteca/androidCa/convertPlatform.do" // 手机RA服务的基础地址
    var sdk_appKey = "YOUR_APP_KEY" // 应用在手机RA系统中的KEY
    var sdk_appSecret = "YOUR_APP_SECRET" // 应用在手机RA系统中的SECRET
    /**
     * Callers get Any: most paths pass a fixed or empty string or an SDK message, while signature
     * passes the signature result on success.
     */
    interface JJCaResultListener{
        fun success(any:Any)
        fun fail(any:Any)
    }
    /**
     * 配置参数
     * @param context
     */
    fun configSdk(context:Context){
        MobileCertificateManager.getInstance()
            .initConfig(context, serverUrl, sdk_appKey, sdk_appSecret)
    }
    /**初始化
     * @param initResultListener
     */
    fun initXzCaSdk(initResultListener: InitResultListener){
        MobileCertificateManager.getInstance().initService(initResultListener)
    }

    /**绑定用户
     * @param userId
     * @param xzCaResultListener
     */
    fun bindUser(userId:String,xzCaResultListener: JJCaResultListener){
        // When already authorized, bind runs right away on the calling thread; otherwise the bind
        // waits for the init callback.
        if (MobileCertificateManager.getInstance().isAuthorized){
            val bindResult: BindResult = MobileCertificateManager.getInstance().bind(userId)
            // A bind status of 0 is treated as success, and any other status as failure.
            if (bindResult.status == 0) {
                xzCaResultListener.success("认证成功")
            } else {
                xzCaResultListener.fail("认证失败")
            }
        }else{
            initXzCaSdk(object : InitResultListener {
                override fun onResult(result: InitResult?) {
                    if (result!=null){
                        if (result.isSuccess){
                            val bindResult: BindResult = MobileCertificateManager.getInstance().bind(userId)
                            if (bindResult.status == 0) {
                                // Both branches here pass the init result's message, not anything
                                // from bindResult, so the texts differ from the authorized path's
                                // fixed strings.
                                xzCaResultListener.success(result.message)
                            } else {
                                xzCaResultListener.fail(result.message)
                            }
                        }else{
                            xzCaResultListener.fail(result.message)
                        }
                    }
                }
            })
        }
    }
    /**获个人证书信息
     * @param context
     * @param xzCaResultListener
     */
    fun setCertInfo(context:Activity,xzCaResultListener: JJCaResultListener){
        // Fills the request from the logged-in user: credNo becomes the ID number, docName becomes
        // both owner and common name, contactMobile becomes the phone, and the ID type is
        // IdType.ID.
        val info  = PersonalInfo()
        Log.v("unitiid_mcm_sdk==","issuePersonalCert")
         info!!.setIdNumber( VertifyDataUtil.getInstance().userInfo.credNo)
          info!!.ownerName = VertifyDataUtil.getInstance().docName
          info!!.commonName = VertifyDataUtil.getInstance().docName
          info!!.phoneNumber = VertifyDataUtil.getInstance().userInfo.contactMobile
          info!!.idType = IdType.ID
        SkfService.getInstance().issuePersonalCert(context, info, object : DataProcessListener<ResultInfo> {
            override fun onResult(resultInfo: ResultInfo?) {
                if (resultInfo!=null){
                    if (resultInfo.isSuccess){
                        // Both certificates are only logged; the listener gets an empty string
                        // either way.
                        Log.d("feifeiben---获取证书信息-----", resultInfo.toString() + "--结果----" + resultInfo.certId)
                        val signCert:String  = resultInfo.signCert
                        val encCert:String  = resultInfo.encCert
                        Log.d("feifeiben---获取证书信息-----", "$signCert--结果----$encCert")
                        xzCaResultListener.success("")
                    }else{
                        xzCaResultListener.fail("")
                        // Besides failing, this shows a toast telling the user to file with the CA
                        // vendor before registering.
                        ToastUtils.s(context,"请去CA厂商备案后再注册")
                    }
                }
            }
            override fun onCancel() {

            }
        })
    }
    /**获取已注册的证书
     */
    fun getLocalUseCert(userId: String,xzCaResultListener: JJCaResultListener){
        // A certificate counts as registered when its name starts with docName; for example, with
        // docName "D" and names "X1" and "D-sign", the second one matches and success fires.
        SkfService.getInstance().getCertificateList(object : DataListener {
            override fun onData(certificates: List<Certificate>?) {
                if (certificates!=null){
                    if (certificates.size>=1){
                        // forEach is inline, so the return below leaves onData itself, which skips
                        // the fail call after the loop; success fires at most once.
                        certificates.forEach {
                            val id = it.id
                            Log.v("unitiid_mcm_sdk==",it.name+"==ca=="+it.isCa+"==encid="+it.encCertId)
                            // Logs each certificate's validity end and start, formatted by
                            // TimeUtil.formatTime6.
                            Log.v("unitiid_mcm_sdk==",id+"==时间=="+ TimeUtil.formatTime6(it.notAfter.time)+"==="+ TimeUtil.formatTime6(it.notBefore.time))
                            if (it.name.startsWith(VertifyDataUtil.getInstance().docName)){
                                xzCaResultListener.success("")
                                return
                            }
                        }
                        // Reached when the list is non-empty but no name starts with docName.
                        xzCaResultListener.fail("")
                    }else{
                        xzCaResultListener.fail("")
                    }
                }
            }

            override fun onError(message: String?) {
              xzCaResultListener.fail("")
            }
        })
    }
    /**签名
     * @param activity
     * @param xzCaResultListener
     */
    fun signature(activity: Activity, data:String, xzCaResultListener: JJCaResultListener) {
        // Signs data with PKCS#7, then verifies the new signature against the same data with the
        // returned signing certificate before reporting, so success means the signature checked
        // out on the device.
        SkfService.getInstance().pkcs7Sign(
            activity,
            data,
            true,
            null,
            object : DataProcessListener<ResultInfo?> {
                override fun onResult(info: ResultInfo?) {
                    if (info!=null){
                        if (info.isSuccess){
                            SkfService.getInstance().pkcs7Verify(
                                data,
                                info.result,
                                info.signCert,
                                true,
                                object : DataProcessListener<ResultInfo?> {
                                    override fun onResult(resultInfo: ResultInfo?) {
                                        if (resultInfo!=null){
                                            if (resultInfo.isSuccess){
                                                // Passes the signature from the signing step, not
                                                // the verification result.
                                                xzCaResultListener.success(info.result)
                                            }else{
                                                xzCaResultListener.fail(resultInfo.message)
                                            }
                                        }

                                    }

                                    override fun onCancel() {
                                        // A cancel during verification reports the same "取消" text
                                        // as a cancel during signing.
                                        xzCaResultListener.fail("取消")
                                    }

                                })
                        }else{
                            xzCaResultListener.fail(info.message)
                        }
                    }
                }
                override fun onCancel() {
                    xzCaResultListener.fail("取消")
                }
            }
        )
    }
    /**销毁证书
     * @param activity
     * @param certId
     */
    fun destroyCert(activity: Activity,certId:String){
        // Revokes the certificate with the given certId and sends no outcome back to the caller.
        SkfService.getInstance().revokeCert(activity, certId,object :DataProcessListener<ResultInfo>{
            override fun onResult(resultInfo: ResultInfo) {
              if (resultInfo.isSuccess){

              }
            }

            override fun onCancel() {
            }

        })
    }
    /**修改pin码
     * @param activity
     * @param userId
     */
    fun pinPw(activity: Activity,userId:String,xzCaResultListener: JJCaResultListener){
        // Changes the PIN for userId; success and failure both pass an empty string, and a cancel
        // produces no listener call.
        SkfService.getInstance()
            .modifyPin(activity, userId, object : DataProcessListener<ResultInfo> {
                override fun onResult(resultInfo: ResultInfo) {
                    if (resultInfo.isSuccess){
                        xzCaResultListener.success("")
                    }else{
                        xzCaResultListener.fail("")
                    }
                }

                override fun onCancel() {}
            })
    }
}
