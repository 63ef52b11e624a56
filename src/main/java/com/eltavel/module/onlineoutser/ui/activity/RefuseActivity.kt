/*
 * Collects up to 200 characters of text and, depending on the JUMP_TYPE intent extra, submits it
 * as a medical opinion, a refund request or an appeal. afterViewCreated uses the jump type to pick
 * the title, the empty-input prompt and the confirmation message. Three submit entry points read
 * the input into mInputText and ask for confirmation: the right header image, the options-menu
 * action view and onOptionsItemSelected. The confirmed action then calls dispatchReq, which
 * branches on the same jump type. The refund branch first asks for the login password, and each
 * branch posts ExitMoneyEvent and finishes once its request succeeds.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.base.NewBHBaseActivity
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.NullResponse
import com.eltavel.module.onlineoutser.data.req.AllRefundReq
import com.eltavel.module.onlineoutser.data.req.AppPealAddReq
import com.eltavel.module.onlineoutser.data.req.MedicalOptReq
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.model.OnlineSuggModel
import com.tormeria.doctor.ca.activity.mzjh.utils.DialogUtils
import com.tormeria.doctor.ca.interfacej.CustomDialogCallBack
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.IBaseProgressView
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.byh.widget.CommonEditAlertDialog
import com.soldenia.common.rx.ProgressObserver
import com.soldenia.common.util.StringsUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.umeng.analytics.MobclickAgent
import com.norbetro.Constants

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

/**
 * Implements IBaseProgressView so it can be passed to ProgressObserver, but startReq and endReq
 * are empty here.
 */
class RefuseActivity : NewBHBaseActivity(),
    IBaseProgressView {
    /**
     * Set only by a matching JUMP_TYPE branch; otherwise it stays null, so the empty-input toast
     * shows an empty string and the input hint is null.
     */
    private var mNoticeEmptyDesc: String? = null
    /**
     * Assigned from the input field by every submit path before the confirmation dialog appears,
     * so dispatchReq always reads text captured at the moment the user tapped submit; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mInputText: String
    private lateinit var titleView: TextView

    private val TAG = "RefusedOperator"

    override fun getLayoutId(): Int {
        return R.layout.online_refuse_activity
    }

    private val admId: String? by lazy{
        intent.getStringExtra("admId")
    }

    /**
     * Falls back to -1 when the extra is absent, and is sent unchanged as the appeal's servType.
     */
    private val servType: Int by lazy{
        intent.getIntExtra("servType", -1)
    }

    /**
     * Falls back to an empty string and is sent as the appeal's servLogId.
     */
    private val dealSeq: String by lazy{
        intent.getStringExtra("dealSeq")?:""
    }

    /**
     * Selects both the screen setup and the request branch; -1 when missing, which matches no
     * branch.
     */
    private val mJumpType by lazy { intent.getIntExtra("JUMP_TYPE", -1) }
    /**
     * Confirmation text for the current jump type; onOptionsItemSelected shows a dialog only when
     * this is non-null.
     */
    private var mDialogDesc: String? = null

    override fun afterViewCreated() {
        // The toolbar is hidden and the custom header images act as back and submit buttons
        // instead.
        findViewById<Toolbar>(R.id.tool_bar).visibility = View.GONE
        findViewById<ImageView>(R.id.vRightImage).visibility = View.VISIBLE
        titleView = findViewById<TextView>(R.id.vTitle) as TextView
        findViewById<ImageView>(R.id.vLeftImage).setOnClickListener{
            finish()
        }
        findViewById<ImageView>(R.id.vRightImage).setImageResource(R.drawable.ic_refuse_sub)

        // Empty input only shows the per-type prompt; otherwise a confirmation dialog is shown,
        // and only its commit callback sends the request.
        findViewById<ImageView>(R.id.vRightImage).setOnClickListener {
            mInputText = findViewById<EditText>(R.id.input).text.toString()
            if (mInputText.isEmpty()) {
                ToastUtils.show(mNoticeEmptyDesc ?: "")
            } else {
                DialogUtils.createCommonDialog(
                    this,
                    object : CustomDialogCallBack {
                        override fun commit(s: String) { dispatchReq() }
                        override fun cancel() { }
                    }, mutableListOf("温馨提示", mDialogDesc ?: "", "否", "是")
                )
            }
        }
        // A JUMP_TYPE outside these three values leaves the title unchanged and both texts null.
        when (mJumpType) {
            // medical opinion
            17459 ->{
                titleView.setText(StringsUtils.getString(R.string.onlineoutser_zhenliaoyijian))
                mNoticeEmptyDesc = StringsUtils.getString(R.string.onlineoutser_qingtianxiezhenliaoyijian)
                mDialogDesc = StringsUtils.getString(R.string.onlineoutser_shifouquerentijiaozhenliaoyijian)
            }
            // refund request
            17460 -> {
                titleView.setText(StringsUtils.getString(R.string.onlineoutser_tuikuanshenqing))
                mNoticeEmptyDesc = StringsUtils.getString(R.string.onlineoutser_qingtianxietuikuanshenqing)
                mDialogDesc = StringsUtils.getString(R.string.onlineoutser_shifouquerentijiaotuikuanshenqing)
            }
            // appeal
            17461 -> {
                titleView.setText(StringsUtils.getString(R.string.onlineoutser_shensu))
                mNoticeEmptyDesc = StringsUtils.getString(R.string.onlineoutser_qingtianxieguanliyuanshensushenqing)
                mDialogDesc = StringsUtils.getString(R.string.onlineoutser_shifouquerentijiaoshensu)
            }

        }
        // Set after the when block so the hint shows the prompt chosen for this jump type.
        findViewById<EditText>(R.id.input).hint = mNoticeEmptyDesc
        // Subscribes to BaseResponse items from getMHttp with an empty handler, bound to this
        // activity's lifecycle.
        getMHttp().of(BaseResponse::class.java).`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe { }
        // The 200-character cap here must match the denominator shown by the counter below.
        findViewById<EditText>(R.id.input).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        findViewById<EditText>(R.id.input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val inputString = s?.toString() ?: ""
                // For example, after typing 12 characters the counter reads "12/200".
                findViewById<TextView>(R.id.hint).text = "${inputString.length}/200"
            }
        })
    }


    override fun endReq() {

    }

    override fun startReq() {

    }

    /**
     * Wires a second submit path through the menu item's action view with the same empty check and
     * confirmation as the header image.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.text_menu, menu)
        menu?.findItem(R.id.tv)?.setTitle(StringsUtils.getString(R.string.onlineoutser_tijiao))
        menu?.findItem(R.id.tv)?.actionView?.setOnClickListener {
            mInputText = findViewById<EditText>(R.id.input).text.toString()
            if (mInputText.isEmpty()) {
                ToastUtils.show(mNoticeEmptyDesc ?: "")
            } else {
                DialogUtils.createCommonDialog(
                    this,
                    object : CustomDialogCallBack {
                        override fun commit(s: String) { dispatchReq() }
                        override fun cancel() { }
                    }, mutableListOf("温馨提示", mDialogDesc ?: "", "否", "是")
                )
            }
        }
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * Runs for any selected item. The empty-input toast here is a fixed refund-reason message
     * whatever the jump type, and when mDialogDesc is null no dialog is shown.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        mInputText = findViewById<EditText>(R.id.input).text.toString()
        if (mInputText.length==0){
            ToastUtils.show("请先填写退款原因")
            return super.onOptionsItemSelected(item)
        }
        if (mDialogDesc!=null){
            val content = mutableListOf<String>()
            content.add("温馨提示")
            content.add(mDialogDesc!!)
            content.add("否")
            content.add("是")
            DialogUtils.createCommonDialog(
                this,
                object : CustomDialogCallBack {
                    override fun commit(s: String) { dispatchReq() }
                    override fun cancel() { }
                }, content
            )
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Must run only after a submit path has set mInputText; each branch builds its own request
     * from it.
     */
    internal fun dispatchReq(){
        when (mJumpType) {
            17459 ->{
                val medicalOptReq = MedicalOptReq()
                medicalOptReq.admId = admId
                medicalOptReq.medicalOpinion = mInputText
                // The request is posted first, then results are observed through
                // getMHttp().of(Any), bound to the lifecycle.
                getMHttp().post(medicalOptReq)
                getMHttp()
                    .of(Any::class.java)
                    .`as`(
                        AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(
                                this
                            )
                        )
                    )
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(s: Any) {
                            try {
                                // A NullResponse produces no extra toast; any other item with a
                                // non-empty string form is shown before the success message.
                                if (s is NullResponse) {
                                } else if (s.toString().isNotEmpty()) {
                                    ToastUtils.show(s.toString())
                                }
                            }catch (i:Exception){

                            }
                            // Every item received shows the success message, posts ExitMoneyEvent
                            // and closes the screen.
                            val string = StringsUtils.getString(R.string.onlineoutser_caozuochenggong)
                            ToastUtils.show(string)
                            EventBus.getDefault().post(ByhCommEvent.ExitMoneyEvent())
                            finish()
                        }

                        // On error nothing is shown and the activity stays open.
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {
                        }
                    })
            }
    17460 -> {
        // 问诊退诊金
        showInputPwdDialog {
            val accountNo = VertifyDataUtil.getInstance(mThis).accountNo
            val accountId = VertifyDataUtil.getInstance(mThis).accountId
            val doctorId = VertifyDataUtil.getInstance(mThis).doctorId
            // An empty password only shows a toast; the refund request needs the entered password.
            if(!TextUtils.isEmpty(it)) {
                val allRefundReq = AllRefundReq(
                    accountNo,
                    it,
                    admId,
                    mInputText,
                    doctorId
                )
                allRefundReq.accountId = accountId
                allRefundReq.appCode = VertifyDataUtil.getInstance().appCode
                // The channel code is a fixed constant, not read from settings.
                allRefundReq.channelCode = "DOCTOR_ANDROID"
                OnlineSuggModel().allRefund2(allRefundReq)
                    .`as`(
                        AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(this)
                        )
                    )
                    .subscribe(object : ProgressObserver<ResponseBody<Any>>(this) {
                        override fun onReqNext(t: ResponseBody<Any>?) {
                            if (t != null) {
                                // Code 200 finishes the screen even when data is null, in which
                                // case no toast appears. Non-null data containing the
                                // already-refunded marker is echoed; other data shows a generic
                                // success toast.
                                if (t.code == 200) {
                                    if (t.data != null) {
                                        if (t.data.toString().contains("已退款")) {
                                            com.blankj.utilcode.util.ToastUtils.showShort(t.data.toString())
                                        } else {
                                            com.blankj.utilcode.util.ToastUtils.showShort("退款成功")
                                        }
                                    }
                                    EventBus.getDefault().post(ByhCommEvent.ExitMoneyEvent())
                                    finish()
                                } else if (!TextUtils.isEmpty(t.msg)) {
                                    com.blankj.utilcode.util.ToastUtils.showShort(t.msg)
                                }
                            }
                        }
                    })
            } else {
                val string = StringsUtils.getString(R.string.onlineoutser_mimabunengweikong)
                ToastUtils.show(string)
            }
        }

    }
    // The appeal takes its user, doctor and app identifiers from VertifyDataUtil, and its service
    // id and type from the intent extras.
    17461 -> {
        val appPealAddReq = AppPealAddReq()
        appPealAddReq.content = mInputText
        appPealAddReq.doctorId = VertifyDataUtil.getInstance(baseContext).doctorId
        appPealAddReq.userId = VertifyDataUtil.getInstance(baseContext).userId
        appPealAddReq.appCode = VertifyDataUtil.getInstance(baseContext).appCode
        appPealAddReq.servLogId = dealSeq
        appPealAddReq.servType = servType
        OnlineSuggModel().addExitMoneyAppeal2(appPealAddReq)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ProgressObserver<ResponseBody<Any>>(this) {
                override fun onReqNext(t: ResponseBody<Any>?) {
                    if (t != null) {
                        if (t.code == 200) {
                            // Success posts ExitMoneyEvent and IMPushEvent before finishing. The
                            // analytics event is recorded only when Constants.is_YM_TJ(true)
                            // returns true.
                            EventBus.getDefault().post(ByhCommEvent.ExitMoneyEvent())
                            EventBus.getDefault().post(ByhCommEvent.IMPushEvent())
                            finish()
                            if (Constants.is_YM_TJ(true)) {
                                MobclickAgent.onEvent(
                                    this@RefuseActivity,
                                    Constants.YM.EVENT_THE_APPEAL_FUNCTION_RATE
                                )
                            }
                        } else if (!TextUtils.isEmpty(t.msg)) {
                            com.blankj.utilcode.util.ToastUtils.showShort(t.msg)
                        }
                    }
                }
            })
    }
        }
    }

    /**
     * Shows a password prompt capped at 15 characters and passes the entered text to block on OK;
     * cancel does nothing, so block never runs.
     */
    private fun showInputPwdDialog(block: (String)-> Unit) {
        CommonEditAlertDialog.Builder()
            .setTitleContent(StringsUtils.getString(R.string.onlineoutser_qingshurudenglumimajinxingqueren))
            .setEdtHint("请输入")
            .setToast("请输入密码")
            .maxLenEditText(15)
            .setOnclickBtnListener(object : CommonEditAlertDialog.OnClickDialogBtnListener {
                override fun onClickOk(content: String) {
                    block(content)
                }

                override fun onClickCancle() {
                }

            }).build(this).show()
    }
}
