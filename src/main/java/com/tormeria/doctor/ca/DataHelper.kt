/*
 * Keeps the state of one CA signing run in a process-wide singleton: the doctor identity, the
 * stored clientId, the item to sign with its task ids, and the patient fields. Doctor values are
 * read live from VertifyDataUtil. Patient values come from the signing recipe when it has a
 * patient name. Otherwise they come from the consultation provider, which is looked up through
 * ARouter and parsed from JSON on every read. After a signature succeeds, packSendDrugData builds
 * an ObtainPresEntity from the task id, login ids, consultation ids and converted drugs, and posts
 * it on EventBus as Event.SignResult.
 */
package com.tormeria.doctor.ca

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tormeria.doctor.ca.entity.DrugRegimenInfoDtoListBean
import com.tormeria.doctor.ca.entity.ObtainPresEntity
import com.tormeria.doctor.ca.entity.RecipeEntity
import com.tormeria.doctor.ca.entity.SignUpData
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.soldenia.common.byh.service.PatientInfoProvider
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.util.common.SPUtils
import org.greenrobot.eventbus.EventBus

/**
 * CA 签名过程中的数据：当前医生、待签数据、签名任务和签章
 *
 * 医生信息取自登录数据；患者信息取自正在签名的处方，处方不带患者时取自当前问诊患者，每次读取时计算
 */
object DataHelper {

    enum class Type {
        /**
         * 开处方
         */
        PRESCRIPTION,

        /**
         * 审方退回
         */
        CHECK_REFUSE,

        /**
         * 审方通过
         */
        CHECK_SUC,

        /**
         * 其他表单
         */
        REFRESH
    }

    private const val CLIENT_ID_KEY = "by-ca-clientId"

    /**
     * Read on every access, so a later login change shows without resetting this object; null
     * reads as "".
     */
    val appCode: String
        get() = VertifyDataUtil.getInstance().appCode ?: ""

    val doctorId: String
        get() = VertifyDataUtil.getInstance().doctorId ?: ""

    val hospitalId: String
        get() = VertifyDataUtil.getInstance().hospitalId.toString()

    val organId: String?
        get() = VertifyDataUtil.getInstance().organId

    val phone: String?
        get() = VertifyDataUtil.getInstance().accountNo

    /**
     * 医院在 CA 平台的应用标识，打开 CA 设置时获取，保存下来供之后签名使用
     */
    var clientId: String?
        get() = SPUtils.getSharedStringData(Utils.getApp(), CLIENT_ID_KEY)
        set(value) = SPUtils.setSharedStringData(Utils.getApp(), CLIENT_ID_KEY, value ?: "")

    /**
     * This value and the others below, unlike clientId, live only in memory and are lost with the
     * process.
     */
    var openID: String? = null

    var authCode: String? = null

    var msspID: String? = null

    /**
     * 医生签章：地址或 Base64 图片数据
     */
    var stampUrl: String? = null

    /**
     * 待签的处方，为空时签 jsonString
     */
    @JvmField
    var jsonEntity: RecipeEntity? = null

    var jsonString: String? = null

    var type: Type? = null

    /**
     * 当前签名任务
     */
    @JvmField
    var taskId: String? = null

    /**
     * 正在签名的任务，防止同一任务重复签名
     */
    private var runTaskId: String? = null

    private var caModel = false

    /**
     * Starts as a fresh SignUpData and its type forbids null.
     */
    var signSaveData = SignUpData()

    fun getJsonEntity(): RecipeEntity? = jsonEntity

    fun setJsonEntity(entity: RecipeEntity?) {
        jsonEntity = entity
    }

    /**
     * 没有任务时为空字符串
     */
    fun getTaskId(): String = taskId ?: ""

    fun setTaskId(id: String?) {
        taskId = id
    }

    fun getRunTaskId(): String? = runTaskId

    /**
     * Only this setter changes runTaskId; nothing in this object clears it.
     */
    fun setRunTaskId(id: String?) {
        runTaskId = id
    }

    fun setCAModel(able: Boolean) {
        caModel = able
    }

    fun isCAModel(): Boolean = caModel

    /**
     * 当前问诊患者，没有时为空对象
     */
    private fun patientInfo(): JsonObject {
        // The provider is fetched on every call; if it is absent or is not a PatientInfoProvider,
        // json is null.
        val provider = ARouter.getInstance().build(OnlineConsultationRouter.PATIENT_INFO_PROVIDER)
            .navigation() as? PatientInfoProvider
        val json = provider?.getPatientInfo()
        return try {
            // Null, malformed or non-object text yields an empty JsonObject, so every text()
            // lookup then returns null instead of throwing.
            JsonParser.parseString(json).takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        } catch (e: Exception) {
            JsonObject()
        }
    }

    private fun JsonObject.text(key: String): String? {
        val e = get(key)
        // A missing key and a JSON null both give null; a number comes back as its text, so 12
        // gives "12".
        return if (e == null || e.isJsonNull) null else e.asString
    }

    /**
     * 正在签名的处方，HtModel 组装签名原文时设置
     */
    var signing: RecipeEntity? = null

    /**
     * 正在签名的处方带患者时取处方的值，否则取当前问诊患者的值
     */
    private fun patient(ofRecipe: (RecipeEntity) -> String?, ofChat: (JsonObject) -> String?): String? {
        // A recipe counts as carrying a patient only when patientName is non-empty; if the name is
        // "", every field comes from the consultation, even fields the recipe has.
        val recipe = signing?.takeIf { !it.patientName.isNullOrEmpty() }
        return if (recipe != null) ofRecipe(recipe) else ofChat(patientInfo())
    }

    /**
     * Always read from the consultation, never from the recipe, and parsed again on each call.
     */
    fun getAdmissionId(): String? = patientInfo().text("admissionId")

    fun getOrderId(): String? = patientInfo().text("orderId")

    /**
     * 问诊的处方不带患者 id，它的患者即当前问诊患者
     */
    val patientId: String?
        get() = patient({ it.patientId ?: patientInfo().text("patientId") }, { it.text("patientId") })

    val patientName: String?
        get() = patient({ it.patientName }, { it.text("patientName") })

    val patientAge: String?
        get() = patient({ it.patientAge }, { it.text("age") })

    val patientIdCard: String?
        get() = patient({ it.patientCard }, { it.text("idCard") })

    val patientSex: String?
        get() = patient({ it.patientSex }, {
            // The consultation stores gender as a code: "1" gives 男, "2" gives 女, and any other or
            // missing value gives null. The recipe value is used as it is.
            when (it.text("gender")) {
                "1" -> "男"
                "2" -> "女"
                else -> null
            }
        })

    /**
     * 待签处方的药品，转为提交处方用的格式
     */
    fun parseDrug(): List<DrugRegimenInfoDtoListBean> {
        // A new list on every call; with no jsonEntity or no recipeInfo it is empty, not null.
        val list = ArrayList<DrugRegimenInfoDtoListBean>()
        jsonEntity?.recipeInfo?.forEach {
            val bean = DrugRegimenInfoDtoListBean()
            bean.drugId = it.drugId
            bean.drugName = it.name
            bean.drugSpec = it.standard
            bean.singleDose = it.dosage
            bean.frequencyId = it.frequency
            bean.usageId = it.usageId
            bean.usageDesc = it.usageDesc
            // The names differ between the two shapes: days becomes cycle, quantity becomes
            // drugDosage, unit becomes wholePackingUnit and minUnit becomes measureUnit.
            bean.cycle = it.days
            bean.drugDosage = it.quantity
            bean.wholePackingUnit = it.unit
            bean.measureUnit = it.minUnit
            bean.price = it.price
            bean.reasonId = it.reasonId
            bean.remark = it.drugRemarks
            list.add(bean)
        }
        return list
    }

    /**
     * 签名成功后组装待提交的处方，以 Event.SignResult 发出
     */
    fun packSendDrugData() {
        val entity = ObtainPresEntity()
        // The task id doubles as the entity's uniqueId, which ties the submitted recipe to its
        // signing task; it is null when no task is set.
        entity.uniqueId = taskId
        entity.appCode = appCode
        entity.organId = organId
        // The admission and order ids always come from the consultation, even when the signed
        // recipe carries its own patient.
        entity.admissionId = getAdmissionId()
        entity.diagnostic = jsonEntity?.diagnose
        entity.remark = jsonEntity?.remark
        entity.drugRegimenInfoDtoList = parseDrug()
        entity.outLineOrderId = getOrderId()
        // Posted on the default bus; if no subscriber is registered for SignResult, the event
        // reaches no one.
        EventBus.getDefault().post(Event.SignResult(entity))
    }
}
