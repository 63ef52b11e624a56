/*
 * Collects the fields for a patient–doctor relation and saves it. Those fields are ID number,
 * name, phone, disease tags and group. Intent extras can prefill the name, ID, phone and
 * patientId. The three text watchers and the EventBus results from group selection, disease-tag
 * selection and ID-card scanning all call statusSwitch, which recolors and enables or disables the
 * submit button. On start the doctor's group list is fetched so the default group can be
 * preselected. Submitting checks the input, builds an AddPatientReq and, once the call answers,
 * posts a refresh event, may open the patient detail screen, and finishes.
 */
package com.tormeria.doctor.patient_manager.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.ParamsUtils
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.entity.req.AddPatientReq
import com.tormeria.doctor.patient_manager.entity.res.DocRelationGroupRespVo
import com.tormeria.doctor.patient_manager.entity.res.SearchDiagnoRes
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity

import kotlinx.android.synthetic.main.module_patient_manger_add_patient.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddPatientActivity: BaseActivity() {
    val api by lazy { Model() }

    /**
     * Empty unless the "patientId" extra is passed in; it is sent with the request, and a
     * non-empty value also makes a successful save open the patient detail screen.
     */
    private var patientId = ""

    companion object {
        fun startSelf(context: Context) {
            context.startActivity(Intent(context, AddPatientActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.module_patient_manger_add_patient
    }

    override fun goStart() {
        // A missing extra becomes "", so only extras that are present and non-empty are written
        // into the fields below.
        val pName = intent.getStringExtra("pName") ?: ""
        val pID = intent.getStringExtra("pID") ?: ""
        val pPhone = intent.getStringExtra("pPhone") ?: ""
        patientId = intent.getStringExtra("patientId") ?: ""
        if (pName.isNotEmpty()) {
            patient_name.setText(pName)
        }

        if (pID.isNotEmpty()) {
            id_number.setText(pID)
        }

        if (pPhone.isNotEmpty()) {
            contact_number.setText(pPhone)
        }


        // The watchers are attached only after the prefill, so the setText calls above do not
        // trigger statusSwitch.
        id_number.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                statusSwitch()
            }

        })

        patient_name.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                statusSwitch()
            }

        })

        contact_number.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                statusSwitch()
            }

        })

        postDefaultGroup()
    }

    /**
     * Enabled uses the theme's primary color and disabled uses a fixed grey, so the button's look
     * always matches whether it can be tapped.
     */
    private fun submitEnable(enable: Boolean) {
        if (enable) {
            submit.delegate.backgroundColor = resources.getColor(R.color.colorPrimary)
            submit.isEnabled = true
        } else {
            submit.delegate.backgroundColor = Color.parseColor("#C8C9CC")
            submit.isEnabled = false
        }
    }

    /**
     * dis_tag.tag holds the list last returned by DiseaseTagActivity and is passed back so the
     * current selection can be shown there; onSumbit sends its ids.
     */
    fun toSelectDisTag(view: View) {
        DiseaseTagActivity.startSelf(this@AddPatientActivity, dis_tag.tag)
    }

    fun toSelectGroup(view: View) {
        SelectGroupActivity.startSelf(this@AddPatientActivity)
    }

    fun photoDistingICard(view: View) {
        CameraActivity.openCertificateCamera(this@AddPatientActivity, 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSelectGroup(res: SelectGroupActivity.EventWrapper) {
        group_select.text = res.res.name
        // The group id is kept in the view's tag and sent later as the request's id field.
        group_select.tag = res.res.id
        statusSwitch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDisTagList(res: DiseaseTagActivity.EventBusWrapper) {
        // The default separator gives text such as "A, B"; the raw list goes into the tag so
        // onSumbit can read the ids from it.
        dis_tag.text = res.res.joinToString { it.serviceTypeName }
        dis_tag.tag = res.res
        statusSwitch()
    }

    fun statusSwitch() {
        submitEnable(inputIsComplete())
    }

    /**
     * Only ID number, name, disease tags and group are required here; the phone is checked
     * separately in onSumbit.
     */
    private fun inputIsComplete(): Boolean {
        if (id_number.text?.isNotEmpty() == true && patient_name.text?.isNotEmpty() == true &&
            dis_tag.text?.isNotEmpty() == true && group_select.text?.isNotEmpty() == true) {
            return true
        } else {
            return false
        }
    }

    fun onSumbit(v:View) {
        if (!inputIsComplete()) {
            ToastUtils.showShort("请输入必填项")
            return
        }

        // Only the length is tested, so an empty or 10-digit phone is rejected and anything of 11
        // or more characters passes.
        if (contact_number.text.toString().length < 11) {
            ToastUtils.showShort("请输入11位手机号码")
            return
        }
        // For example, a tag holding items whose serviceTypeId values are 3 and 7 gives illnessIds
        // "3,7"; items with a null id are dropped, and a tag that is not a list gives null.
        val req = AddPatientReq(
            appCode = ParamsUtils.getAppCode(),
            code = "${id_number.text}",
            doctorId = "${ParamsUtils.getDoctorId()}",
            id = group_select.tag?.toString(),
            illnessIds = (dis_tag.tag as? List<*>)?.filterIsInstance<SearchDiagnoRes.ContentBean>()?.mapNotNull { it.serviceTypeId }?.joinToString(","),
            patientId = patientId,
            patientName = patient_name.text.toString(),
            phone = contact_number.text.toString(),
            userId = ParamsUtils.getUserId()
        )
        // The callback does not look at t, so every response, including null, triggers the
        // refresh, the optional navigation and finish.
        api.savePatientDoctorRelation(req)?.observe(this@AddPatientActivity, object: Observer<ResponseBody<Any>> {
            override fun onChanged(t: ResponseBody<Any>?) {
                EventBus.getDefault().post(GroupManagerActivity.RefreshSort())
                if (!patientId.isNullOrEmpty()) {
                    ARouter.getInstance()
                        .build("/PatientManager/patientdoc/manager/HTPatientDetailActivity")
                        .withString("pId", patientId).navigation()
                }
                finish()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getScanIdCardInfo(res: IDCardDiscriminate.EventWrapper) {
        // Results from the certificate camera opened by photoDistingICard overwrite the ID number
        // and name; setText then fires their watchers and rechecks the button.
        id_number.setText(res.res?.result?.code)
        patient_name.setText(res.res?.result?.name)
    }

    /**
     * Called once from goStart; any group chosen later through getSelectGroup replaces this
     * preselection.
     */
    fun postDefaultGroup() {
        api.getDocRelationGroupList("${ParamsUtils.getDoctorId()}", ParamsUtils.getAppCode(), false)?.observe(this@AddPatientActivity, object : Observer<ResponseBody<List<DocRelationGroupRespVo>>> {
            override fun onChanged(t: ResponseBody<List<DocRelationGroupRespVo>>?) {
                val data = t?.data
                if (!data.isNullOrEmpty()) {
                    // preselect the doctor's default group
                    data.forEach {
                        // The first group with isDefault == 1 wins; the return leaves onChanged
                        // from inside the inline forEach, and if no group is marked default,
                        // nothing is selected and no message is shown.
                        if (it.isDefault == 1) {
                            group_select.text = it.name
                            group_select.tag = it.id
                            statusSwitch()
                            return
                        }
                    }
                } else {
                    // Reached only when the list is null or empty.
                    ToastUtils.showShort("无患者分组")
                }
            }
        })
    }


}
