/*
 * Shows one patient's records as tabbed pages. The activity makes the status and navigation bars
 * transparent with dark status icons, wires the back button and binds a ViewPager to a TabLayout.
 * The nested adapter builds every page fragment up front from the launch Intent's extras. It puts
 * a routed basic-info page first only when fromType is 1, and adds a hospital-record page when the
 * XaJde or HLWZS check passes. Each page's tab title comes from a list chosen by those same
 * checks, and titles and pages share positions, so both must stay equal in length and order.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.ui.fragment.HistoryPrescriptionListFragment
import com.eltavel.module.onlineoutser.ui.fragment.NewCheckInspectListFragment
import com.eltavel.module.onlineoutser.ui.fragment.NewOnlineOfflineInterviewFragment
import com.eltavel.module.onlineoutser.ui.fragment.SleepHospitalHistoryFragment
import com.google.android.material.tabs.TabLayout
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.util.TabLayoutHelper
import com.norbetro.Constants

/*
    历史问诊->NewOnlineOfflineInterviewFragment
    检查->NewCheckInspectListFragment
    检验->NewCheckInspectListFragment
 */
class NewPatientDataInfoActivity : BaseActivity() {

    companion object {
        /**
         * 打开患者数据 交互界面
         */
        fun startNewPatientDataInfoActivity(mContent: Context) {
            // The Intent carries no extras, so the adapter reads fromType as 0 and gets null IDs;
            // only the interview page turns those nulls into empty strings.
            mContent.startActivity(Intent(mContent, NewPatientDataInfoActivity::class.java))
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_new_patient_data_info

    override fun goStart() {

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23. The translucent flags are cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that the transparent bar colors set below
        // take effect.
        if (Build.VERSION.SDK_INT >= 23) {
            val window: Window = window
            window.clearFlags((
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION))
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        findViewById<ImageView>(R.id.vLeftImage).setOnClickListener { finish() }

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The adapter is set before setupWithViewPager, because that call creates the tabs from
        // the adapter's page titles.
        viewPager.adapter = PatientInfoAdapter(intent, supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        // The two branches differ only in tab item margins. The 35 margin is used when fromType is
        // 1, which is also when the extra basic-info page and title are added.
        if (1 == intent.getIntExtra("fromType", 0)) {
            TabLayoutHelper.Builder(tabLayout)
                    .setIndicatorColor(resources.getColor(R.color.colorPrimary))
                    .setIndicatorHeight(5) //指示器高度
                    .setIndicatorWith(100) //指示器宽度
                    .setIndicatorDrawable(R.drawable.bg_tab_blue_10_corner) //设置指示器样式
                    .setNormalTextColor(resources.getColor(R.color.color_333333)) //设置默认状态颜色
                    .setSelectedTextColor(resources.getColor(R.color.colorPrimary))
                    .setSelectedBold(true) //设置是否开启tabLayout选中状态加粗
                    .setTabTextColor(resources.getColor(R.color.color_333333)) //设置TabTextView的颜色
                    .setTabItemMarginLeft(35)
                    .setTabItemMarginRight(35)
                    .build(16f)
        } else {
            TabLayoutHelper.Builder(tabLayout)
                    .setIndicatorColor(resources.getColor(R.color.colorPrimary))
                    .setIndicatorHeight(5) //指示器高度
                    .setIndicatorWith(100) //指示器宽度
                    .setIndicatorDrawable(R.drawable.bg_tab_blue_10_corner) //设置指示器样式
                    .setNormalTextColor(resources.getColor(R.color.color_333333)) //设置默认状态颜色
                    .setSelectedTextColor(resources.getColor(R.color.colorPrimary))
                    .setSelectedBold(true) //设置是否开启tabLayout选中状态加粗
                    .setTabTextColor(resources.getColor(R.color.color_333333)) //设置TabTextView的颜色
                    .setTabItemMarginLeft(60)
                    .setTabItemMarginRight(60)
                    .build(16f)
        }
    }

    /**
     * Builds all pages once in init. getItem hands back those same instances and never creates new
     * ones.
     */
    class PatientInfoAdapter(val intent: Intent, fm: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {

        private val mFragmentList: ArrayList<Fragment> = arrayListOf()
        /**
         * Assigned inside the run block below on both fromType branches. It must be set before
         * getPageTitle is called, or reading it throws.
         */
        private lateinit var mTitles: List<String>

        init {
            //患者基本信息
            val patientFragment: Fragment = run {
                val patientId = intent.getStringExtra("PATIENT_ID_KEY") ?: ""
                val pataccountId = intent.getStringExtra("PATACCOUNT_ID") ?: ""
                val interviewFragment = NewOnlineOfflineInterviewFragment.createFragment(patientId, pataccountId)
                if (1 == intent.getIntExtra("fromType", 0)) {
                    // The first matching check wins. The NDE route passes the patient ID and
                    // doctorId, while the YC and HT routes pass the ID under "pId". If no check
                    // matches, the result is null.
                    val patientInfoFragment: Fragment? = if (ByPlatform.hasNde() || Constants.isNCZK() || ByPlatform.hasXaJde() || Constants.isHLWZS() || Constants.isHKDEFY()) {
                        ARouter.getInstance().build("/PatientManager/new/patient/NewNDEPatientInfoFragment")
                                .withString("PATIENT_ID_KEY", intent.getStringExtra("PATIENT_ID_KEY"))
                                .withString("doctorId", intent.getStringExtra("doctorId"))
                                .navigation() as Fragment
                    } else if (ByPlatform.hasYc()) {
                        ARouter.getInstance().build("/PatientManager/new/patient/NewPatientInfoFragment")
                                .withString("pId", intent.getStringExtra("PATIENT_ID_KEY"))
                                .navigation() as Fragment
                    } else if (ByPlatform.hasHt()) {
                        ARouter.getInstance().build("/PatientManager/new/patient/NewHTPatientInfoFragment")
                                .withString("pId", intent.getStringExtra("PATIENT_ID_KEY"))
                                .navigation() as Fragment
                    } else null
                    // When fromType is 1, one of the platform checks above must match, because a
                    // null value here throws at this line.
                    mFragmentList.add(0, patientInfoFragment!!)
                    // Worked example with XaJde: pages are info, interview, prescription,
                    // hospital, check, inspect. That is 6 pages against these 6 titles. Without
                    // XaJde or HLWZS there are 5 of each.
                    mTitles = if (ByPlatform.hasXaJde() || Constants.isHLWZS()) {
                        mutableListOf("基本信息", "就诊病历", "历史处方", "住院记录", "检查", "检验")
                    } else {
                        mutableListOf("基本信息", "就诊病历", "历史处方", "检查", "检验")
                    }
                } else {
                    // 住院记录页也会加入，标题需与页数一致
                    mTitles = if (ByPlatform.hasXaJde() || Constants.isHLWZS()) {
                        mutableListOf("就诊病历", "历史处方", "住院记录", "检查", "检验")
                    } else {
                        mutableListOf("就诊病历", "历史处方", "检查", "检验")
                    }
                }
                interviewFragment
            }
            mFragmentList.add(patientFragment)
            mFragmentList.add(historyPrescription())

            // This is the same condition that picks the longer title lists. Both must change
            // together, or the titles shift against the pages.
            if (ByPlatform.hasXaJde() || Constants.isHLWZS()) {
                mFragmentList.add(SleepHospitalHistoryFragment())
            }
            // The check page (type 2) is added before the inspect page (type 1). This matches the
            // order of the last two titles.
            mFragmentList.add(checkFragment())
            mFragmentList.add(inspectFragment())
        }

        /**
         * The count comes from the fragment list, but getPageTitle indexes mTitles at the same
         * position, so a shorter title list throws IndexOutOfBoundsException.
         */
        override fun getCount(): Int = mFragmentList.size

        override fun getItem(position: Int): Fragment = mFragmentList[position]

        /**
         * Passes the patient ID and PAT_ID on as-is. Either may be null if the launching Intent
         * lacks them.
         */
        private fun historyPrescription(): HistoryPrescriptionListFragment {
            val f = HistoryPrescriptionListFragment()
            f.arguments = Bundle().apply {
                putString("PATIENT_ID_KEY", intent.getStringExtra("PATIENT_ID_KEY"))
                putString("PAT_ID", intent.getStringExtra("PAT_ID"))
            }
            return f
        }

        /**
         * This differs from inspectFragment only in the "type" value. fromType, PAT_ID, CardId and
         * the patient ID are forwarded to both in the same way.
         */
        private fun checkFragment(): NewCheckInspectListFragment {
            val f = NewCheckInspectListFragment()
            f.arguments = Bundle().apply {
                putInt("type", 2)
                putInt("fromType", intent.getIntExtra("fromType", 0))
                putString("PAT_ID", intent.getStringExtra("PAT_ID"))
                putString("CardId", intent.getStringExtra("CardId"))
                putString("PATIENT_ID_KEY", intent.getStringExtra("PATIENT_ID_KEY"))
            }
            return f
        }

        private fun inspectFragment(): NewCheckInspectListFragment {
            val f = NewCheckInspectListFragment()
            f.arguments = Bundle().apply {
                putInt("type", 1)
                putInt("fromType", intent.getIntExtra("fromType", 0))
                putString("PAT_ID", intent.getStringExtra("PAT_ID"))
                putString("CardId", intent.getStringExtra("CardId"))
                putString("PATIENT_ID_KEY", intent.getStringExtra("PATIENT_ID_KEY"))
            }
            return f
        }

        /**
         * Returns the title at the same index as getItem, relying on the equal-length lists built
         * in init.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }
}
