/*
 * Hosts a tab fragment and relays doctor office-status calls to ConsuPresent. goStart must run
 * first: it styles the system bars, creates the lateinit presenter and puts OfflineTabFragment
 * into frame_content, so reqOfficesStatus or setOnlineStatus called earlier would throw.
 * reqOfficesStatus stores a callback and asks the presenter for the status, passing this activity
 * as the view. The status comes back through bindOfflineStatus, which forwards it to that
 * callback.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.OfficesRes
import com.eltavel.module.onlineoutser.ui.fragment.OfflineTabFragment
import com.eltavel.module.onlineoutser.ui.view.ConsuListView
import com.eltavel.module.onlineoutser.vp.present.ConsuPresent
import com.soldenia.common.base.rmvp.BaseActivity

class ConsultListActivity : BaseActivity() ,ConsuListView{

    override fun getContentLayoutId(): Int =R.layout.activity_online_list

    private lateinit var p: ConsuPresent

    override fun goStart() {
        // The light status-bar flag used below exists only from API 23, so older devices keep the
        // default bars.
        if (Build.VERSION.SDK_INT >= 23) {
            // 设置状态栏为透明
            window.run {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
        }
        p= ConsuPresent()
        supportFragmentManager.beginTransaction().replace(R.id.frame_content, OfflineTabFragment.newInstance()).commitAllowingStateLoss()
    }

    /**
     * Only one listener is kept, so a second request made before the reply arrives replaces the
     * first caller's callback.
     */
    private var onlineStatusListener: ((statu: OfficesRes) -> Unit)? = null
    fun reqOfficesStatus(listener: ((statu: OfficesRes) -> Unit)) {
        this.onlineStatusListener = listener
        p.getdoctorofficestatus(this,this)
    }

    override fun bindOfflineStatus(t: OfficesRes?) {
        // A null result is dropped without calling the listener.
        t?.let {
            onlineStatusListener?.invoke(it)
        }
    }

    fun setOnlineStatus(status: Int) {
        p.officeonlineoroffline(this,status,this)
    }


    override fun showLoading() {
         super.showLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
    }
}
