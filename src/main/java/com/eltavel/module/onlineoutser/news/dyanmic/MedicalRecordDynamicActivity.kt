/*
 * Shows a form built from template fields passed in as JSON and returns those fields with their
 * filled values. start serializes the list into the intent and starts this screen for a result
 * with REQUEST_CODE. goStart parses the list and has DynamicFactory build the views into
 * dynamicRoot. On save, it copies each field's value out of the factory's JSON and returns the
 * list under RESULT_VALUE with RESULT_CODE. The class is open and start accepts a subclass, so
 * another screen can reuse the same flow.
 */
package com.eltavel.module.onlineoutser.news.dyanmic

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.eltavel.module.onlineoutser.R
import com.google.gson.reflect.TypeToken
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.dynamicview.DynamicFactory
import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity

/**
 * The medical record's optional fields: a form of the fields handed over; saving hands the
 * fields back with what was filled in (RESULT_CODE, JSON under "args").
 */
open class MedicalRecordDynamicActivity : BaseActivity() {

    companion object {
        /**
         * The caller matches REQUEST_CODE in its result callback and must check for RESULT_CODE,
         * since saving does not return RESULT_OK.
         */
        const val REQUEST_CODE = 113
        const val RESULT_CODE = 114
        const val RESULT_VALUE = "args"
        private const val FIELDS = "fields"

        @JvmStatic
        fun start(activity: Activity, list: ArrayList<PatGetMedTemplateResEntity>) {
            start(activity, list, MedicalRecordDynamicActivity::class.java)
        }

        @JvmStatic
        fun start(activity: Activity, list: ArrayList<PatGetMedTemplateResEntity>, screen: Class<out MedicalRecordDynamicActivity>) {
            val intent = Intent(activity, screen)
            intent.putExtra(FIELDS, GsonUtils.toJson(list))
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private val dynamicFactory = DynamicFactory.create()
    private val fields = ArrayList<PatGetMedTemplateResEntity>()

    override fun getContentLayoutId(): Int = R.layout.activity_medical_record_dynamic

    override fun goStart() {
        // Leaving this way sets no result, so the caller gets RESULT_CANCELED.
        findViewById<ImageView>(R.id.vLeftImage).setOnClickListener { finish() }
        // An absent extra is parsed as an empty string. When the parse yields null, ?.let leaves
        // fields empty and the form has no fields.
        GsonUtils.fromJson<ArrayList<PatGetMedTemplateResEntity>>(
            intent.getStringExtra(FIELDS) ?: "",
            object : TypeToken<ArrayList<PatGetMedTemplateResEntity>>() {}.type
        )?.let { fields.addAll(it) }
        val root = findViewById<LinearLayout>(R.id.dynamicRoot)
        // Runs after fields is filled, since the form is built from that list.
        dynamicFactory.dynamicAutoLoadHelper(fields, this, root)
        dynamicFactory.closeMark(false)
        dynamicFactory.isInputCount(true, 500)
        findViewById<TextView>(R.id.medicalRecordSave).setOnClickListener {
            val json = dynamicFactory.generateJsonObject()
            // Each field's value is looked up by its keywords; a field with null keywords is
            // looked up under the empty key.
            fields.forEach { it.value = json.opt(it.keywords ?: "") }
            setResult(RESULT_CODE, Intent().putExtra(RESULT_VALUE, GsonUtils.toJson(fields)))
            finish()
        }
    }
}
