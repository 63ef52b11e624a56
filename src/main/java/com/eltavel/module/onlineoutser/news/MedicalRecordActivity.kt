/*
 * Builds and submits a visit's medical record from a server form template, with the form split
 * into required fields shown inline and optional fields edited on a separate screen. On start it
 * asks the presenter `p` for the template, first fetching any previously filled record when
 * `Constants.isDrugFix()` holds, so that reuse data is ready when the template arrives.
 * `onRequestSuccess` keeps the full template in `allDynamicList`, renders the fields through
 * `DynamicFactory` and wires the diagnosis pickers, whose answers come back through
 * `onActivityResult`. The save button validates per platform and may route through a CA signing
 * helper before `submitPost`/`submitData` send a save or update request. `finish` stores an unsent
 * draft in `HytDatabase` under `admId`, and the next start offers to reload it through
 * `localRequest`; `isCopy`, `isLocalLoad`, `alreadyWriteMedical`, `xId`, `signUrl` and
 * `renciSignature` carry state between these steps.
 */
package com.eltavel.module.onlineoutser.news

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.util.Base64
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
import com.blankj.utilcode.util.TimeUtils
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.res.ContentBean
import com.eltavel.module.onlineoutser.db.HytDatabase
import com.eltavel.module.onlineoutser.db.entity.MedicalRecordEntity
import com.eltavel.module.onlineoutser.news.dyanmic.MedicalRecordDynamicActivity
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDise
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordDynamicReqEntity
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordSendReqEntity
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordUpdateValue
import com.eltavel.module.onlineoutser.news.entity.MedicalRecordValue
import com.eltavel.module.onlineoutser.news.entity.SaveMedicalRecordReqEntity
import com.eltavel.module.onlineoutser.view.BHAlertDialog
import com.tormeria.doctor.ca.CaSignView
import com.tormeria.doctor.ca.Event
import com.tormeria.doctor.ca.activity.jjzy.JingJiangCAHelperImp
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel
import com.tormeria.doctor.ca.activity.renci.RenCiCAHelperImp
import com.tormeria.doctor.ca.activity.tongchuan.TongChuanCAHelperImp
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView
import com.tormeria.doctor.ca.entity.PatientInfoEntity
import com.tormeria.doctor.ca.entity.RecipeEntity
import com.tormeria.doctor.ca.entity.RenCiMedicalReSign
import com.flyco.roundview.RoundTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soldenia.common.Pretty
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.MvpActivity
import com.soldenia.common.byh.service.PatientInfoProvider
import com.soldenia.common.byh.toJson
import com.soldenia.common.byh.util.TextUtils
import com.soldenia.common.byh.util.ToastUtils
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.StringsUtils
import com.soldenia.dynamicview.BGDNewTableView
import com.soldenia.dynamicview.BGZyNewTableView
import com.soldenia.dynamicview.DynamicFactory
import com.soldenia.dynamicview.NewTableView
import com.soldenia.dynamicview.RadioChoiceView
import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity
import com.umeng.analytics.MobclickAgent
import com.norbetro.Constants

import java.util.ArrayList
import java.util.Date

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * MVP screen whose presenter is reached as `p`; the presenter reports back through the
 * `MedicalRecordView` overrides `onRequestSuccess`, `onRequestMedicalRecordValues`,
 * `onSaveSuccess` and `onRequestDisList`.
 */
class MedicalRecordActivity: MvpActivity<MedicalRecordView, MedicalRecordPresenterImpl>(), MedicalRecordView{

    /**
     * Bundle keys written by `start` and read back by the lazy properties below; each key must
     * match on both sides or the value silently falls back to its default.
     */
    companion object {
        /**
         * Returned by `finishArgs` to the caller that launched this screen with `REQUEST_CODE`.
         */
        const val RESULT_CODE = 11
        const val REQUEST_CODE = 10
        const val RESULT_VALUE = "args"
        //是否处方
        private const val IS_PRESCRIBE = "is_prescribe"
        private const val IS_BAOGONG = "is_baogong"
        private const val ORDER_ID = "orderId"
        private const val HOSPITAL_ID = "hospitalId"
        private const val DEPT_ID = "deptId"
        private const val DEPT_NAME_ID = "deptName"
        private const val ADM_ID = "admId"
        private const val TIME_ID = "timeId"
        private const val PATIENT_ID = "patientId"
        private const val PATIENT_NAME_ID = "patientNameId"
        private const val PATIENT_AGE_ID = "patientAgeId"
        private const val PATIENT_SEX_ID = "patientSexId"
        private const val BGDIAGNOSE = "BGDIAGNOSE"
        private const val BYMAINSuit = "bgMainSuit"

        /**
         * Packs every argument into one Bundle under the private keys and starts the screen for a
         * result. Null `bgdiagnose`, `bgMainSuit` or `orderFrom` are stored as null, and the lazy
         * getters turn them into "".
         */
        @JvmStatic
        fun start(
            activity: Activity,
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
            isPrescribe: Boolean,
            isGB:Boolean,
            bgdiagnose:String?,
            bgMainSuit:String?,
            orderFrom: String?
        ) {
            val intent = Intent(activity, MedicalRecordActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ADM_ID, admId)
            bundle.putString(ORDER_ID, orderId)
            bundle.putString(HOSPITAL_ID, hospitalId)
            bundle.putString(DEPT_ID, deptId)
            bundle.putString(DEPT_NAME_ID, deptName)
            bundle.putString(TIME_ID, timeId)
            bundle.putString(PATIENT_ID, patientId)
            bundle.putString(PATIENT_NAME_ID, patientName)
            bundle.putString(PATIENT_AGE_ID, patientAge)
            bundle.putString(PATIENT_SEX_ID, patientSex)
            bundle.putBoolean(IS_PRESCRIBE, isPrescribe)
            bundle.putBoolean(IS_BAOGONG,isGB)
            bundle.putString(BGDIAGNOSE,bgdiagnose)
            bundle.putString(BYMAINSuit,bgMainSuit)
            // Plain literal key; the `orderFrom` property reads the same literal, so both must
            // change together.
            bundle.putString("orderFrom", orderFrom)
            intent.putExtras(bundle)

            // The caller receives `RESULT_CODE` only after a successful save, because `finishArgs`
            // is called only from `onSaveSuccess`; a plain back press finishes without setting a
            // result.
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * Log tag used by `finish` and the JSON-building loops.
         */
        private const val TAG_ALL = "MedicalRecordActivity"
    }

    /** 是否已经 CP 数据 */
    private var isCopy = false

    /** Set only while localRequest loads the draft through onRequestSuccess. */
    private var isLocalLoad = false

    // 启动参数
    private val newBundle by lazy {
        // Lazy, so the intent is read only after the activity exists; null extras make every
        // derived property fall back to "" or false.
        intent?.extras
    }

    /**
     * Each string argument defaults to "" when its key is missing or was stored as null.
     */
    private val admId: String by lazy {
        newBundle?.getString(ADM_ID) ?: ""
    }

    private val orderId: String by lazy {
        newBundle?.getString(ORDER_ID) ?: ""
    }

    private val hospitalId: String by lazy {
        newBundle?.getString(HOSPITAL_ID) ?: ""
    }

    private val deptId: String by lazy {
        newBundle?.getString(DEPT_ID) ?: ""
    }

    private val deptName: String by lazy {
        newBundle?.getString(DEPT_NAME_ID) ?: ""
    }

    private val timeId: String by lazy {
        newBundle?.getString(TIME_ID) ?: ""
    }

    private val patientName: String by lazy {
        newBundle?.getString(PATIENT_NAME_ID) ?: ""
    }

    private val patientId: String by lazy {
        newBundle?.getString(PATIENT_ID) ?: ""
    }

    private val patientAge: String by lazy {
        newBundle?.getString(PATIENT_AGE_ID) ?: ""
    }

    private val patientSex: String by lazy {
        newBundle?.getString(PATIENT_SEX_ID) ?: ""
    }

    /**
     * `getBoolean` already yields false for a missing key; the elvis operator covers only a null
     * bundle.
     */
    private val isPrescribe: Boolean by lazy {
        newBundle?.getBoolean(IS_PRESCRIBE) ?: false
    }

    private val isBG:Boolean by lazy{
        newBundle?.getBoolean(IS_BAOGONG )?:false
    }

    private val bgDiagnose:String by lazy{
        newBundle?.getString(BGDIAGNOSE)?:""
    }

    private val bgMainSuit:String by lazy {
        newBundle?.getString(BYMAINSuit)?:""
    }


    /** 是否有中医诊断 */
    private var constantsZy = false

    private val orderFrom by lazy {
        newBundle?.getString("orderFrom") ?: ""
    }

    /**
     * Owns the rendered form views. Other code finds them by title type through `findView`, reads
     * all inputs through `generateJsonObject`, and checks required fields through
     * `dynamicVerifyInput`.
     */
    private val dynamicFactory = DynamicFactory.create()

    /**
     * Full template entries, including patient-info and optional ones. Values are merged in from
     * the form by `mergeAllList` and from the optional screen by `updateResultDynamic`, then
     * serialized for the draft cache and for submission.
     */
    private val allDynamicList = ArrayList<PatGetMedTemplateResEntity>()
    /**
     * JSON text of a record already filled on the server, set in `onRequestMedicalRecordValues`.
     * When it is non-empty, the template is prefilled and `finish` compares against it.
     */
    private var alreadyWriteMedical: String? = ""
    /**
     * Id of the reused server record; when it is non-empty under `isDrugFix`, `submitData` sends
     * an update instead of a new save.
     */
    private var xId: String? = ""

    /**
     * Signature reference; the save handler refuses to submit while it is null or empty on the CA
     * platforms that check it.
     */
    private var signUrl: String? = ""

    /**
     * Signature value sent inside `SaveMedicalRecordReqEntity`; the CA listeners and EventBus
     * handlers fill it.
     */
    private var renciSignature = ""

    // CA签名视图
    private var rcSingView : YCCaSignView? = null

    /**
     * Screen setup, in order: status bar styling, back button, initial request, draft-reuse
     * dialog, save-button label, keyboard hiding on scroll, and the CA sign view for the current
     * platform.
     */
    override fun goStart() {
        // 当前平台是ANDROID 平台且当前系统版本为M 以上，则允许自对全局状态栏进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 获取当前activity 的一个窗口实例
            val window = this.window
            // 清除半透明状态栏与导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 获取窗口Decor View属性
            val decorView = window.decorView
            // Stable layout keeps content from shifting when system bars change, and the
            // light-status-bar flag switches status icons to dark, which suits the transparent
            // bars set below.
            val option =
                    // 保持布局稳定
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            // 表示状态栏的字体更改为黑色
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            // 表示窗口需要重新绘制系统栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }



        // Goes through the overridden `finish`, so leaving by the back arrow also caches a draft.
        findViewById<ImageView>(R.id.vLeftImage).setOnClickListener {
            finish()
        }
        // With `isDrugFix`, the filled record is requested first and
        // `onRequestMedicalRecordValues` then requests the template. Otherwise the template is
        // requested directly.
        if (Constants.isDrugFix()) {
             p.getMedicalRecordValue(this, MedicalRecordSendReqEntity(admId))
        } else {
            p.requestDynamic(this, MedicalRecordDynamicReqEntity(hospitalId, deptId))
        }

        // Runs before the template reply arrives. Choosing reuse calls `localRequest`, which sets
        // `isCopy`, so a template reply arriving afterwards is ignored; choosing cancel deletes
        // the draft.
        HytDatabase.medicalRecordDao().searchRecord(admId)?.let { medicalRecord ->
            BHAlertDialog.Builder()
                .cancel(StringsUtils.getString(R.string.onlineoutser_quxiao)) {
                    HytDatabase.medicalRecordDao().deleteEntity(admId)
                    it.dismiss()
                }.ok(StringsUtils.getString(R.string.onlineoutser_fuyong)) {
                    localRequest(medicalRecord.dynamic)
                    it.dismiss()
                }
                .setTitle("提示")
                .setContent("是否复用上次未填写完的病历信息")
                .build(this)
                .apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }.show()
        }
        // `isBG` always labels the button as save; otherwise the label depends on whether a
        // prescription step follows, matching the navigation in `onSaveSuccess`.
        if (isBG){
            findViewById<RoundTextView>(R.id.medicalRecordSave).text = "保存"
        }else{
            findViewById<RoundTextView>(R.id.medicalRecordSave).text =
                if (isPrescribe) "下一步，去开药" else "保存"
        }


        // Any scroll of the form hides an open soft keyboard.
        findViewById<NestedScrollView>(R.id.root_scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            // 如果键盘处于打开状态
            if (KeyboardUtils.isSoftInputVisible(this)) {
                // 隐藏掉
                KeyboardUtils.hideSoftInput(this)
            }
        })


        //ca sign判断
        if (Constants.isTongChuan() || Constants.isYCPD() || Constants.isXZRC() || Constants.isJJZYPT() || Constants.isHKDEFY()) {
            // The sign container is shown only on these five platform checks; every other platform
            // leaves it hidden and creates no sign view.
            findViewById<LinearLayout>(R.id.layout_ca_sign).visibility = View.VISIBLE
        }

        if (Constants.isTongChuan()) {
            // The TongChuan sign view reports one URL, which becomes both the required `signUrl`
            // and the uploaded `renciSignature`.
            val caSingView = tongChuanCAHelperImp.createSingView(findViewById<LinearLayout>(R.id.layout_ca_sign), this)
            findViewById<LinearLayout>(R.id.layout_ca_sign).addView(caSingView)
            tongChuanCAHelperImp.setUrlListener {
                signUrl = it
                renciSignature = it
            }

        } else if (Constants.isYCPD()) {
            // This sign view gets the patient data from `creatRecipeEneity`; the signature arrives
            // later through `getObtainEntity`.
            val caSignView = CaSignView(this)
            caSignView.bindActivity(this)
            caSignView.setSelfTitle("医生签名")
            caSignView.setCaName("医生签名")
            caSignView.setSelfName("医生签名")

            findViewById<LinearLayout>(R.id.layout_ca_sign).addView(caSignView)
            caSignView.signEntity(creatRecipeEneity())
        } else if (Constants.isXZRC() || Constants.isHKDEFY()){
            // RenCi-style helper shared by `isXZRC` and `isHKDEFY`; its callbacks show the
            // signature image and start signing on click.
            rcSingView = renCiCAHelperImp.createSingView(findViewById<LinearLayout>(R.id.layout_ca_sign),this)
            findViewById<LinearLayout>(R.id.layout_ca_sign).addView(rcSingView)
            renCiCAHelperImp.setUrlListener(object : RenCiCAHelperImp.UrlCallBack{
                override fun urlBack(url: String) {
                    signUrl = "url"
                    // The callback value is read as Base64 image bytes and decoded into a bitmap
                    // for the sign view; `decodeByteArray` gives null when the bytes are not an
                    // image.
                    val decodedString = Base64.decode(url, Base64.DEFAULT)
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    rcSingView?.setBitmapImageView(decodedByte)
                }

                override fun clickListener() {
                    // Signing starts only when every required form field passes
                    // `dynamicVerifyInput`; otherwise the click does nothing further.
                    if(!dynamicFactory.dynamicVerifyInput(findViewById<LinearLayout>(R.id.dynamicRoot))){
                        return
                    }
                    renCiCAHelperImp.useCA(this@MedicalRecordActivity, null)
                }
            })
        } else if (Constants.isJJZYPT()){
            // JingJiang helper: its URL is both the `signUrl` and the image shown in the sign
            // view. Its click starts signing without first checking the form.
            rcSingView = jingJiangCAHelperImp.createSingView(findViewById<LinearLayout>(R.id.layout_ca_sign),this)
            findViewById<LinearLayout>(R.id.layout_ca_sign).addView(rcSingView)
            jingJiangCAHelperImp.setUrlListener(object :JingJiangCAHelperImp.UrlCallBack{
                override fun urlBack(url: String) {
                    signUrl = url
                    rcSingView?.setSignImageView(url)
                }

                override fun clickListener() {
                    jingJiangCAHelperImp.useCA(this@MedicalRecordActivity, null)
                }
            })
        }
    }
    /**
     * 铜川CA
     */
    private val tongChuanCAHelperImp by lazy { TongChuanCAHelperImp(this) }

    /**
     * 签名CA
     */
    private val renCiCAHelperImp by lazy { RenCiCAHelperImp(this) }

    /**
     * 签名CA
     */
    private val jingJiangCAHelperImp by lazy { JingJiangCAHelperImp(this) }
    /**
     * CA签名返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun signDetails(eventModel: EventModel) {
        // EventBus delivers this on the main thread. For `what` 722 or 727, an empty message
        // clears `renciSignature`; a non-empty one stores it and continues straight to
        // `submitPost`.
        if (eventModel.what == 722 || eventModel.what == 727) {
            if (TextUtils.isEmpty(eventModel.msg)) {
                renciSignature = ""
            } else {
                renciSignature = eventModel.msg
                submitPost()
            }
        }
    }

    /**
     * Layout holding `dynamicRoot`, the optional-items views, the CA container and the patient
     * header used throughout this class.
     */
    override fun getContentLayoutId(): Int = R.layout.activity_medical_record

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each branch is picked by its request and result code pair, so request code 113 leads to
        // two different updates depending on the result code.
        super.onActivityResult(requestCode, resultCode, data)
        // 诊断
        if (resultCode == 112 && requestCode == 111) {
            // Missing extras give "", which Gson parses to null, so the update method's `?.let`
            // skips it.
            val value = data?.extras?.getString(RESULT_VALUE) ?: ""
            updateDiagnosis(value)
        }

        //中医诊断
          if (resultCode == 112 && requestCode == 113){
              val value = data?.extras?.getString(RESULT_VALUE) ?: ""
                updateBGDiagnosis(value)
          }
        //西医诊断、症候
          if (resultCode == 112 && requestCode == 114){
              val value = data?.extras?.getString(RESULT_VALUE) ?: ""
                updateZHDiagnosis(value)
          }


        // 非必填项
        if (resultCode == 114 && requestCode == 113) {
            val value = data?.extras?.getString(RESULT_VALUE) ?: ""
            updateResultDynamic(value)
        }
    }

    /**
     * Hands `RESULT_CODE` to the launching screen and closes through the overridden `finish`.
     * Because `onSaveSuccess` empties `allDynamicList` and deletes the draft first, that `finish`
     * stores nothing.
     */
    private fun finishArgs(value: String) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(RESULT_VALUE, value)
        intent.putExtras(bundle)
        setResult(RESULT_CODE, intent)
        finish()
    }

    /**
     * Rebuilds the form from a draft string, which `finish` writes as the serialized
     * `allDynamicList`. A string that parses to null leaves the screen unchanged.
     */
    fun localRequest(value: String) {
        val typeToken = object : TypeToken<ArrayList<PatGetMedTemplateResEntity>>() {}.type
        val result = GsonUtils.fromJson<ArrayList<PatGetMedTemplateResEntity>>(value, typeToken)
        if (result != null) {
            // Set before onRequestSuccess so that the server-side reuse prefill, which checks
            // !isCopy, is skipped and the local draft values win. A template reply that comes
            // after this finds isCopy set without isLocalLoad and leaves the draft's form as it is.
            isCopy = true
            isLocalLoad = true
            onRequestSuccess(result)
            isLocalLoad = false
            // Optional entries, those whose `isNull` is not 1, reappear in the summary list with
            // their draft values.
            createOtherViews(ArrayList(result.filter { it.isNull != 1 }))
        }
    }

    /**
     * Takes the optional entries returned by the editing screen, shows them in the summary, and
     * copies each value into the `allDynamicList` entry with the same `keywords`. Entries without
     * a match are only displayed.
     */
    private fun updateResultDynamic(value: String) {
        val typeToken = object : TypeToken<ArrayList<PatGetMedTemplateResEntity>>() {}.type
        val result = GsonUtils.fromJson<ArrayList<PatGetMedTemplateResEntity>>(value, typeToken)
        result?.let {
            createOtherViews(it)
            it.forEach { entity ->
                val find = allDynamicList.find { iterator ->
                    iterator.keywords == entity.keywords
                }
                find?.let {
                    it.value = entity.value
                }
            }
        }
    }

    /**
     * Clears the summary container and adds one "title：value" row per entry that has a value. This
     * writes the placeholder into the entities themselves, so shared objects such as those in
     * `allDynamicList` keep it.
     */
    private fun createOtherViews(result: ArrayList<PatGetMedTemplateResEntity>) {
        Log.e("tag", "=====非必填选项回显======")
        findViewById<LinearLayout>(R.id.medicalRecordOthersDone).removeAllViews()
        result.forEach {
            // 为空的话 就显示暂无
            if (it.value == null && it.titleType == 11) {
                // Example: entries {title A, value null, titleType 11} and {title B, value null,
                // titleType 3} produce a single row, "A：暂无".
                it.value = "暂无"
            }
            if (it.value != null) {
                val layoutView = View.inflate(this, R.layout.layout_medical_record_others_done, null)
                val leftView = layoutView.findViewById<TextView>(R.id.leftText)
                val rightView = layoutView.findViewById<TextView>(R.id.rightText)
                leftView.text = "${it.titleContent}："
                rightView.text = it.value.toString()

                findViewById<LinearLayout>(R.id.medicalRecordOthersDone).addView(layoutView)
            }
        }
    }

    /**
     * Indents the description's first line by the label's character count times the `x16`
     * dimension, with the following lines flush. Example: a 3-character label with `x16` = 16px
     * gives a 48px first-line margin.
     */
    private fun getSpannableString(label: String, description: String): SpannableString {
        val spannableString = SpannableString(description)
        val space = label.length * resources.getDimension(R.dimen.x16)
        val paragraph = LeadingMarginSpan.Standard(space.toInt(), 0)
        spannableString.setSpan(paragraph, 0, description.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Parses the picker's ContentBean JSON and gives the view of type 51 the names joined with ";"
     * as display text plus the raw JSON. Example: names "A" and null give "A;".
     */
    private fun updateDiagnosis(value: String) {
        val typeToken = object : TypeToken<ArrayList<ContentBean>>() {}.type
        val result = GsonUtils.fromJson<ArrayList<ContentBean>>(value, typeToken)
        result?.let {
            val newTableView = dynamicFactory.findView(51) as NewTableView?
            newTableView?.update(
                it.joinToString(";") { iterator ->
                    iterator.name ?: ""
                },
                value)
        }
    }

    //中医诊断
    private fun updateBGDiagnosis(value: String){
        val typeToken = object : TypeToken<ArrayList<ContentBean>>() {}.type
        val result = GsonUtils.fromJson<ArrayList<ContentBean>>(value, typeToken)
        result?.let {
            // Same flow as `updateDiagnosis`, but it targets the view of type 13128, the type
            // `onRequestSuccess` assigns to `cnPrimaryDiagno`.
            val newTableView = dynamicFactory.findView(13128) as BGZyNewTableView?
            newTableView?.update(
                it.joinToString(";") { iterator ->
                    iterator.name ?: ""
                },
                value)
        }
    }

    //西医诊断、症候
    private fun updateZHDiagnosis(value: String){
        val typeToken = object : TypeToken<ArrayList<ContentBean>>() {}.type
        val result = GsonUtils.fromJson<ArrayList<ContentBean>>(value, typeToken)
        result?.let {
            // Same flow for the view of type 13129, the type that both `diagno` and `symptom`
            // entries are given.
            val newTableView = dynamicFactory.findView(13129) as BGDNewTableView?
            newTableView?.update(
                it.joinToString(";") { iterator ->
                    iterator.name ?: ""
                },
                value)
        }
    }





    /**
     * A null parse result becomes an empty list, so callers can map and join without null checks.
     * Example: "" yields [] and then "[]" once re-serialized.
     */
    private fun getDiagnosis(value: String): List<ContentBean> {
        val typeToken = object : TypeToken<List<ContentBean>>() {}.type
        return GsonUtils.fromJson<List<ContentBean>>(value, typeToken) ?: listOf()
    }

    /**
     * Current tags of the type-51 view as text, or "" when that view or its tags are absent; it is
     * passed to the result screen so the picker can show the existing choice.
     */
    private fun getDiagnosisValue(): String {
        val tags =
            (dynamicFactory.findView(51) as NewTableView?)?.getTags()
        if (tags != null) {
            return tags.toString()
        }
        return ""
    }

    private fun getZyDiagnosisValue(): String{
        val tags = (dynamicFactory.findView(13128) as BGZyNewTableView?)?.getTags()
        if (tags != null) {
            return tags.toString()
        }
        return ""
    }

    private fun getZHDiagnosisValue(): String{
        val tags = (dynamicFactory.findView(13129) as BGDNewTableView?)?.getTags()
        if (tags != null) {
            return tags.toString()
        }
        return ""
    }

    /**
     * Copies every form value into `allDynamicList` by `keywords`. `opt` returns null for keys the
     * form lacks, and those entries keep their value, so optional and patient-info values survive
     * the merge.
     */
    private fun mergeAllList() {
        val jsonObject = dynamicFactory.generateJsonObject()
        allDynamicList.forEach {
            val value = jsonObject.opt(it.keywords)
            if (value != null) {
                it.value = value
            }
        }
    }



    /**
     * Saves an unsent draft before closing. With no values, any draft is deleted. With no draft
     * and no reused server record, a new draft is inserted. With a draft, it is updated only if
     * the JSON changed. With a reused record, a draft is inserted when any value differs from that
     * record.
     */
    override fun finish() {
        val cache = HytDatabase.medicalRecordDao().searchRecord(admId)
        mergeAllList()
        // 没有值
        if (!allDynamicList.any { it.value != null }) {
            Log.i(TAG_ALL, "return finish")
            // 有缓存 就清除
            if (cache != null) {
                Log.i(TAG_ALL, "delete cache entity")
                HytDatabase.medicalRecordDao().deleteEntity(admId)
            }
            super.finish()
            return
        }

        // Serialized once here; it is both the stored draft and the value compared against the
        // existing draft.
        val result = GsonUtils.toJson(allDynamicList)
        // 不是复用未有写完提交页面的 是有内容的 是没有缓存的 就缓存
        if (cache == null && alreadyWriteMedical.isNullOrEmpty()) {
            HytDatabase.medicalRecordDao().insert(MedicalRecordEntity(admId, false, result))
            super.finish()
            return
        } else if (cache != null) {
            // 已经是缓存的 但是内容有改变 就更新
            if (cache.dynamic != result) {
                // update
                HytDatabase.medicalRecordDao().update(cache.copy(dynamic = result))
            }
        } else {
            // 是复用未有写完提交页面的 也有值
            val jsonObject = JSONObject(alreadyWriteMedical)
            // 是复用未有写完提交页面的 也有值 已经写完的内容和复用的内容不一样
            for (iterator in allDynamicList) {
                if (iterator.value != null) {
                    if (iterator.keywords == "primaryDiagno") {
                        // The form holds diagnoses as ContentBean JSON, while the reused record
                        // holds a name array. Example: [{"name":"A"},{"name":"B"}] becomes
                        // ["A","B"] before comparing.
                        val diagnosisList = getDiagnosis(iterator.value.toString())
                        val names = diagnosisList.map { contentBean -> contentBean.name }
                        val namesJson = GsonUtils.toJson(names)
                        if (namesJson != jsonObject.optString(iterator.keywords ?: "")) {
                            HytDatabase.medicalRecordDao().insert(MedicalRecordEntity(admId, false, result))
                        }
                    } else {
                        // Other fields are compared against their string form in the reused
                        // record; a key missing there reads as "".
                        if (iterator.value != jsonObject.optString(iterator.keywords ?: "")) {
                            HytDatabase.medicalRecordDao().insert(MedicalRecordEntity(admId, false, result))
                        }
                    }
                }
            }
        }
        super.finish()
    }

    /**
     * Template handler: stores the entries, chooses which to render, applies reuse values, renders
     * the required fields and wires diagnosis pickers, optional items and the save button.
     */
    override fun onRequestSuccess(data: ArrayList<PatGetMedTemplateResEntity>) {
        // Ignores late network templates once a local draft is loaded; a reload from
        // `localRequest` passes because `isLocalLoad` is set.
        if (isCopy && !isLocalLoad) return
        allDynamicList.clear()
        allDynamicList.addAll(data)
        // 过滤掉患者基本信息项
        val newValue = data.filter {
            // Patient-info entries are not rendered; `submitData` fills them from the launch
            // arguments instead.
            it.keywords != "patientName" &&
                    it.keywords != "patientSex" &&
                    it.keywords != "patientAge" &&
                    it.keywords != "clinicDepartment" &&
                    it.keywords != "clinicDate"
        }.toMutableList()

        // 中医、西医、症候诊断使用专用的诊断视图
        if (Constants.isBD() || Constants.isJJZYPT()) {
            // Retyping these entries makes `DynamicFactory` create the special diagnosis views
            // that are later found by types 13128 and 13129.
            newValue.forEach {
                if (it.keywords == "cnPrimaryDiagno") {
                    it.titleType = 13128
                    constantsZy = true
                }else if (it.keywords == "diagno") {   //西医
                   it.titleType = 13129
                }else if (it.keywords == "symptom"){   //症候
                   it.titleType = 13129
                }
            }
        }
        val value: List<PatGetMedTemplateResEntity>
        if (Constants.isBD() || Constants.isJJZYPT()) {
            // Only required entries (`isNull` == 1) are rendered inline; these platforms also
            // render `cnPrimaryDiagno` when it is optional.
            value = newValue.filter { it.isNull == 1 || (it.keywords == "cnPrimaryDiagno") }
        } else {
            value = newValue.filter { it.isNull == 1 }
            if (isBG){
                // With `isBG`, each rendered entry also carries `bgDiagnose`, `bgMainSuit` and the
                // flag, so its view has them available.
                value.forEach{
                    it.bgValue1 = bgDiagnose
                    it.bgValue2 = bgMainSuit
                    it.isBG = isBG
                }
            }else{
                // 复用逻辑 赋值
                if (Constants.isDrugFix()) {
                    // The server-record prefill runs only when a reused record id exists and no
                    // local draft was chosen.
                    if (!xId.isNullOrEmpty() && !isCopy) {
                        if (!alreadyWriteMedical.isNullOrEmpty()) {
                            val jsonObject = JSONObject(alreadyWriteMedical)
                            newValue.forEach {
                                if (it.keywords == "primaryDiagno") {
                                    // The stored value is a JSON array of names. Example:
                                    // ["A","B"] loses its brackets and quotes, becomes "A;B", and
                                    // is split into two ContentBeans that are re-serialized as the
                                    // field value.
                                    val diagnosis = jsonObject.optString("primaryDiagno")
                                        .replace("[\"", "")
                                        .replace("\"]", "")
                                        .replace("\",\"", ";").split(";")
                                    val contentBeanList = mutableListOf<ContentBean>()
                                    diagnosis.forEach {
                                        val textJson = ContentBean()
                                        textJson.name = it
                                        textJson.code = "fromServer"
                                        textJson.id = "1"
                                        contentBeanList.add(textJson)
                                    }
                                    val joinToString = Gson().toJson(contentBeanList)
                                    it.value = joinToString
                                } else {
                                    // Other fields take the record's string; a key the record
                                    // lacks becomes "".
                                    it.value = jsonObject.optString(it.keywords ?: "")
                                }
                            }
                            // Reused optional values are shown in the summary as well.
                            val filter = newValue.filter { it.isNull != 1 }
                            createOtherViews(ArrayList(filter))
                        }
                    }
                }
            }
        }

        // 加载需要展示的必填节点
        findViewById<LinearLayout>(R.id.dynamicRoot).removeAllViews()
        // dynamicRoot is cleared first so that the local draft, reused after the network template
        // was loaded, does not duplicate views.
        dynamicFactory.dynamicAutoLoadHelper(
            value,
            this,
            findViewById<LinearLayout>(R.id.dynamicRoot))
        // Turns off the required-field marks.
        dynamicFactory.closeMark(false) // 关闭标记
        // Prefix used in validation messages, which are followed by the field title.
        dynamicFactory.changeToastPrefix("请填写") // 修改提示语
        // Counts input characters, with a limit of 500.
        dynamicFactory.isInputCount(true, 500) // 开启输入统计
        // 获取诊断的动态view， 设置监听
        val newTableView = dynamicFactory.findView(51) as NewTableView?
        newTableView?.setOnNewTableListener(object: NewTableView.OnNewTableListener{
            // Initial value from the diagnosis view, turned into display text in the same way as a
            // picker result.
            override fun init(value: Any) {
                updateDiagnosis(value.toString())
            }
        })
        // Opens the result screen with the current tags and `admId` so the existing diagnosis can
        // be shown again.
        newTableView?.getMedicalRecordDiagnosisRoot()?.setOnClickListener {
            MedicalRecordDiagnoResultActivity.startHuiXian(this,
                getDiagnosisValue(), admId)
        }

        if (Constants.isBD() || Constants.isJJZYPT()) {
            //中医
            val newZyTableView = dynamicFactory.findView(13128) as BGZyNewTableView?
            newZyTableView?.setOnNewTableListener(object : BGZyNewTableView.OnNewTableListener{
                override fun init(value: Any) {
                    updateBGDiagnosis(value.toString())
                }
            })
            // Opens the picker for the type-13128 view with its current tags.
            newZyTableView?.getMedicalRecordDiagnosisRoot()?.setOnClickListener {
                MedicalRecordDiagnoResultActivity.startBd(this,getZyDiagnosisValue())
            }

            //西医、症候
            if (Constants.isJJZYPT()){
                val newZHAndXiYiTableView = dynamicFactory.findView(13129) as BGDNewTableView?
                newZHAndXiYiTableView?.setOnNewTableListener(object : BGDNewTableView.OnNewTableListener{
                    override fun init(value: Any) {
                        updateZHDiagnosis(value.toString())
                    }
                })
                // Opens the picker for the type-13129 view with its current tags.
                newZHAndXiYiTableView?.getMedicalRecordDiagnosisRoot()?.setOnClickListener {
                    MedicalRecordDiagnoResultActivity.startZH(this,getZHDiagnosisValue())
                }
            }

        }

        // The optional-items button captures the `newValue` of this template load, so it always
        // opens with this load's optional entries.
        findViewById<LinearLayout>(R.id.medicalRecordOthersRoot).visibility = View.VISIBLE
        findViewById<RoundTextView>(R.id.medicalRecordOthers).setOnClickListener {
            MedicalRecordDynamicActivity
                .start(this, ArrayList(newValue.filter { it.isNull != 1 }))
        }
        // Save flow: required-field check, then platform diagnosis checks, then the signature
        // check, then either a direct submit or a CA signing request.
        findViewById<RoundTextView>(R.id.medicalRecordSave).setOnClickListener {

            // `isJJZYPT` skips the generic required-field check and relies on its own diagnosis
            // checks below.
            if(!Constants.isJJZYPT() && !dynamicFactory.dynamicVerifyInput(findViewById<LinearLayout>(R.id.dynamicRoot))){
                return@setOnClickListener
            }

            // Platforms other than XZRC, JJZYPT and HKDEFY finish here by calling `submitPost`;
            // the rest of the handler runs only for those three.
            if (!Constants.isXZRC() && !Constants.isJJZYPT() && !Constants.isHKDEFY()) {
                if (Constants.isBD()) {
                    // 强制校验中西医诊断，有且填写一个
                    if (constantsZy) {
                        // With a `cnPrimaryDiagno` entry present, an empty selection in both the
                        // type-51 and type-13128 views blocks saving.
                        val diagnosisViewGenerate = (dynamicFactory.findView(51) as NewTableView?)
                        val zydiagnosisViewGenerate = (dynamicFactory.findView(13128) as BGZyNewTableView?)
                        if (diagnosisViewGenerate?.getMedicalRecordDiagnosisSelect()?.text.toString().isEmpty() && zydiagnosisViewGenerate?.getMedicalRecordDiagnosisSelect()?.text.toString().isEmpty()) {
                            // 提示 中西医诊断 填写一项
                            ToastUtils.showShort("中医与西医诊断中必须选填一项")
                            return@setOnClickListener
                        }
                    } else {
                        // 强制校验诊断
                        val diagnosisViewGenerate = (dynamicFactory.findView(51) as NewTableView?)
                        if (diagnosisViewGenerate?.getMedicalRecordDiagnosisSelect()?.text.toString().isEmpty()) {
                            // 提示
                            ToastUtils.showShort("${diagnosisViewGenerate!!.toastPrefix}${diagnosisViewGenerate.entity.titleContent}")
                            return@setOnClickListener
                        }
                    }
                }

                // YC platforms also need a signature before submitting.
                if (tongChuanCAHelperImp.IS_YC() || Constants.isYCPD()) {
                    if (signUrl.isNullOrEmpty()) {
                        ToastUtils.showShort("CA签章不能为空")
                        return@setOnClickListener
                    }
                }
                submitPost()
                return@setOnClickListener
            }

            if(Constants.isJJZYPT()){
                // 强制校验中西医诊断，有且填写一个
                if (constantsZy) {
                    // JJZYPT with `cnPrimaryDiagno`: at least one of the two diagnoses must be
                    // chosen, and a chosen type-13128 diagnosis also requires the type-13129 view
                    // to be filled.
                    val diagnosisViewGenerate = (dynamicFactory.findView(51) as NewTableView?)
                    val zydiagnosisViewGenerate = (dynamicFactory.findView(13128) as BGZyNewTableView?)
                    val zhAndxyViewGenerate = (dynamicFactory.findView(13129) as BGDNewTableView?)

                    if(diagnosisViewGenerate?.getMedicalRecordDiagnosisSelect()?.text.toString().isEmpty()){
                        if(zydiagnosisViewGenerate?.getMedicalRecordDiagnosisSelect()?.text.toString().isEmpty()){
                            // 提示 中西医诊断 填写一项
                            ToastUtils.showShort("中医与西医诊断必须选填一项")
                            return@setOnClickListener
                        }
                    }
                    if(zydiagnosisViewGenerate != null && zydiagnosisViewGenerate.getMedicalRecordDiagnosisSelect().text.toString().isNotEmpty()){
                        if(zhAndxyViewGenerate != null && zhAndxyViewGenerate.getMedicalRecordDiagnosisSelect().text.toString().isEmpty()) {
                            // 填写中医诊断时须填写症候
                            ToastUtils.showShort("请填症候")
                            return@setOnClickListener
                        }
                    }

                } else {
                    // 强制校验诊断
                    val diagnosisViewGenerate = (dynamicFactory.findView(51) as NewTableView?)
                    if (diagnosisViewGenerate?.getMedicalRecordDiagnosisSelect()?.text.toString().isEmpty()) {
                        // 提示
                        ToastUtils.showShort("${diagnosisViewGenerate!!.toastPrefix}${diagnosisViewGenerate.entity.titleContent}")
                        return@setOnClickListener
                    }
                }
            }
            // All three remaining platforms need a signature reference before signing can
            // continue.
            if (signUrl.isNullOrEmpty()) {
                ToastUtils.showShort("CA签章不能为空")
                return@setOnClickListener
            }


            // This JSON only provides the main complaint and diagnosis names for the signing
            // payload; the record is uploaded later through `submitPost`.
            mergeAllList()
            val jsonObject = JSONObject()
            allDynamicList.forEach {
                Log.i(TAG_ALL, "${it.keywords}  ${it.value}")
                when (it.keywords) {
                    "patientName" -> {
                        jsonObject.put(it.keywords, patientName)
                    }
                    else -> {
                        jsonObject.put(it.keywords, it.value ?: "")
                    }
                }
            }

            val diagnosis = jsonObject.optString("primaryDiagno")
            val typeToken = getDiagnosis(diagnosis)


            val sign = RenCiMedicalReSign()
            sign.mainSuit = jsonObject.optString("mainSuit")
            // Example: a `primaryDiagno` value of [{"name":"A"},{"name":"B"}] gives "A;B".
            sign.primaryDiagno = typeToken.joinToString(";") { iterator ->
                iterator.name ?: ""
            }

            // An empty main complaint stops the flow before any CA call.
            if (sign.mainSuit.isNullOrEmpty()) {
                ToastUtils.showShort("请填写主诉")
                return@setOnClickListener
            }

            if (Constants.isXZRC() || Constants.isHKDEFY()) {
                // Shows a pending status, sends the summary for signing, and queries this doctor's
                // CA status.
                renCiCAHelperImp.caStatusView(0, "开具病例")
                renCiCAHelperImp.verifySign(this, toJson(sign))
                renCiCAHelperImp.obtainMineCAStatus(this)
            } else if (Constants.isJJZYPT()){
                val cnPrimaryDiagno = jsonObject.optString("cnPrimaryDiagno")
                val typeToken2 = getDiagnosis(cnPrimaryDiagno)

                val symptom = jsonObject.optString("symptom")
                val typeToken3 = getDiagnosis(symptom)
                // JingJiang signing also includes the `cnPrimaryDiagno` and `symptom` names,
                // joined with ";" in the same way.
                sign.cnPrimaryDiagno = typeToken2.joinToString(";") { ite ->
                    ite.name ?: ""
                }
                sign.symptom = typeToken3.joinToString(";") { ite ->
                    ite.name ?: ""
                }
                jingJiangCAHelperImp.caStatusView(0, "开具病例")
                jingJiangCAHelperImp.verifySign(this, toJson(sign))
            }

        }
        // `isNCZK` additionally loads the options for the type-40 view; the reply arrives in
        // `onRequestDisList`.
        if (Constants.isNCZK()) {
            p.getNCZKDise(this, MedicalRecordSendReqEntity(admId))
        }
    }

    /**
     * Under `isDrugFix`, submits at once; elsewhere it asks for confirmation first, because a
     * saved record cannot be edited afterwards.
     */
    private fun submitPost() {

        if (Constants.isDrugFix() ) {
            submitData()
            return
        }
        BHAlertDialog.Builder()
            .cancel(StringsUtils.getString(R.string.onlineoutser_quxiao)) {
                it.dismiss()
            }
            .ok(StringsUtils.getString(R.string.onlineoutser_queren)) {
                submitData()
                it.dismiss()
            }
            .setTitle("提示")
            .setContent("复诊病历保存后不支持编辑")
            .build(this)
            .apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }.show()

    }

    /**
     * Builds the upload JSON from `allDynamicList`. Patient-info keys take the launch arguments,
     * and every other key takes its merged value or "".
     */
    fun submitData(){
        mergeAllList()
        val jsonObject = JSONObject()
        allDynamicList.forEach {
            Log.i(TAG_ALL, "${it.keywords}  ${it.value}")
            when (it.keywords) {
                "clinicDate" -> {
                    jsonObject.put(it.keywords, timeId)
                }
                "clinicDepartment" -> {
                    jsonObject.put(it.keywords, deptName)
                }
                "patientName" -> {
                    jsonObject.put(it.keywords, patientName)
                }
                "patientSex" -> {
                    jsonObject.put(it.keywords, patientSex)
                }
                "patientAge" ->{
                    jsonObject.put(it.keywords, patientAge)
                }
                else -> {
                    // 中医诊断只在有中医诊断的病历中上传
                    if (it.keywords == "cnPrimaryDiagno" && !((Constants.isBD() || Constants.isJJZYPT()) && constantsZy)) {
                        // `cnPrimaryDiagno` is uploaded only on `isBD`/`isJJZYPT` records that
                        // have one, so other records leave the key out.
                        return@forEach
                    }
                    jsonObject.put(it.keywords, it.value ?: "")
                }
            }
        }
        // Diagnoses are uploaded as a name array. Example: [{"name":"A","code":"x"}] becomes
        // ["A"]; a missing key becomes "[]".
        val diagnosis = jsonObject.optString("primaryDiagno")
        val typeToken = getDiagnosis(diagnosis)
        val list = typeToken.map { it.name }
        jsonObject.put("primaryDiagno", GsonUtils.toJson(list))

        // The `cnPrimaryDiagno` and `symptom` conversions follow the same name-array pattern and
        // run only on those platforms when `constantsZy` is set.
        if ((Constants.isBD() || Constants.isJJZYPT()) && constantsZy) {
            try {
                val diagnosiszhifu = jsonObject.optString("cnPrimaryDiagno")
                val typeToken1 = getDiagnosis(diagnosiszhifu)
                val list1 = typeToken1.map { it.name }
                jsonObject.put("cnPrimaryDiagno", GsonUtils.toJson(list1))
            } catch (e: Exception) {
            }
        }

        if (Constants.isJJZYPT() && constantsZy) {
            try {
                val symptom = jsonObject.optString("symptom")
                val typeToken1 = getDiagnosis(symptom)
                val list1 = typeToken1.map { it.name }
                jsonObject.put("symptom", GsonUtils.toJson(list1))
            } catch (e: Exception) {
            }
        }

        // A reused record is updated rather than saved again; if the JSON text equals the record
        // as loaded, the request is refused.
        if (Constants.isDrugFix() ) {
            if (!xId.isNullOrEmpty()) {
                // 有复用病历逻辑
                if (jsonObject.toString() == alreadyWriteMedical) {
                    ToastUtils.showShort("未修改，不能重复提交")
                    return
                }
                p.updateMedicalRecord(MedicalRecordUpdateValue(
                    admId,
                    xId!!,
                    jsonObject.optString("mainSuit"),
                    typeToken.joinToString(";") { iterator ->
                        iterator.name ?: ""
                    },
                    jsonObject.toString()
                ),
                MedicalRecordSendReqEntity(admId), orderFrom)
                return
            }
        }
        // Arguments are positional, so their order must follow the `SaveMedicalRecordReqEntity`
        // constructor; the record JSON is passed twice.
        p.saveMedicalRecord(SaveMedicalRecordReqEntity(
            admId,
            deptId,
            VertifyDataUtil.getInstance(this).appCode,
            "5",
            deptName,
            VertifyDataUtil.getInstance(this).docName,
            patientId,
            VertifyDataUtil.getInstance(this).hospitalId.toString(),
            VertifyDataUtil.getInstance(this).hosName,
            jsonObject.toString(),
            "",
            renciSignature,
            jsonObject.toString(),
            typeToken.joinToString(";") { iterator ->
                iterator.name ?: ""
            },
            jsonObject.optString("mainSuit"),
            signUrl
        ), MedicalRecordSendReqEntity(admId), orderFrom)
    }

    /**
     * After a save, it logs an analytics event unless `t` is "-1", clears the form state and
     * draft, opens the next screen for `isBG` or `isPrescribe`, and returns `RESULT_CODE`.
     */
    override fun onSaveSuccess(t: String?) {
        if ((TextUtils.isEmpty(t) || t != "-1") && Constants.is_YM_TJ(true)) {
            MobclickAgent.onEvent(this, Constants.YM.EVENT_NUMBER_OF_REFERRAL_CASES_ISSUED)
        }
        // Clearing the list first makes the `finish` called by `finishArgs` treat the form as
        // empty and store no draft.
        allDynamicList.clear()
        HytDatabase.medicalRecordDao().deleteEntity(admId)
        // 有开处方动作
        if (isBG){
            ARouter.getInstance().build("/MedicCloudRouter/elereceipe/baogong/BGCheckAdviceActivity")
                .withString("orderNumber", orderId)
                .withString("bgDiagnose", bgDiagnose)
                .withString("bgMainSuit", bgMainSuit)
                .withString("admId", admId)
                .navigation()
        }else{
            if (isPrescribe) {
                // `isBD` and `isNCZK` go to a different drug-selection route; both receive the
                // order id and `orderFrom`.
                if (Constants.isBD() || Constants.isNCZK()){
                    ARouter.getInstance()
                        .build("/MedicCloudRouter/elereceipe/details/BGSelectCategoryDrugActivity")
                        .withString("ORDER_ID", orderId)
                        .withString("orderFrom", orderFrom)
                        .navigation()
                }else{
                    ARouter.getInstance()
                        .build("/MedicCloudRouter/elereceipe/details/SelectCategoryDrugActivity")
                        .withString("ORDER_ID", orderId)
                        .withString("orderFrom", orderFrom)
                        .navigation()
                }
            }
        }

        finishArgs("")
    }

    /**
     * Stores the previously filled record and its id for reuse, fills the patient header, and then
     * always requests the template, so `onRequestSuccess` sees these values.
     */
    override fun onRequestMedicalRecordValues(result: ResponseBody<MedicalRecordValue>) {
        // 处理复用逻辑
        if (result.data != null) {
            if (!result.data?.medicalUserFills.isNullOrEmpty()) {
                alreadyWriteMedical = result.data?.medicalUserFills
                xId = result.data?.xid
                // `optString` returns "" for keys the record lacks, so the time and department
                // labels can be blank.
                val jsonObject = JSONObject(alreadyWriteMedical)
                val clinicDate = jsonObject.optString("clinicDate")
                val clinicDepartment = jsonObject.optString("clinicDepartment")
                // 这里是已经填写完毕的内容 复制到的 当前的 view
                var placeholder = 0
                // The placeholder stays 0 when the sex is neither value, and no default image is
                // chosen.
                if (patientSex == "男") {
                    placeholder = R.drawable.ic_header_rmteaching
                } else if (patientSex == "女") {
                    placeholder = R.drawable.ic_header_woman_rmteaching
                }
                Pretty.create()
                    .loadImage("")
                    .bitmapTransform(2)
                    .placeholder(placeholder)
                    .into(findViewById<ImageView>(R.id.header))
                findViewById<TextView>(R.id.patientInfo).text = "$patientSex/${patientAge}岁"
                findViewById<TextView>(R.id.patientInfo_name).text = patientName
                findViewById<TextView>(R.id.medicalRecordTime).text = clinicDate
                findViewById<TextView>(R.id.medicalRecordDepartment).text = clinicDepartment
            }
        }
        p.requestDynamic(this, MedicalRecordDynamicReqEntity(hospitalId, deptId))
    }

    override fun onRequestBodyNull() {
    }

    /**
     * Puts each item's `opspDise` into the choice view of type 40; when that view was not
     * rendered, nothing happens.
     */
    override fun onRequestDisList(list: List<MedicalRecordDise>) {
        val newTableView =
            dynamicFactory.findView(40) as RadioChoiceView?
        val dataDise = list.map {
            it.opspDise
        }
        newTableView?.setDataDise(dataDise)
    }

    /**
     * Runs on the posting thread, which can differ from the main thread. It sets the same
     * signature as both the reference and the uploaded value.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun getObtainEntity(result: Event.ToSignEntityResult) {
        signUrl = result.getResult().doctorSign
        renciSignature = result.getResult().doctorSign
    }


    /**
     * 医生CA组装
     */
    private fun creatRecipeEneity(): RecipeEntity {

        // Patient data comes from the provider registered under this route, as JSON; a result that
        // parses to null leaves the patient fields null.
        val provider = ARouter.getInstance().build("/OnlineConsultationRouter/patientinfo/data/PatientInfoImplProvider").navigation() as PatientInfoProvider
        val patientInfo: String = provider.getPatientInfo()
        val patientInfoEntity: PatientInfoEntity? = GsonUtils.fromJson<PatientInfoEntity>(patientInfo, PatientInfoEntity::class.java)

        val creatRecipeEneity = RecipeEntity()

        val recipeInfoEntitylist = mutableListOf<RecipeEntity.RecipeInfoEntity>()
        creatRecipeEneity.recipeInfo = recipeInfoEntitylist
        creatRecipeEneity.patientAge = "${patientInfoEntity?.age}"
        creatRecipeEneity.patientCard = patientInfoEntity?.idCard
        // Gender 1 and 2 are mapped to the two sex labels; any other value leaves `patientSex`
        // unset.
        if (patientInfoEntity?.gender == 1) {
            creatRecipeEneity.patientSex = "男"
        } else if (patientInfoEntity?.gender == 2) {
            creatRecipeEneity.patientSex = "女"
        }

        creatRecipeEneity.patientName = patientInfoEntity?.patientName
        creatRecipeEneity.patientCardType = "SF"
        // Signing time is the current time, formatted by `TimeUtils`.
        creatRecipeEneity.recipeTime = TimeUtils.date2String(Date())
        creatRecipeEneity.diagnose = ""
        creatRecipeEneity.recipeTerm = "3"
        creatRecipeEneity.remark = ""

        return creatRecipeEneity
    }
}
