/*
 * Shows a delay screen for one admission, read from the admId extra. The title and the visibility
 * of number_panel depend on servType and docType. On start it subscribes DocDelayEntity and
 * BaseResponse consumers to mHttp. It then posts queryDelayInfo if a doctor id is stored. Save
 * sends the two seek-bar values as an AdmDelayReq, or closes the screen when both are zero.
 * formatTime keeps at most one running FormatTimeTimer. onDestroy cancels that timer and disposes
 * both subscriptions.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.base.NewBHBaseActivity
import com.eltavel.module.onlineoutser.data.AdmDelayReq
import com.eltavel.module.onlineoutser.data.BaseResponse
import com.eltavel.module.onlineoutser.data.DocDelayEntity
import com.eltavel.module.onlineoutser.data.UpdateAdmReq
import com.eltavel.module.onlineoutser.utils.StringMap
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.byh.util.VertifyDataUtil
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.aht_online_activity_delay.*

class DelayActivity : NewBHBaseActivity() {

    private lateinit var disposable1: Disposable
    private lateinit var disposable2: Disposable

    internal lateinit var mAdmId: String

    // Defaults to 2 when the extra is absent, so the number panel can show with no servType
    // passed.
    internal val servType by lazy { intent.getIntExtra("servType", 2) }
    private val docType by lazy { intent.getIntExtra("docType", 1) }

    private val mTimerList = ArrayList<CountDownTimer>()

    override fun getLayoutId(): Int = R.layout.aht_online_activity_delay

    override fun afterViewCreated() {
        setTitle(
            StringMap.create()
                .addAdvisoryString(R.string.onlineoutser_zixunyanzhang)
                .addOtherString(R.string.onlineoutser_fuzhenyanzhang)
                .build(servType)
        )


        // number_panel is visible only when servType is 2 and docType is not 2. For example,
        // servType 2 with docType 1 shows it, while servType 1 hides it for any docType.
        if(servType == 2){
            if(docType == 2){
                number_panel.visibility = View.GONE
            }else{
                number_panel.visibility = View.VISIBLE
            }
        }else{
            number_panel.visibility = View.GONE
        }


        save.setBackgroundResource(R.drawable.online_btn_bg_gray)

        // A missing admId becomes an empty string and is still sent in both requests.
        mAdmId = intent.getStringExtra("admId") ?: ""
        // Both subscriptions are stored so onDestroy can dispose them.
        disposable1 = mHttp.of(DocDelayEntity::class.java).subscribe(DocDelayEntityConsumer(this))
        disposable2 = mHttp.of(BaseResponse::class.java).subscribe(BaseResponseConsumer(this))

        val docId = VertifyDataUtil.getInstance(baseContext).getDoctorId()
        if (!TextUtils.isEmpty(docId)) {
            mHttp.post(
                "queryDelayInfo",
                UpdateAdmReq(mAdmId, docId, 10)
            )
        } else ToastUtils.show("docId: $docId")
        save.setOnClickListener {
            val t1=seek1.progress
            val t2=seek2.progress

            // Both bars at zero means no delay was chosen, so the screen closes without a request.
            if (t1 == 0 && t2 == 0) {
                finish()
                return@setOnClickListener
            }

            val req =  AdmDelayReq(docId, mAdmId, t1, t2, 10)
            mHttp.boringPost(req)
        }
    }

    // Cancels every pending timer before emptying the list, so none keeps ticking after removal.
    private fun clearTimer() {
        mTimerList.forEach {
            it.cancel()
        }
        mTimerList.clear()
    }

    override fun onDestroy() {
        // Errors while disposing are printed and swallowed, so super.onDestroy still runs.
        try {
            if (disposable1 != null) {
                disposable1.dispose()
            }
            if (disposable2 != null) {
                disposable2.dispose()
            }
            clearTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * 格式化时间
     * @param timestamp Long 延时时间戳
     */
    internal fun formatTime(timestamp: Long) {
        // Clearing first leaves only the new timer running when formatTime is called again.
        clearTimer()

        val countDownTimer = FormatTimeTimer(this, timestamp, timestamp, 1000L)
        countDownTimer.start()

        mTimerList.add(countDownTimer)
    }

    companion object {
        const val DELAY_TAG = "DelayActivity"
    }
}
