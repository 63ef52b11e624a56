/*
 * Screen for filling a visit's medical record in the speed-buy flow. It builds a dynamic form from
 * a built-in template JSON and prefills it from one of three sources: a record saved on the
 * server, a local draft, or the intent's initial diagnosis. goStart loads the template through
 * localRequest into onRequestSuccess, asks the presenter for saved values, and offers to reuse a
 * HytDatabase draft keyed by admId. onRequestMedicalRecordValues stores xId and
 * alreadyWriteMedical, then reloads the template so the saved values show. Saving checks the
 * required fields, merges the view values into allDynamicList in submitData, and saves or updates;
 * finish writes, updates or deletes the draft. The shared fields isCopy, xId and
 * alreadyWriteMedical decide which prefill source wins.
 */
package com.eltavel.module.onlineoutser.speed_buy

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.res.ContentBean
import com.eltavel.module.onlineoutser.db.HytDatabase
import com.eltavel.module.onlineoutser.db.entity.MedicalRecordEntity
import com.eltavel.module.onlineoutser.news.MedicalRecordPresenterImpl
import com.eltavel.module.onlineoutser.news.MedicalRecordView
import com.eltavel.module.onlineoutser.news.cancel
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDise
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordUpdateValue
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordValue
import com.eltavel.module.onlineoutser.news.entity.SaveMedicalRecordReqEntity
import com.eltavel.module.onlineoutser.news.ok
import com.eltavel.module.onlineoutser.view.BHAlertDialog
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soldenia.common.Pretty
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.MvpActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.StringsUtils
import com.soldenia.dynamicview.DynamicFactory
import com.soldenia.dynamicview.NewTableView
import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity
import com.norbetro.Constants
import org.json.JSONObject

/**
 * Presenter results come back through the MedicalRecordView overrides below; of those,
 * onRequestSuccess, onRequestMedicalRecordValues and onSaveSuccess change the form state.
 */
class SpeedBuyMedicalRecordActivity : MvpActivity<MedicalRecordView, MedicalRecordPresenterImpl>(), MedicalRecordView{



    /**
     * Every extra is read lazily on first use, so it reads the intent the activity was started
     * with. A missing String key or a null bundle gives "", and a missing Int gives 0.
     */
    private val newBundle by lazy { intent?.extras }
    private val admId by lazy { newBundle?.getString(ADM_ID)?:""}
    private val orderId by lazy { newBundle?.getString(ORDER_ID)?:""}
    private val hospitalId by lazy { newBundle?.getString(HOSPITAL_ID)?:"" }
    private val deptId by lazy { newBundle?.getString(DEPT_ID)?:"" }
    private val deptName by lazy { newBundle?.getString(DEPT_NAME_ID)?:"" }
    private val timeId by lazy { newBundle?.getString(TIME_ID)?:"" }
    private val patientName by lazy { newBundle?.getString(PATIENT_NAME_ID)?:"" }
    private val patientId by lazy { newBundle?.getString(PATIENT_ID)?:"" }
    private val patientAge by lazy { newBundle?.getString(PATIENT_AGE_ID)?:"" }
    private val patientSex by lazy { newBundle?.getString(PATIENT_SEX_ID)?:"" }
    private val bgDiagnose by lazy { newBundle?.getString(BGDIAGNOSE)?:"" }
    private val drugType by lazy {  newBundle?.getInt(DRUG_TYPE)?:0 }
    /**
     * "preStatus" and "fixId" use literal keys rather than companion constants, so these reads
     * must stay in step with the literals written in start().
     */
    private val preStatus by lazy { newBundle?.getInt("preStatus")?:0 }
    private val fixId by lazy {
        newBundle?.getString("fixId")?:""
    }
    /**
     * One factory serves the whole lifetime of the activity. Each onRequestSuccess reloads its
     * views, and submitData, finish and the diagnosis helpers read from it.
     */
    private val dynamicFactory = DynamicFactory.create()
    /**
     * Master list of template entries. Each entry's value is what submitData sends and what finish
     * stores as a draft; onRequestSuccess replaces its contents and onSaveSuccess empties it.
     */
    private val allDynamicList = arrayListOf<PatGetMedTemplateResEntity>()
    /**
     * Saved fill JSON string from the server. It stays "" until onRequestMedicalRecordValues
     * receives a non-empty medicalUserFills.
     */
    private var alreadyWriteMedical = ""
    /**
     * Server record id, set together with alreadyWriteMedical. When it is non-empty and
     * Constants.isDrugFix() holds, the server's values prefill the form and submitData updates
     * instead of saving.
     */
    private var xId = ""
    /**
     * Together with Constants.isBD(), decides whether submitData puts cnPrimaryDiagno into the
     * JSON.
     */
    private var constantsZy = false
    override fun getContentLayoutId(): Int = R.layout.activity_speed_buy_medical_record

    /**
     * Order matters here. The template shows first with an empty or bgDiagnose-seeded form, the
     * server request goes out, and the draft dialog may then switch the form to the draft.
     */
    override fun goStart() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices keep the default bars.
        if (Build.VERSION.SDK_INT >= 23) {
            window.let { window ->
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
            }
        }
        findViewById<ImageView>(R.id.vLeftImage).setOnClickListener {
            finish()
        }
        // Loads the built-in template with isCopy false, so the required fields appear at once.
        // onRequestMedicalRecordValues reloads the same template once the server answers.
        localRequest("[{\"id\":\"d9a9e72025334825b3a771de7150c771\",\"titleContent\":\"患者姓名\",\"keywords\":\"patientName\",\"inputType\":1,\"titleType\":10,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":1,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"d4a5e51383504c6c94623bd7533bc282\",\"titleContent\":\"患者性别\",\"keywords\":\"patientSex\",\"inputType\":1,\"titleType\":10,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":2,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"f2f72a2d523e4949a680d4384fb55459\",\"titleContent\":\"患者年龄\",\"keywords\":\"patientAge\",\"inputType\":1,\"titleType\":10,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":3,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"96da1181332c4f6d889177f2b9bee269\",\"titleContent\":\"就诊科室\",\"keywords\":\"clinicDepartment\",\"inputType\":1,\"titleType\":10,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":4,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"470e7dc8c4a2466381a62f5319d3de54\",\"titleContent\":\"就诊日期\",\"keywords\":\"clinicDate\",\"inputType\":1,\"titleType\":60,\"titleTypeContent\":null,\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":5,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"a5921d967ee840688faa7afff51b0add\",\"titleContent\":\"主诉\",\"keywords\":\"mainSuit\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":1,\"isCard\":1,\"sort\":1,\"hospitalId\":\"130188\",\"backgroundDescription\":\"请填写病情主诉\",\"patientHint\":\"请填写患者病情主诉\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"d1d88f72195c4401953ee558411bf9e6\",\"titleContent\":\"诊断\",\"keywords\":\"primaryDiagno\",\"inputType\":3,\"titleType\":51,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":1,\"isCard\":1,\"sort\":2,\"hospitalId\":\"130188\",\"backgroundDescription\":\"记录患者病情诊断\",\"patientHint\":\"已为您对接ICD国际疾病分类库\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"7c4102651f194680ac15ef21c1101c27\",\"titleContent\":\"病史\",\"keywords\":\"presentHistory\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":-1,\"isHis\":-1,\"isEdit\":1,\"isCard\":-1,\"sort\":3,\"hospitalId\":\"130188\",\"backgroundDescription\":\"\",\"patientHint\":\"请填写病史\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"1dae18e487c64b2894615c42dfaf35fb\",\"titleContent\":\"辅助检查\",\"keywords\":\"auxiliaryExamination\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":-1,\"isHis\":-1,\"isEdit\":1,\"isCard\":-1,\"sort\":4,\"hospitalId\":\"130188\",\"backgroundDescription\":\"\",\"patientHint\":\"请填写辅助检查\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"a976ea53b6e245b2bca3a720a64283cb\",\"titleContent\":\"查体\",\"keywords\":\"physicalExamination\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":-1,\"isHis\":-1,\"isEdit\":1,\"isCard\":-1,\"sort\":5,\"hospitalId\":\"130188\",\"backgroundDescription\":\"\",\"patientHint\":\"请填写查体\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{ \"id\":\"327857554c58410c9cd9a6be0bef118a\",\"titleContent\":\"处置\",\"keywords\":\"handle\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":-1,\"isHis\":-1,\"isEdit\":1,\"isCard\":-1,\"sort\":6,\"hospitalId\":\"130188\",\"backgroundDescription\":\"\",\"patientHint\":\"请填写处置\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null}]", false)
        p.getFastMedicalRecordValue(this, MedicalRecordSendReqEntity(admId))
        // A draft written by finish on an earlier visit with the same admId, if there is one.
        var entityLocal: MedicalRecordEntity? = HytDatabase.medicalRecordDao().searchRecord(admId)
        if (entityLocal != null) {
            // Cancel deletes the draft. Reuse reloads the form from the draft's stored entry list
            // with isCopy true, which skips both the server and bgDiagnose prefill in
            // onRequestSuccess.
            val dialog = BHAlertDialog.Builder()
                .cancel(StringsUtils.getString(R.string.onlineoutser_quxiao), onClick = {
                    HytDatabase.medicalRecordDao().deleteEntity(admId)
                    it.dismiss()
                })
                .ok(StringsUtils.getString(R.string.onlineoutser_fuyong), onClick = {
                    localRequest(entityLocal!!.dynamic, true)
                    it.dismiss()
                })
                .setTitle("提示")
                .setContent("是否复用上次未填写完的病历信息")
                .build(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.show()
        }
        // The placeholder drawable is chosen from patientSex; any value other than the two listed
        // gives 0.
        val headerRes = when (patientSex) {
            "男" -> R.drawable.ic_header_rmteaching
            "女" -> R.drawable.ic_header_woman_rmteaching
            else -> 0
        }
        Pretty.create().loadImage("").bitmapTransform(2)
            .placeholder(headerRes)
            .into(findViewById<ImageView>(R.id.header))
        // For example, sex "女" and age "30" display as "女/30岁".
        findViewById<TextView>(R.id.patientInfo).text = "${patientSex}/${patientAge}岁"
        findViewById<TextView>(R.id.patientInfo_name).text = patientName
        findViewById<TextView>(R.id.medicalRecordTime).text = timeId
        findViewById<TextView>(R.id.medicalRecordDepartment).text = deptName
        // Any scroll of the form hides an open soft keyboard.
        findViewById<NestedScrollView>(R.id.root_scroll_view).setOnScrollChangeListener { _, _, _, _, _ ->
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these exact request/result pairs are handled. In both, RESULT_VALUE carries a JSON
        // string, and a missing extra becomes "", which the Gson parse yields nothing for and so
        // changes nothing.
        if (resultCode == 112 && requestCode == 111) {
            val arg = data?.extras ?: Bundle.EMPTY
            updateDiagnosis(arg.getString(RESULT_VALUE) ?: "")
        }
        if (resultCode == 114 && requestCode == 113) {
            val arg = data?.extras ?: Bundle.EMPTY
            updateResultDynamic(arg.getString(RESULT_VALUE) ?: "")
        }
    }
    /**
     * Parses a JSON array of template entries. A null parse leaves the form and isCopy untouched.
     * isCopy is set before onRequestSuccess because that method reads it to pick the prefill
     * source.
     */
    fun localRequest(content: String, isCopy: Boolean){
        val entities =
            GsonUtils.fromJson<ArrayList<PatGetMedTemplateResEntity>>(
                content,
                object : TypeToken<ArrayList<PatGetMedTemplateResEntity>>() {}.type
            )
        if (entities != null){
            this.isCopy = isCopy
            onRequestSuccess(entities)
        }
    }

    /**
     * Copies values from the returned entries into allDynamicList by matching keywords; returned
     * entries with unknown keywords are ignored. Only the list changes, not the views, and
     * mergeAllList in submitData keeps these values unless the factory's JSON has the same key.
     */
    private fun updateResultDynamic(result: String) {
        val dynamicList = GsonUtils.fromJson<ArrayList<PatGetMedTemplateResEntity>>(result, object : TypeToken<ArrayList<PatGetMedTemplateResEntity>>() {}.type)
        if (dynamicList != null) {
            dynamicList.forEach { dynamic ->
                allDynamicList.find { it.keywords == dynamic.keywords }?.value = dynamic.value
            }
        }
    }

    /**
     * True when the current form came from a reused local draft. Only localRequest writes it, and
     * once true it stays true, so later server replies do not rebuild the form.
     */
    private var isCopy = false

    /**
     * Rebuilds the form from a full entry list. It may run several times, from the first template
     * load, from the server reload and from a reused draft, so every step replaces rather than
     * adds.
     */
    override fun onRequestSuccess(dynamicEntity: ArrayList<PatGetMedTemplateResEntity>) {
        allDynamicList.run {
            clear()
            addAll(dynamicEntity)
        }
        // The five patient header fields are never shown as inputs; submitData fills them from the
        // intent extras instead.
        val otherList = dynamicEntity.filter { it.keywords != "patientName"
                && it.keywords != "patientSex"
                && it.keywords != "patientAge"
                && it.keywords != "clinicDepartment"
                && it.keywords != "clinicDate" }
        // Entries with isNull == 1 are the ones laid out in dynamicRoot; in the built-in template
        // these are mainSuit and primaryDiagno. The rest open through the "others" button.
        val nullList = otherList.filter { it.isNull == 1 }

        // There are three prefill cases. Drug-fix with a known xId and no draft fills from the
        // server's saved JSON; no draft seeds only the diagnosis from bgDiagnose; a reused draft
        // keeps the values parsed from the draft.
        if (Constants.isDrugFix() && xId.isNullOrEmpty().not() && !isCopy) {
            // 药品修复逻辑：使用已保存的数据
            if (alreadyWriteMedical.isNullOrEmpty().not()) {
                // JSONObject throws if alreadyWriteMedical is not a JSON object. Keys missing from
                // it become "" through optString.
                JSONObject(alreadyWriteMedical).let { json ->
                    otherList.forEach {
                        when (it.keywords) {
                            "primaryDiagno" -> {
                               // Turns the name array stored by submitData back into tag beans.
                               // For example, ["Cold","Fever"] loses its brackets to give
                               // Cold","Fever, the "," becomes ";", and the split yields two beans
                               // with code "fromServer". An absent key gives one bean with an
                               // empty name.
                               it.value = json.optString("primaryDiagno").replace("[\"","").replace("\"]", "").replace("\",\"",";").split(";").map {
                                    val contentBean = ContentBean()
                                    contentBean.name = it
                                    contentBean.code = "fromServer"
                                    contentBean.id = "1"
                                    return@map contentBean
                                }.run {
                                    Gson().toJson(this)
                                }
                            }
                            else -> it.value = json.optString(it.keywords)
                        }
                    }
                }
            }

        } else {
            if (isCopy.not()) {
                // 正常逻辑：使用 bgDiagnose 初始化诊断数据
                if (bgDiagnose.isNotEmpty()) {
                    // For example, bgDiagnose "Cold,Fever" becomes two beans named Cold and Fever
                    // with code "1", stored as their Gson JSON. Only the primaryDiagno entry
                    // receives it.
                    val diagnosList = bgDiagnose.split(",").map {
                        val contentBean = ContentBean()
                        contentBean.name = it
                        contentBean.code = "1"
                        contentBean.id = "1"
                        return@map contentBean
                    }
                    otherList.forEach {
                        when (it.keywords) {
                            "primaryDiagno" -> it.value = Gson().toJson(diagnosList)
                        }
                    }
                }
            }
        }
        // Old views are removed first; without this, each reload would stack a second copy of the
        // form.
        findViewById<LinearLayout>(R.id.dynamicRoot).removeAllViews()
        dynamicFactory.dynamicAutoLoadHelper(
            nullList, this,
            findViewById(R.id.dynamicRoot)
        )
        dynamicFactory.closeMark(false)
        dynamicFactory.changeToastPrefix("请填写")
        dynamicFactory.isInputCount(true, 500)
        (dynamicFactory.findView(51) as NewTableView?)?.apply {
            // The diagnosis table is looked up by 51, the titleType the template gives
            // primaryDiagno. A null lookup skips the listener and the click wiring.
            setOnNewTableListener(object : NewTableView.OnNewTableListener {
                override fun init(value: Any) {
                    updateDiagnosis(value.toString())
                }
            })
            medicalRecordDiagnosisRoot?.setOnClickListener {
                // Passes the table's current tags, so the diagnosis screen opens with the current
                // selection.
                SpeedBuyMedicalRecordDiagnoActivity.startHuiXian(this@SpeedBuyMedicalRecordActivity, diagnosisValue, admId, drugType)
            }
        }

        findViewById<RoundTextView>(R.id.medicalRecordOthers).setOnClickListener {

            // Passes a new ArrayList of the optional entries (isNull != 1) taken from this load's
            // otherList. The listener is re-set on every load, so it always uses the latest list.
            SpeedBuyOtherRecordActivity.start(this, ArrayList(otherList.filter { it.isNull != 1 }))
        }
        findViewById<RoundTextView>(R.id.medicalRecordSave).setOnClickListener {
            // Nothing is sent while the factory's check of the required inputs fails.
            if (!dynamicFactory.dynamicVerifyInput(findViewById(R.id.dynamicRoot)))
                return@setOnClickListener
            submitData()
        }
    }
    /**
     * Builds one JSON object keyed by template keyword, rewrites the diagnosis as plain names,
     * then asks the presenter either to update the existing server record or to save a new one.
     */
    fun submitData() {
        // Pulls the current view values into allDynamicList first; without this, edits made since
        // the last load would be lost.
        mergeAllList()
        val jsonObject = JSONObject()
        allDynamicList.forEach {
            Log.i("MedicalRecordActivity", "${it.keywords}  ${it.value}")
            // Patient header keys always take the intent values, whatever the entry holds.
            // cnPrimaryDiagno is written only under both flags, and every other key gets its value
            // or "".
            when (it.keywords) {
                "patientName" -> jsonObject.put(it.keywords, patientName)
                "patientSex" -> jsonObject.put(it.keywords, patientSex)
                "patientAge" -> jsonObject.put(it.keywords, patientAge)
                "clinicDepartment" -> jsonObject.put(it.keywords, deptName)
                "clinicDate" -> jsonObject.put(it.keywords, timeId)
                "cnPrimaryDiagno" -> if (Constants.isBD() && constantsZy) {
                    jsonObject.put(it.keywords, it.value ?: "")
                }

                else -> jsonObject.put(it.keywords, it.value ?: "")
            }
        }
        // For example, a value [{"name":"Cold",...},{"name":"Fever",...}] becomes the list
        // ["Cold","Fever"]. That list is stored back as JSON, and "Cold;Fever" is sent as the
        // joined diagnosis.
        val diag = jsonObject.optString("primaryDiagno")
        val diagno = getDiagnosis(diag).map {
            it.name
        }
        jsonObject.put("primaryDiagno", GsonUtils.toJson(diagno))
        // Same condition as the server-prefill branch of onRequestSuccess. A record that was
        // prefilled from the server is updated under its xId rather than saved again.
        if (Constants.isDrugFix() && xId.isNullOrEmpty().not()){
            p.speedBuyUpdateMedicalRecord(this, MedicalRecordUpdateValue(admId,xId,jsonObject.optString("mainSuit"),diagno.joinToString(";") { it ?: "" },jsonObject.toString())
            )
        }else{
            // The full JSON string is passed in two argument positions, and "5" is sent as a
            // string.
            p.speedBuySaveMedicalRecord(this, SaveMedicalRecordReqEntity(
                admId, deptId, VertifyDataUtil.getInstance(this).appCode, 5.toString(),
                deptName, VertifyDataUtil.getInstance(this).getDocName(),
                patientId, VertifyDataUtil.getInstance(this).hospitalId.toString(),
                VertifyDataUtil.getInstance(this).hosName, jsonObject.toString(),
                "", "", jsonObject.toString(),diagno.joinToString(";") { it ?: "" },jsonObject.optString("mainSuit")
            ))
        }
    }

    /**
     * After a successful save, the draft is dropped and the flow moves on to the advice screen.
     */
    override fun onSaveSuccess(t: String) {
        // Emptying the list makes the overridden finish, reached through finishArgs, find no
        // values, so it deletes any draft instead of writing the submitted form back as one.
        allDynamicList.clear()
        HytDatabase.medicalRecordDao().deleteEntity(admId)
        // drugType 1 goes to the ZY advice route, which also receives fixId. Any other value goes
        // to the plain advice route without fixId.
        if (drugType == 1){
            ARouter.getInstance().build("/MedicCloudRouter/speed_buy/SpeedBuyZYCheckAdviceActivity").withString("orderNumber",orderId).withString("admId", admId).withInt("preStatus",preStatus)
                .withString("fixId",fixId).withString("compId",hospitalId).navigation()

        }else{
            ARouter.getInstance().build("/MedicCloudRouter/speed_buy/SpeedBuyCheckAdviceActivity").withString("orderNumber",orderId).withString("admId", admId).withInt("preStatus",preStatus).withString("compId",hospitalId).navigation()
        }
        finishArgs("")
    }

    override fun onRequestBodyNull() {

    }

    override fun onRequestDisList(medicalRecordList: MutableList<MedicalRecordDise>) {

    }

    /**
     * Only a non-empty medicalUserFills sets alreadyWriteMedical and xId. Otherwise both keep
     * their earlier values, and the reload below shows the template with only the bgDiagnose
     * prefill.
     */
    override fun onRequestMedicalRecordValues(medicalRecordValues: ResponseBody<MedicalRecordValue>) {
        if (medicalRecordValues.data != null) {
            if (medicalRecordValues.data.medicalUserFills.isNullOrEmpty().not()){
                alreadyWriteMedical = medicalRecordValues.data.medicalUserFills
                xId = medicalRecordValues.data.xid
            }
        }

        // A draft restored from the dialog before this reply keeps its values, and the form is left
        // as it is. Otherwise the template is loaded again after xId and alreadyWriteMedical are
        // set, so onRequestSuccess rebuilds the form with the server's saved values. The first load
        // in goStart only shows an empty form while this request is pending.
        if (isCopy) return
        localRequest("[{\"id\":\"d9a9e72025334825b3a771de7150c771\",\"titleContent\":\"患者姓名\",\"keywords\":\"patientName\",\"inputType\":1,\"titleType\":10,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":1,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"d4a5e51383504c6c94623bd7533bc282\",\"titleContent\":\"患者性别\",\"keywords\":\"patientSex\",\"inputType\":1,\"titleType\":10,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":2,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"f2f72a2d523e4949a680d4384fb55459\",\"titleContent\":\"患者年龄\",\"keywords\":\"patientAge\",\"inputType\":1,\"titleType\":10,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":3,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"96da1181332c4f6d889177f2b9bee269\",\"titleContent\":\"就诊科室\",\"keywords\":\"clinicDepartment\",\"inputType\":1,\"titleType\":10,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":4,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"470e7dc8c4a2466381a62f5319d3de54\",\"titleContent\":\"就诊日期\",\"keywords\":\"clinicDate\",\"inputType\":1,\"titleType\":60,\"titleTypeContent\":null,\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":-1,\"isCard\":-1,\"sort\":5,\"hospitalId\":\"130188\",\"backgroundDescription\":null,\"patientHint\":\"\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"a5921d967ee840688faa7afff51b0add\",\"titleContent\":\"主诉\",\"keywords\":\"mainSuit\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":1,\"isCard\":1,\"sort\":1,\"hospitalId\":\"130188\",\"backgroundDescription\":\"请填写病情主诉\",\"patientHint\":\"请填写患者病情主诉\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"d1d88f72195c4401953ee558411bf9e6\",\"titleContent\":\"诊断\",\"keywords\":\"primaryDiagno\",\"inputType\":3,\"titleType\":51,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":1,\"isHis\":-1,\"isEdit\":1,\"isCard\":1,\"sort\":2,\"hospitalId\":\"130188\",\"backgroundDescription\":\"记录患者病情诊断\",\"patientHint\":\"已为您对接ICD国际疾病分类库\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"7c4102651f194680ac15ef21c1101c27\",\"titleContent\":\"病史\",\"keywords\":\"presentHistory\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":-1,\"isHis\":-1,\"isEdit\":1,\"isCard\":-1,\"sort\":3,\"hospitalId\":\"130188\",\"backgroundDescription\":\"\",\"patientHint\":\"请填写病史\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"1dae18e487c64b2894615c42dfaf35fb\",\"titleContent\":\"辅助检查\",\"keywords\":\"auxiliaryExamination\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":-1,\"isHis\":-1,\"isEdit\":1,\"isCard\":-1,\"sort\":4,\"hospitalId\":\"130188\",\"backgroundDescription\":\"\",\"patientHint\":\"请填写辅助检查\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{\"id\":\"a976ea53b6e245b2bca3a720a64283cb\",\"titleContent\":\"查体\",\"keywords\":\"physicalExamination\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":-1,\"isHis\":-1,\"isEdit\":1,\"isCard\":-1,\"sort\":5,\"hospitalId\":\"130188\",\"backgroundDescription\":\"\",\"patientHint\":\"请填写查体\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null},{ \"id\":\"327857554c58410c9cd9a6be0bef118a\",\"titleContent\":\"处置\",\"keywords\":\"handle\",\"inputType\":3,\"titleType\":11,\"titleTypeContent\":\"\",\"titleTypeLimit\":0,\"servType\":5,\"isNull\":-1,\"isHis\":-1,\"isEdit\":1,\"isCard\":-1,\"sort\":6,\"hospitalId\":\"130188\",\"backgroundDescription\":\"\",\"patientHint\":\"请填写处置\",\"unitRange\":null,\"maxUnit\":null,\"minUnit\":null,\"isShow\":1,\"status\":1,\"deptId\":null}]", false)

    }

    /**
     * 更新诊断
     */
    private fun updateDiagnosis(tags: String) {
        // For example, tags [{"name":"Cold"},{"name":"Fever"}] show as "Cold;Fever" in the table,
        // while the raw tags string is kept as well. Text that does not parse leaves the table
        // unchanged.
        val tagEntities =
            GsonUtils.fromJson<ArrayList<ContentBean>>(
                tags,
                object : TypeToken<ArrayList<ContentBean>>() {}.type
            )
        if (tagEntities != null) {
            val newTableView = dynamicFactory.findView(51) as NewTableView?
            newTableView?.update(tagEntities.joinToString(";") { it.name }, tags)
        }
    }

    /**
     * 返回 诊断数据
     */
    private fun getDiagnosis(tags: String): List<ContentBean>{
    // Parses a tag array; when Gson returns null the result is an empty list, so callers can map
    // the result without a null check.
    return GsonUtils.fromJson<List<ContentBean>>(
            tags,
            object : TypeToken<ArrayList<ContentBean>>() {}.type
        ) ?: emptyList()
    }

    /**
     * 获取诊断 tags，没有则返回空字符串
     */
    private val diagnosisValue: String
        get() {
            // Reads the tags currently held by the diagnosis table and returns "" when the table
            // is not loaded or has no tags.
            val newTableView = dynamicFactory.findView(51) as NewTableView?
            return newTableView?.tags?.toString() ?: ""
        }

    companion object {
        private const val TAG_ALL = "MedicalRecordActivity"
        private const val ADM_ID = "admId"
        private const val ORDER_ID = "orderId"
        private const val HOSPITAL_ID = "hospitalId"
        private const val DEPT_NAME_ID = "deptName"
        private const val TIME_ID = "timeId"
        private const val PATIENT_NAME_ID = "patientNameId"
        private const val PATIENT_ID = "patientId"
        private const val PATIENT_AGE_ID = "patientAgeId"
        private const val PATIENT_SEX_ID = "patientSexId"
        private const val DEPT_ID = "deptId"
        private const val BGDIAGNOSE = "BGDIAGNOSE"
        private const val DRUG_TYPE = "drugType"
        /**
         * Request code used by start(); a caller can match it in its own onActivityResult.
         */
        const val REQUEST_CODE = 10
        /**
         * Result code set by finishArgs after a successful save.
         */
        const val RESULT_CODE = 11
        /**
         * @param admId        就诊号
         * @param hospitalId   医院id
         * @param patientName  病人姓名
         * @param patientId    就诊人id
         * @param patientAge   病人年龄
         * @param patientSex   病人性别
         * @param deptName     科室名称
         * @param bgDiagnose   初始化时的诊断
         */
        @JvmStatic
        public fun start(
            activity: Activity,
            preStatus: Int,
            admId: String,
            orderId: String,
            hospitalId: String,
            deptId: String,
            deptName: String,
            timeId: String,
            patientId: String,
            patientName: String,
            patientAge: String,
            patientSex: String,
            bgDiagnose: String?,
            drugType: Int,
            fixId: String)
        {
            // Packs every argument into one bundle under the keys the lazy fields read back. A
            // null bgDiagnose is read back as "", which skips the bgDiagnose seeding.
            val intent = Intent(activity, SpeedBuyMedicalRecordActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putString(ADM_ID, admId)
                    putString(ORDER_ID, orderId)
                    putString(HOSPITAL_ID, hospitalId)
                    putString(DEPT_ID, deptId)
                    putString(DEPT_NAME_ID, deptName)
                    putString(TIME_ID, timeId)
                    putString(PATIENT_ID, patientId)
                    putString(PATIENT_NAME_ID, patientName)
                    putString(PATIENT_AGE_ID, patientAge)
                    putString(PATIENT_SEX_ID, patientSex)
                    putString(BGDIAGNOSE, bgDiagnose)
                    putInt(DRUG_TYPE, drugType)
                    putInt("preStatus", preStatus)
                    putString("fixId", fixId)
                }
                putExtras(bundle)
            }
            // The activity is started for a result, so callers get RESULT_CODE with RESULT_VALUE
            // after a save.
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * Bundle key for the JSON string both in results received by onActivityResult and in the
         * result set by finishArgs.
         */
        const val RESULT_VALUE = "args"
    }

    /**
     * Lists entries that have a value as "title：value" rows, after clearing earlier rows. An empty
     * entry of titleType 11 is first given "暂无" in the entry itself, so that text also reaches
     * allDynamicList.
     */
    private fun createOtherViews(nullList: List<PatGetMedTemplateResEntity>) {
        Log.e("tag", "=====非必填选项回显======")
        findViewById<LinearLayout>(R.id.medicalRecordOthersDone).removeAllViews()
        nullList.forEach {
                if (it.value == null && it.titleType == 11) {
                    it.value = "暂无"
                }
                if (it.value != null) {
                    val itemView = View.inflate(this, R.layout.layout_medical_record_others_done, null)
                    val leftTextView = itemView.findViewById<TextView>(R.id.leftText)
                    val rightTextView = itemView.findViewById<TextView>(R.id.rightText)
                    leftTextView.text = "${it.titleContent}："
                    rightTextView.text = "${it.value}"
                    findViewById<LinearLayout>(R.id.medicalRecordOthersDone).addView(itemView)
                }

        }
    }

    private fun mergeAllList() {
        // Only keys found in the factory's JSON overwrite; opt returns null for absent keys, so
        // entries not laid out in the form keep their values.
        dynamicFactory.generateJsonObject().let {
            allDynamicList.forEach { pat->
                val opt = it.opt(pat.keywords)
                if (opt != null) {
                    pat.value = opt
                }
            }
        }
    }

    /**
     * Keeps or drops a local draft for this admId based on what the user has entered, then closes
     * the screen.
     */
    override fun finish() {
        val entityLocal: MedicalRecordEntity? = HytDatabase.medicalRecordDao().searchRecord(admId)
        mergeAllList()
        // A form with every value null leaves no draft: any stored draft is deleted and the screen
        // closes.
        if (allDynamicList.find { it.value != null } == null) {
            Log.i("MedicalRecordActivity", "return finish")
            if (entityLocal != null) {
                Log.i("MedicalRecordActivity", "delete cache entity")
                HytDatabase.medicalRecordDao().deleteEntity(admId)
            }
            super.finish()
            return
        }
        // The draft stores the full entry list as JSON, the same shape localRequest parses on
        // reuse.
        val dynamicString = GsonUtils.toJson(allDynamicList)
        // No draft and no server fill means any entered value is new, so the list is stored as a
        // fresh draft.
        if (entityLocal == null && alreadyWriteMedical.isNullOrEmpty()) {
            HytDatabase.medicalRecordDao().insert(MedicalRecordEntity(admId, false, dynamicString))
            super.finish()
            return
        }
        if (entityLocal == null){
            // With a server fill but no draft, each filled entry is compared with the server's
            // value, and an insert runs for every entry that differs.
            val jsonObject = JSONObject(alreadyWriteMedical)
            allDynamicList.forEach {pat ->
                if (pat.value != null) {
                    if  (pat.keywords == "primaryDiagno"){
                        // Compares the same name-array form that submitData sends. For example, a
                        // selection of Cold gives ["Cold"], which equals a stored ["Cold"], so
                        // nothing is written.
                        val diag = getDiagnosis(pat.value.toString()).map { it.name }
                        if (GsonUtils.toJson(diag) != jsonObject.optString(pat.keywords)){
                            HytDatabase.medicalRecordDao().insert(MedicalRecordEntity(admId, false, dynamicString))
                        }
                    }else {
                        // The entry's value is compared with the server's string by equality, so a
                        // value that is not a String never matches.
                        if (pat.value != jsonObject.optString(pat.keywords)){
                            HytDatabase.medicalRecordDao().insert(MedicalRecordEntity(admId, false, dynamicString))
                        }
                    }
                }

            }
        }else if (entityLocal.dynamic != dynamicString){
            // An existing draft is rewritten only when the serialized list has changed.
            HytDatabase.medicalRecordDao().update(entityLocal.copy(dynamic = dynamicString))
        }
        super.finish()
    }

    /**
     * Sets RESULT_CODE with the value under RESULT_VALUE, then closes through the overridden
     * finish above.
     */
    private fun finishArgs(value: String?) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(RESULT_VALUE, value)
        intent.putExtras(bundle)
        setResult(SpeedBuyMedicalRecordActivity.RESULT_CODE, intent)
        finish()
    }
}
