/*
 * Runs prescription signing as a chain of event-bus round trips. A static launcher first stores
 * the payload and the dialog text in shared state, then starts this activity. The activity asks
 * CABusinessDispatch, one step at a time, whether signing is available, whether a certificate
 * exists, for a sign task and for a stamp; each answer arrives as an Event handled by one of the
 * subscribers below. One test, whether the app code is in ByPlatform.getHtAppCode(), picks both
 * the payload form and the signing call. Once the user confirms and verification answers, the
 * stamp is posted as SignData and the activity finishes.
 */
package com.tormeria.doctor.ca.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.DataHelper
import com.tormeria.doctor.ca.Event
import com.tormeria.doctor.ca.R
import com.tormeria.doctor.ca.business.CABusinessDispatch
import com.tormeria.doctor.ca.entity.DrugListBean
import com.tormeria.doctor.ca.entity.EleRecipeDetailsResEntity
import com.tormeria.doctor.ca.entity.HtPrescriptionReq
import com.tormeria.doctor.ca.entity.NewEleDetailsRes
import com.tormeria.doctor.ca.entity.RecipeEntity
import com.tormeria.doctor.ca.entity.RecipeInfoData
import com.google.gson.reflect.TypeToken
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.eventbus.SignData
import com.soldenia.common.byh.toJson
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.StringsUtils
import com.soldenia.doctor.worktable.dialog.CenterHintDialog
import com.norbetro.Constants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Date

/**
 * Only ca_transit_layout is shown; the work happens in the subscribers, each of which takes the
 * step after the one before.
 */
class SignActivity : BaseActivity() {
    /**
     * Read from the "title" extra that startSelf and startSelf_1 put, and handed to CAActivity
     * when signing is unavailable.
     */
    val noCaTitle by lazy { intent.getStringExtra("title") }
    override fun goStart() {
        // 透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // Starts the chain; the reply comes back as Event.HasCAAble to hasCAable.
        CABusinessDispatch.hasCaAble()
    }

    /**
     * POSTING means every handler here runs on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun hasCAable(able: Event.HasCAAble) {
        // Without signing ability the flow moves to CAActivity. Finishing keeps this activity off
        // the stack, and the return stops hasCaCert from being asked.
        if (!able.bool) {
            CAActivity.startSelf(
                this,
                noCaTitle
            )
            this@SignActivity.finish()
            return
        }
        // The reply arrives as Event.HasCACert in hasCaCert.
        CABusinessDispatch.hasCaCert()
    }

    companion object {

        /**
         * Shared across launches: startSelf or startSelf_1 sets it before the activity starts, and
         * the confirm dialog shows it. Each new launch overwrites it.
         */
        var message: String = ""

        fun startSelf(
            context: Context,
            title: String,
            json: Any,
            type: DataHelper.Type,
            dialogMessage: String//弹窗内容
        ) {

            // The caller's object goes through JSON into EleRecipeDetailsResEntity, which is only
            // used when a converted form is stored.
            val userBean = GsonUtils.fromJson<EleRecipeDetailsResEntity>(
                json.toJson(),
                object : TypeToken<EleRecipeDetailsResEntity>() {}.type
            )
            val appCode = VertifyDataUtil.getInstance().appCode
            // The same app-code test returns in getSignTaskId, so the field filled here matches
            // the signing call made later.
            if (ByPlatform.getHtAppCode().contains(appCode)) {
                // For CHECK_SUC or CHECK_REFUSE the unified HtPrescriptionReq JSON is stored; any
                // other type stores the caller's object as JSON.
                DataHelper.jsonString =
                    if (type == DataHelper.Type.CHECK_REFUSE || type == DataHelper.Type.CHECK_SUC)
                        userBean.toUniteJson()
                    else
                        json.toJson()
                DataHelper.type = type
                DataHelper.jsonEntity = null
            } else {
                // In this branch DataHelper.type is left as set by any earlier launch.
                DataHelper.jsonEntity = userBean.toUniteEntity()
                DataHelper.jsonString = null
            }
            message = dialogMessage
            val intent = Intent(context, SignActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        /**
         * Same storage rules as startSelf, but the input is a JSON string parsed as
         * NewEleDetailsRes.
         */
        fun startSelf_1(
            context: Context,
            title: String,
            json: String,
            type: DataHelper.Type,
            dialogMessage: String
        ) {

            val userBean = GsonUtils.fromJson<NewEleDetailsRes>(
                json,
                object : TypeToken<NewEleDetailsRes>() {}.type
            )
            val appCode = VertifyDataUtil.getInstance().appCode
            if (ByPlatform.getHtAppCode().contains(appCode)) {
                DataHelper.jsonString =
                    if (type == DataHelper.Type.CHECK_REFUSE || type == DataHelper.Type.CHECK_SUC)
                        userBean.toUniteJson()
                    else
                        json.toJson()
                DataHelper.type = type
                DataHelper.jsonEntity = null
            } else {
                // There is no entity form of this prescription, so both fields are nulled and a
                // payload left from an earlier launch is not signed.
                DataHelper.jsonEntity = null
                DataHelper.jsonString = null
            }
            message = dialogMessage
            val intent = Intent(context, SignActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }


        /**
         * Builds one DrugListBean per entry of drugDetailData, with amounts and days turned into
         * strings, plus the patient fields, and serialises the request.
         */
        fun EleRecipeDetailsResEntity.toUniteJson(): String {
            val htPrescriptionReq = HtPrescriptionReq()
            val newDrugList: ArrayList<DrugListBean> = ArrayList()
            drugDetailData.forEach {
                val newbean = DrugListBean()
                newbean.amount = it.amount.toString()//金额
                newbean.amountUnit = it.amountUnit.toString()//金额单位	元
                newbean.days = "${it.duration}"// 天数	18
                newbean.dosage = it.dosage //剂量	8
                newbean.drugSpec = it.drugSpec
                newbean.drugName = it.drugName
                newbean.reasonDesc = it.reasonDesc
                newDrugList.add(newbean)
            }
            htPrescriptionReq.drugList = newDrugList
            htPrescriptionReq.userInfo.age = patientAge
            htPrescriptionReq.userInfo.idCard = patientCredNo
            htPrescriptionReq.userInfo.name = patientName
            // Only "1" gives 男; "2", null or any other value gives 女.
            htPrescriptionReq.userInfo.sex = if (patientGender == "1") "男" else "女"
            htPrescriptionReq.userInfo.patientId = patientId
            return htPrescriptionReq.toJson()
        }


        fun NewEleDetailsRes.toUniteJson(): String {
            val htPrescriptionReq = HtPrescriptionReq()
            val newDrugList: ArrayList<DrugListBean> = ArrayList()
            // Drugs from all nested prescriptions end up in one flat list; two prescriptions with
            // 3 and 1 drugs give 4 entries.
            this.presDetailList.forEach { subit ->
                subit.drugDetailList.forEach {
                    val newbean = DrugListBean()
                    newbean.amount = it.amount.toString()//金额
                    // Unlike the other overload, the unit comes from wholePackingUnit and the
                    // dosage from singleDose.
                    newbean.amountUnit = "${it.wholePackingUnit}"//金额单位	元
                    newbean.days = "${it.duration}"// 天数	18
                    newbean.dosage = it.singleDose.toString() //剂量	8
                    newbean.drugSpec = it.drugSpec
                    newbean.drugName = it.drugName
                    newbean.reasonDesc = it.reasonDesc
                    newDrugList.add(newbean)
                }
            }
            htPrescriptionReq.drugList = newDrugList
            htPrescriptionReq.userInfo.age = patientAge
            htPrescriptionReq.userInfo.idCard = patientCredNo
            htPrescriptionReq.userInfo.name = patientName
            htPrescriptionReq.userInfo.sex = if (patientGender == "1") "男" else "女"
            htPrescriptionReq.userInfo.patientId = patientId
            return htPrescriptionReq.toJson()
        }


        /**
         * Builds the entity form for non-HT app codes: drug rows come from convertBean, and the
         * time, card type and term are filled in here.
         */
        fun EleRecipeDetailsResEntity.toUniteEntity(): RecipeEntity {
            val entity = RecipeEntity()
            entity.recipeInfo = convertBean(this)
            entity.patientAge = patientAge
            // Under Constants.isJXSXKYY() the card is patientNo; otherwise it is patientId.
            if (Constants.isJXSXKYY()) {
                entity.patientCard = patientNo
            } else {
                entity.patientCard = patientId
            }
            // A gender other than "1" or "2" leaves patientSex as RecipeEntity sets it.
            when (patientGender) {
                "1" -> entity.patientSex = StringsUtils.getString(R.string.commbyh_nan)
                "2" -> entity.patientSex = StringsUtils.getString(R.string.commbyh_nv)
            }
            entity.patientName = patientName
            entity.patientCardType = "SF"
            // Stamped with the time of conversion, formatted by TimeUtils' default pattern, not
            // with any time taken from the prescription.
            entity.recipeTime = TimeUtils.date2String(Date())
            entity.diagnose = diagnostic
            entity.recipeTerm = "3"
            entity.remark = presRemark
            return entity

        }

        /**
         * One RecipeInfoData per drug, in order; an empty drugDetailData gives an empty list. Ids
         * and the usage fields are set to empty strings and quantity to null.
         */
        fun convertBean(entityDetails: EleRecipeDetailsResEntity): List<RecipeInfoData> {
            val list: MutableList<RecipeInfoData> = ArrayList()
            for (bean in entityDetails.drugDetailData) {
                val data = RecipeInfoData()
                data.drugId = ""
                data.reasonId = ""
                data.usageId = ""
                data.reason = bean.reasonDesc
                data.days = bean.duration
                // usageDesc takes the drug specification, not a usage text.
                data.usageDesc = bean.drugSpec
                data.dosage = bean.dosage.toString()
                data.frequency = ""
                data.name = bean.drugName
                data.price = bean.unitPrice
                data.quantity = null
                data.standard = ""
                data.unit = ""
                data.minUnit = ""
                data.usage = ""
                data.drugRemarks = bean.docRemark
                list.add(data)
            }
            return list
        }


    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun hasCaCert(cert: Event.HasCACert) {
        // Without a certificate the user chooses between settings and cancel. Both buttons finish
        // the activity, and outside touches don't close the dialog.
        if (!cert.bool) {
            CenterHintDialog.with(this)
                .setTitle(StringsUtils.getString(R.string.ca_hint))
                .setMesssage(StringsUtils.getString(R.string.ca_by_use_sing))
                .setLeftText(StringsUtils.getString(R.string.ca_by_cancel))
                .setRightText(StringsUtils.getString(R.string.ca_by_setting))
                .setShowCancel(true)
                .touchOutCancel(false)
                .bindOkClick(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        CABusinessDispatch.openCaSetting()
                        this@SignActivity.finish()
                    }
                })
                .bindCancelClick(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@SignActivity.finish()
                    }
                })
                .show()
            return
        }

        // The reply comes back as Event.TaskSignId to getSignTaskId.
        creatCaTaskId()
    }

    /**
    创建签名任务
     */
    fun creatCaTaskId() {
        CABusinessDispatch.creatSignTask()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun getSignTaskId(data: Event.TaskSignId?) {
        val instance = VertifyDataUtil.getInstance()
        val appCode = instance.appCode
        if (ByPlatform.getHtAppCode().contains(appCode)) {
            CABusinessDispatch.toSignString()
        } else {
            CABusinessDispatch.toSignEntity()
        }
    }

    /**
     * Must be set by toSignResult or getStamp before verify runs, because reading a lateinit
     * before it is assigned throws.
     */
    lateinit var stamp: String

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun toSignResult(data: Event.ToSignStringResult) {
        // A blank stamp ends the flow with a toast and no dialog.
        if (data.stamp.isBlank()) {
            ToastUtils.showLong("获取签章失败")
            this@SignActivity.finish()
            return
        }
        stamp = data.stamp
        // Confirming calls verifySign, whose reply is Event.VerifyResult. Cancel finishes, and
        // with touchOutCancel(false) the user has to choose one of them.
        com.tormeria.doctor.ca.views.CenterHintDialog.with(this)
            .setTitle("提示")
            .setMesssage(message)
            .setLeftText("取消")
            .setRightText("确定")
            .touchOutCancel(false)
            .bindOkClick(View.OnClickListener { CABusinessDispatch.verifySign() })
            .bindCancelClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@SignActivity.finish()
                }
            })
            .show()
    }


    /**
     * 获取签名对象成功
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun toSignEntity(result: Event.SignResult) {
        // The signing result is ignored; this handler only asks for the stamp, which arrives as
        // Event.StampData.
        CABusinessDispatch.getStamp()
    }

    /**
     * 获取签章
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun getStamp(result: Event.StampData) {
        // The entity path's counterpart of the blank check in toSignResult.
        if (result.data.isBlank()) {
            ToastUtils.showLong("获取签章失败")
            this@SignActivity.finish()
            return
        }
        stamp = result.data
        com.tormeria.doctor.ca.views.CenterHintDialog.with(this)
            .setTitle("提示")
            .setMesssage(message)
            .setLeftText("取消")
            .setRightText("确定")
            .touchOutCancel(false)
            .bindOkClick(View.OnClickListener { CABusinessDispatch.verifySign() })
            .bindCancelClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@SignActivity.finish()
                }
            })
            .show()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun verify(result: Event.VerifyResult) {
        // The VerifyResult content is not checked; the stored stamp is posted to other subscribers
        // as signUrl.
        val data = SignData()
        data.signUrl = stamp
        data.releShip = ""
        EventBus.getDefault().post(data)
        finish()
    }

    /**
     * 签章失败
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun toSignFail(result: Event.ToSignFail) {
        // A failed signature ends the flow with no message.
        this@SignActivity.finish()
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun toSignFail(result: Event.HTLCFail) {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.ca_transit_layout
    }

    /**
     * Whenever the activity becomes visible again, the whole chain restarts from the availability
     * check.
     */
    override fun onRestart() {
        super.onRestart()
        CABusinessDispatch.hasCaAble()
    }

}
