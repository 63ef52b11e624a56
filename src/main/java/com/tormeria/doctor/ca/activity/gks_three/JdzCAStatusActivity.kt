package com.tormeria.doctor.ca.activity.gks_three

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.tormeria.doctor.ca.R
import com.tormeria.doctor.ca.activity.gks_three.ca.JDZCAHelperImp
import com.tormeria.doctor.ca.activity.gks_three.model.JdzModel
import com.tormeria.doctor.ca.activity.mzjh.model.EventModel
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.StatusBarUtils
import com.norbetro.Constants

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the signature (CA) certification status screen and its three numbered instruction lines,
 * switching the whole view to a success style when certification passes.
 */
class JdzCAStatusActivity : BaseActivity() {

    val model by lazy { JdzModel() }
    val ca by lazy { JDZCAHelperImp() }
    private lateinit var rzOne: TextView;
    private lateinit var rzTwo: TextView;
    private lateinit var rzThree: TextView;


    private lateinit var jdzImageCAStatus: ImageView;
    private lateinit var jdzCaBg: View;
    private lateinit var caStatustext: TextView;
    private lateinit var caHint: TextView;
    private lateinit var vLeftImage: ImageView;
    private lateinit var ca_hint1: TextView;


    /**
     * Binds views, wires the back image to close the screen, then starts one status query through
     * the helper. isJDEY uses obtainMineCAStatus and every other variant uses obtainHttpsCAStatus.
     * The activity is passed so the helper has a reference to it.
     */
    override fun goStart() {
        StatusBarUtils.setStatusBarColor(this, getColor(R.color.cFFE8AC))
        ARouter.getInstance().inject(this)

        jdzImageCAStatus = findViewById(R.id.jdzImageCAStatus)
        jdzCaBg = findViewById(R.id.jdzCaBg)
        caStatustext = findViewById(R.id.ca_statustext1)
        caHint = findViewById(R.id.ca_statustext1)
        ca_hint1 = findViewById(R.id.ca_hint1)

        rzOne = findViewById(R.id.rzOne)
        rzTwo = findViewById(R.id.rzTwo)
        rzThree = findViewById(R.id.rzThree)

        vLeftImage = findViewById(R.id.vLeftImage)
        vLeftImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // In this variant the three instruction lines are replaced before the query starts. Other
        // variants keep the layout's text.
        if (Constants.isJDEY()) {
            rzOne.text = "1、请您前往微信搜索“云签署”小程序完成身份认证与签章设置"
            rzTwo.text = "2、在小程序CA认证通过后，您方可在开具处方与药师审核时使用您的签章"
            rzThree.text = "3、资质审核将由深圳市电子商务安全证书管理有限公司完成"
            ca.obtainMineCAStatus(this)


        } else {
            ca.obtainHttpsCAStatus(this)
        }


    }

    override fun getContentLayoutId(): Int {
        return R.layout.jgs_three_layout_ca
    }

    /**
     * 认证成功
     */
    fun auditSuccess() {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#C8EED3"))

        jdzImageCAStatus.setImageResource(R.drawable.ca_jdz_lv)

        jdzCaBg.setBackgroundResource(R.drawable.ca_jgs_three_suc_bg);
        caStatustext.setTextColor(resources.getColor(R.color.c53ae86, null))
        caStatustext.setText("认证通过")
        caHint.setTextColor(resources.getColor(R.color.c58a985, null))
        ca_hint1.setText("资质审核已通过")
        ca_hint1.setTextColor(resources.getColor(R.color.c53ae86, null))



        if (Constants.isJDZ3()) {
            rzOne.text = "1、CA认证已通过，您可以在开具处方，审核处方时输入口令使用CA签章";
            rzTwo.text = "2、如您需要修改签章、口令，您可以前往“样例诊疗中心移动电子签名应用”小程序进行修改"
            rzThree.text = "3、如您使用过程中提示授权超时，您也可以前往小程序进行二次授权"

        } else if (Constants.isJDEY()) {
            rzOne.text = "1、CA认证已通过，您可以在开具处方，审核处方时使用您的CA签章"
            rzTwo.text = "2、如您需要修改签章或二次授权认证，请前往微信“云签署”小程序完成"
        }

    }

    /**
     * Repeats the same variant-dependent query each time the activity restarts from the stopped
     * state, so the status shown is refreshed on return.
     */
    override fun onRestart() {
        super.onRestart()
        if (Constants.isJDEY()) {
            ca.obtainMineCAStatus(this)
        } else {
            ca.obtainHttpsCAStatus(this)
        }


    }


    /**
     * Runs on the main thread because it changes views. Only events whose what is 612 trigger
     * auditSuccess; all other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upView(result: EventModel) {
        if (result.what == 612) {
            auditSuccess()

        }
    }


}
