/*
 * Shows a three-tab speed-buy order screen with a search box and an online/offline switch. goStart
 * styles the system bars, binds the TabLayout and ViewPager, and asks an ARouter-provided auth
 * provider for a config string. It then requests the current office status and builds and styles
 * the tabs. bindOfflineStatus relabels the status chip and marks the matching row in the shared
 * mPopDatas list. Tapping the chip opens a popup of those rows, and a row leads to a confirmation
 * dialog that sends the new status, with config and fromType, through the presenter. Text typed in
 * the search box goes, with the current page index, to a chain of listeners that tabs register
 * through setSearchNczkListener.
 */
package com.eltavel.module.onlineoutser.speed_buy

import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.callback.SearchNczkListener
import com.eltavel.module.onlineoutser.data.OfficesRes
import com.eltavel.module.onlineoutser.data.PopItemData
import com.eltavel.module.onlineoutser.ui.view.ConsuListView
import com.eltavel.module.onlineoutser.vp.present.ConsuPresent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.soldenia.common.base.rmvp.MvpActivity
import com.soldenia.common.byh.inter.Runnable as kRunnable
import com.soldenia.common.byh.provider.ICheckFurtherAuthProvider
import com.soldenia.common.byh.util.TabLayoutHelper
import com.soldenia.common.byh.widget.NewSearchView
import com.soldenia.common.util.StringsUtils
import com.soldenia.util.common.SPUtils
import com.tencent.bugly.crashreport.CrashReport

class SpeedBuyIMListActivity : MvpActivity<ConsuListView, ConsuPresent?>(), ConsuListView {
    /**
     * Filled by the auth provider callback in goStart and sent unchanged with every status change;
     * it keeps its initial value until onAuthOkMap fires.
     */
    var config: String = ""
    /**
     * Read once, on first use, from the launching intent, and false when the extra is absent;
     * passed to every presenter call and to the tab adapter.
     */
    private val fromType by lazy { intent.getBooleanExtra("fromType",false) }

    /**
     * Row 0 is the online choice and row 1 the offline choice; offlineDialog relies on this order,
     * and updatePopList mutates these same objects, so the next popup shows the last bound status.
     */
    private val mPopDatas: ArrayList<PopItemData> by lazy {
        arrayListOf(
            PopItemData(getString(R.string.online_zaixname), getString(R.string.online_onlinedesc)),
            PopItemData(getString(R.string.online_lixname), getString(R.string.online_offlinedesc))
        )
    }
    /**
     * Assigned in goStart before initView and setTabLayout dereference it.
     */
    lateinit var mViewPager:ViewPager
    lateinit var tabLayout:TabLayout
    /**
     * Head of the chain built by setSearchNczkListener; the search callback in initView reads it,
     * so at least one listener must be registered before a search is submitted or the lateinit
     * access throws.
     */
    private lateinit var searchNczkListener:SearchNczkListener

    /** Each tab adds its search listener; a search reaches every tab, and the tab it names acts. */
    fun setSearchNczkListener(listener: SearchNczkListener) {
        // Keeps the earlier chain so a new listener is appended rather than replacing it; with
        // tabs A then B registered, a search calls A first and then B.
        val previous = if (::searchNczkListener.isInitialized) searchNczkListener else null
        searchNczkListener = object : SearchNczkListener {
            override fun searchText(t: String, indexPage: Int) {
                previous?.searchText(t, indexPage)
                listener.searchText(t, indexPage)
            }
        }
    }

    /**
     * Views are looked up before initView and setTabLayout, which use the lateinit fields; the
     * status request is sent before the tabs are built.
     */
    override fun goStart() {
        //修改状态栏颜色
        if (Build.VERSION.SDK_INT >= 23) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView
            // A light status bar turns the system icons dark so they stay readable over the
            // transparent bar; this flag needs API 23, hence the version guard.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        tabLayout = findViewById(R.id.vTabLayout)
        mViewPager = findViewById(R.id.vViewPager)
        // The provider is looked up by route path and cast; a route that yields null or another
        // type makes this cast throw.
        val checkFurAuthIProvider = ARouter.getInstance().build("/WorkTableRouter/checkauth/auth/CheckFurtherAuthImplProvider").navigation() as ICheckFurtherAuthProvider
        checkFurAuthIProvider.checkHasSpeedBuyConfig(object :ICheckFurtherAuthProvider.OnFurtherAuthPro{
            override fun onAuthOkMap(map: String) {
                config = map
            }
            // On failure config keeps whatever value it already had.
            override fun onNoAuthMap(errCode: Int) {}
        })
        reqOfficesStatus()
        initView()
        setTabLayout()
    }

    /**
     * 更新popitem选中状态
     *
     * @param status
     */
    protected fun updatePopList(status: Int) {
        // Only -1 (offline) and 1 (online) change the flags; any other status leaves both as they
        // were.
        when (status) {
            -1 -> {
                mPopDatas[0].isSelected = false
                mPopDatas[1].isSelected = true
            }
            1 -> {
                mPopDatas[0].isSelected = true
                mPopDatas[1].isSelected = false
            }
        }
    }
    /**
     * 显示上下线选择弹窗
     */
    private fun showOfficesWindow(view: View) {
        val mContentView = View.inflate(mContext, R.layout.offices_popwindow, null)
        val popupWindow = PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
        val adapter = PopAdapter()
        (mContentView.findViewById<View>(R.id.popListView) as RecyclerView).layoutManager = LinearLayoutManager(mContext)
        val recyclerView = mContentView.findViewById<View>(R.id.popListView) as RecyclerView
        recyclerView.adapter = adapter
        // The clicked position becomes the dialog's status argument: the online row gives 0 and
        // the offline row gives 1.
        adapter.setOnItemClickListener { adapter, view, position: Int ->
            offlineDialog(position)
            popupWindow.dismiss()
        }
        // The adapter is new on each call, so this just loads the current two rows together with
        // their isSelected flags.
        adapter.data.clear()
        adapter.addData(mPopDatas)
        popupWindow.showAsDropDown(view)
    }
    /**
     * 医生上下线操作确认Dialog
     *
     * @param status
     */
    private fun offlineDialog(status: Int) {
        // The status parameter here is the popup row index, not an office status value.
        val builder = AlertDialog.Builder(this)
        val dialog = builder.create()
        val mContentView = View.inflate(
            applicationContext,
            R.layout.dialog_recommend_doctors,
            null
        )
        val tips_title = mContentView.findViewById<TextView>(R.id.tips_title)
        tips_title.text = "温馨提示"
        val tips_content = mContentView.findViewById<TextView>(R.id.tips_content)
        // Index 1 is the offline row, so it gets the go-offline warning; every other index gets
        // the go-online text.
        if (status == 1) {
            tips_content.text = "离线后不再分配订单给您，确认是否离线"
        } else {
            tips_content.text = "上线后系统随时为您分配订单，请及时处理，确认是否上线"
        }
        val tv_sure = mContentView.findViewById<TextView>(R.id.tv_sure)
        if (status == 1) {
            tv_sure.text = "确认离线"
        } else {
            tv_sure.text = "确认上线"
        }
        tv_sure.setOnClickListener {

            // Maps the row index to the server value: 0 sends ONLINE_STATUS (1) and 1 sends
            // OFFLINE_STATUS (-1); any other index sends nothing but still closes the dialog.
            when(status){
                0->p!!.fastofficeonlineoroffline(fromType, ONLINE_STATUS,config!!,this,this)
                1->p!!.fastofficeonlineoroffline(fromType, OFFLINE_STATUS,config!!,this,this)
            }
            dialog.dismiss()
        }
        mContentView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
        // Only the two buttons close the dialog; a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(mContentView)
        dialog.show()
    }

    fun reqOfficesStatus() {
        // Creates the presenter on demand, because this runs from goStart; offlineDialog later
        // reuses the same instance through p!!.
        if (p == null) {
            p = ConsuPresent()
        }
        p!!.fastgetdoctorofficestatus(fromType,this,this)
    }

    /**
     * 绑定上下线状态
     */
    override fun bindOfflineStatus(officesRes: OfficesRes?) {
        // A null result changes nothing: the label, the popup flags and the stored value all stay
        // as they were.
        if (officesRes != null) {
            updatePopList(officesRes.officeStatus)
            when (officesRes.officeStatus) {
                -1 -> {
                    //离线
                    findViewById<TextView>(R.id.tv_line_status).text = "离线"
                    findViewById<TextView>(R.id.tv_line_status).setTextColor(resources.getColor(R.color.color_666666))
                    findViewById<TextView>(R.id.tv_line_status).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources
                            .getDrawable(R.drawable.ic_im_offonline_down_tag),
                        null
                    )
                    findViewById<TextView>(R.id.tv_line_status).setBackgroundResource(R.drawable.bg_f2f2f2_corner_16)
                }
                1 -> {
                    //在线
                    findViewById<TextView>(R.id.tv_line_status).text = "在线"
                    findViewById<TextView>(R.id.tv_line_status).setTextColor(resources.getColor(R.color.color_62caa4))
                    findViewById<TextView>(R.id.tv_line_status).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources
                            .getDrawable(R.drawable.ic_im_online_down_tag),
                        null
                    )
                    findViewById<TextView>(R.id.tv_line_status).setBackgroundResource(R.drawable.bg_edfff6_corner_16)
                }
            }
            // Stored for every non-null result, including values other than -1 and 1, which leave
            // the label and popup flags untouched.
            SPUtils.setSharedIntData(Utils.getApp(), "OFFICES_STATUS", officesRes.officeStatus)
        }
    }

    override fun getContentLayoutId() = com.eltavel.module.onlineoutser.R.layout.activity_speed_buy_tab_layout

    fun initView(){
        //初始化TabLayout
        tabLayout!!.tabMode = TabLayout.MODE_FIXED
        //TabLayout与ViewPager关联
        tabLayout!!.setupWithViewPager(mViewPager)
        // Setting the adapter after setupWithViewPager still fills the tabs, since the TabLayout
        // follows adapter changes on the pager; the custom views below need those tabs to exist.
        mViewPager!!.adapter = SpeedBuyActivityTabAdapter(supportFragmentManager,fromType)
        val tabItems = arrayOf(
            StringsUtils.getString(com.eltavel.module.onlineoutser.R.string.to_pres),
            StringsUtils.getString(com.eltavel.module.onlineoutser.R.string.to_modify),
            StringsUtils.getString(com.eltavel.module.onlineoutser.R.string.allOrder)
        )
        var i = 0
        for (tabItem in tabItems) {
            // i++ yields the old value, so the branch and getTabAt(i - 1) use the same index; for
            // example, the first title takes branch 0 and goes to tab 0.
            when(i++){
                0->{
                    // Each tab gets its own layout with a distinct TextView id, which the
                    // selection listener below finds through the activity's findViewById.
                    val tabView = LayoutInflater.from(this).inflate(com.eltavel.module.onlineoutser.R.layout.item_speed_buy_tablayout_d, null)
                    val view = tabView.findViewById<View>(com.eltavel.module.onlineoutser.R.id.tv_to_open) as TextView
                    view.text = tabItem
                    tabLayout!!.getTabAt(i - 1)?.customView = tabView
                }
                1->{
                    val tabView = LayoutInflater.from(this).inflate(com.eltavel.module.onlineoutser.R.layout.item_speed_buy_tablayout_dd, null)
                    val view = tabView.findViewById<View>(com.eltavel.module.onlineoutser.R.id.tv_to_open_dd) as TextView
                    view.text = tabItem
                    tabLayout!!.getTabAt(i - 1)?.customView = tabView
                }
                2->{
                    val tabView = LayoutInflater.from(this).inflate(com.eltavel.module.onlineoutser.R.layout.item_speed_buy_tablayout_ddd, null)
                    val view = tabView.findViewById<View>(com.eltavel.module.onlineoutser.R.id.tv_to_open_ddd) as TextView
                    view.text = tabItem
                    tabLayout!!.getTabAt(i - 1)?.customView = tabView
                }
            }
        }
        // A selected tab's text turns color_333333 and an unselected tab's turns color_999999;
        // only positions 0 to 2 are handled.
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                when (position) {
                    0 -> {
                        val tv_to_open = findViewById<TextView>(R.id.tv_to_open)
                        tv_to_open?.setTextColor(resources.getColor(R.color.color_333333))
                    }
                    1 -> {
                        val tv_to_open_dd = findViewById<TextView>(R.id.tv_to_open_dd)
                        tv_to_open_dd?.setTextColor(resources.getColor(R.color.color_333333))
                    }
                    2 -> {
                        val tv_to_open_ddd = findViewById<TextView>(R.id.tv_to_open_ddd)
                        tv_to_open_ddd?.setTextColor(resources.getColor(R.color.color_333333))
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val position = tab.position
                when (position) {
                    0 -> {
                        val tv_to_open = findViewById<TextView>(R.id.tv_to_open)
                        tv_to_open?.setTextColor(resources.getColor(R.color.color_999999))
                    }
                    1 -> {
                        val tv_to_open_dd = findViewById<TextView>(R.id.tv_to_open_dd)
                        tv_to_open_dd?.setTextColor(resources.getColor(R.color.color_999999))
                    }
                    2 -> {
                        val tv_to_open_ddd = findViewById<TextView>(R.id.tv_to_open_ddd)
                        tv_to_open_ddd?.setTextColor(resources.getColor(R.color.color_999999))
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Switching pages clears the search box, so a query never carries over to another tab.
            override fun onPageSelected(position: Int) {
                findViewById<NewSearchView>(R.id.patient_search).setText("")
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        mViewPager!!.currentItem = 0
        // With three pages, a limit of 2 keeps every page attached while another one is shown.
        mViewPager!!.offscreenPageLimit = 2

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<NewSearchView>(R.id.patient_search).bindSearchBack(object :kRunnable<String>{
            override fun runnable(result: String) {
                // The trimmed text goes to every registered listener along with the shown page
                // index; for example, " abc " typed on page 1 arrives as ("abc", 1).
                searchNczkListener.searchText(result.trim(), mViewPager!!.currentItem)
            }
        })

        findViewById<TextView>(R.id.tv_line_status).setOnClickListener { view: View? ->
            try {
                // Any exception while building or showing the popup is reported to Bugly as a
                // handled exception and printed instead of propagating.
                showOfficesWindow(view!!)
            } catch (e: Exception) {
                CrashReport.postCatchedException(Throwable("上下线PopWindow=$e"))
                e.printStackTrace()
            }
        }
    }
    /**
     * Index 0 drives tv_dot and index 1 drives tv_dot_dd, and other indexes are ignored; for
     * example, a size of 3 shows the dot and 0 hides it with GONE.
     */
    fun isShowDot(index:Int, size:Int){
        when(index){
            0->
                findViewById<TextView>(R.id.tv_dot).visibility=if(size>0) View.VISIBLE else View.GONE
            1->
                findViewById<TextView>(R.id.tv_dot_dd).visibility=if(size>0) View.VISIBLE else View.GONE
        }
    }
    /**
     * 设置TabLayout
     */
    fun setTabLayout(){
        // Runs after initView in goStart, so the tabs and their custom views already exist when
        // the helper styles them.
        TabLayoutHelper.Builder(tabLayout)
            .setIndicatorColor(resources.getColor(R.color.colorPrimary))
            .setIndicatorHeight(10)
            .setIndicatorWith(100)
            .setTabItemMarginLeft(20)
            .setIndicatorDrawable(R.drawable.bg_tab_blue_10_corner)
            .setNormalTextColor(resources.getColor(R.color.color_333333))
            .setSelectedTextColor(resources.getColor(R.color.colorPrimary))
            .setSelectedBold(false)
            .setIndicatorMargin(40)
            .setTabItemPadding(20)
            .build(15f)
    }
    /**
     * Binds a PopItemData row: name, description, and the is_selected marker, whose visibility
     * follows isSelected.
     */
    private class PopAdapter : BaseQuickAdapter<PopItemData, BaseViewHolder>(R.layout.offices_popitem) {
        override fun convert(helper: BaseViewHolder?, item: PopItemData?) {
            if (helper != null && item != null) {
                helper.setText(R.id.online_name, item.name)
                helper.setText(R.id.desc, item.desc)
                helper.setGone(R.id.is_selected, item.isSelected)
            }
        }

    }

    /**
     * Values sent to the presenter; they match officeStatus in bindOfflineStatus, where 1 is
     * online and -1 is offline.
     */
    companion object{
        //上下线状态
        private const val ONLINE_STATUS = 1
        private const val OFFLINE_STATUS = -1
    }
}
