/*
 * Hosts a tabbed screen with one search box, whose text goes to a listener chosen by the visible
 * tab. goStart makes the status and navigation bars transparent on API 23 and above, then binds
 * the views. It creates the listener map before initView, and initView's search callback reads
 * that map. initView builds the pager adapter, from Intent extras only in speed-buy mode, and
 * links it to the TabLayout. setTabLayout then styles the tabs. A page change clears the search
 * text, and each search is routed to listeners under a key derived from the page index.
 */
package com.tormeria.doctor.medicloud.activity.news

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.adapter.CommonPrescriTabAdapter
import com.tormeria.doctor.medicloud.i.SearchByListener
import com.google.android.material.tabs.TabLayout
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.TabLayoutHelper
import com.soldenia.common.byh.widget.NewSearchView
import com.norbetro.Constants

class CommonPrescriptionReviewActivity : BaseActivity() {

    lateinit var tabLayout: TabLayout
    lateinit var mViewPager: ViewPager
    lateinit var mNewSearchView: NewSearchView
    lateinit var  iv_back: ImageView

    lateinit var adapter: CommonPrescriTabAdapter

    lateinit var searchByListener: SearchByListener
    /**
     * Keyed by the values produced in the search callback (0 to 3), not by page index.
     */
    lateinit var listeners : HashMap<Int, SearchByListener>


    override fun goStart() {
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //透明状态栏
            val window = window
            // The translucent flags are cleared because window.statusBarColor and
            // navigationBarColor only apply when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the
            // translucent flags are not.
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView
            // LIGHT_STATUS_BAR asks for dark status bar icons, so they stay readable over the
            // transparent bar.
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //状态栏设置颜色
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        // Must exist before initView registers the search callback, which dereferences it.
        listeners = HashMap()
        tabLayout = findViewById(R.id.commonTabLayout)
        mViewPager = findViewById(R.id.commonViewPager)
        mNewSearchView = findViewById(R.id.common_patient_search)
        iv_back = findViewById(R.id.iv_back)
        initView()
        // Runs after initView, so the tabs have already been populated from the adapter through
        // setupWithViewPager.
        setTabLayout()
    }

    override fun getContentLayoutId(): Int = R.layout.mediccloud_common_prescri_activity

    /**
     *  设置Tablayout
     */
    fun setTabLayout() {
        TabLayoutHelper.Builder(tabLayout)
                .setIndicatorColor(this.resources.getColor(R.color.colorPrimary))// 下划线颜色
                .setIndicatorHeight(4) // 下划线高度
                .setIndicatorWith(100)	// 下划线宽度
                .setTabItemMarginLeft(20) // 左边距
                .setIndicatorDrawable(R.drawable.bg_tab_blue)
                .setNormalTextColor(this.resources.getColor(R.color.color_333333))
                .setSelectedTextColor(this.resources.getColor(R.color.colorPrimary))
                .setSelectedBold(false)
                .setIndicatorMargin(40)
                .setTabItemPadding(20)
                .build(15f) /*标签字号*/;
    }

    //正常初始化
    fun initView() {

        // If reading the extras or building the adapter throws, adapter stays uninitialised and
        // the pager gets no adapter.
        if (Constants.isSpeedBuy()) {
            try {
                val fromZK = intent.getBooleanExtra("fromZK", false)
                val drugType = intent.getIntExtra("drugType", 0)
                adapter = CommonPrescriTabAdapter(supportFragmentManager, fromZK, drugType)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            adapter = CommonPrescriTabAdapter(supportFragmentManager, false, 0)
        }

        tabLayout.tabMode = TabLayout.MODE_FIXED
        // Linked before the adapter is set; TabLayout's automatic refresh creates the tabs once
        // the pager receives its adapter.
        tabLayout.setupWithViewPager(mViewPager)
        // Guards against the failed branch above, where reading the lateinit would throw.
        if (this::adapter.isInitialized) {
            mViewPager.adapter = adapter as PagerAdapter?
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // A new page starts with an empty search box, so text typed on one tab is not left
                // showing on the next.
                mNewSearchView.setText("")
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        mViewPager.currentItem = 0
        iv_back.setOnClickListener {
            finish()
        }

        mNewSearchView.bindSearchBack(object : com.soldenia.common.byh.inter.Runnable<String> {
            override fun runnable(s: String) {
                (listeners.get(
                        when (mViewPager.currentItem) {
                            0 -> {
                                1
                            }
                            1 -> {
                                2
                            }
                            2 -> {
                                3
                            }
                            else -> {
                                0
                            }
                        }
                )?.searchText(s))
            }

        })
    }




}
