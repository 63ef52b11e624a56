/*
 * Shows one notice that arrives as a sticky EventBus event carrying a NoticeDbBean. The bean fills
 * the toolbar title, the headline and the creation time, and its content is rendered both in an
 * HtmlTextView and in a WebView. injectNoticeBean stores the bean and fills the views at once,
 * while start() fills them only when a bean is already held. After each page load, the WebView
 * runs a script that stretches every img to the page width.
 */
package com.soldenia.doctor.mvp.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.eltavel.lib.byhim.R
import com.eltavel.lib.byhim.bean.NoticeDbBean
import com.soldenia.common.base.kt.BaseActivity
import com.soldenia.common.base.kt.IToolView
import com.soldenia.common.util.TimeUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

// 消息详情
class NoticeDetailActivity : BaseActivity(), IToolView {

    /**
     * Stays null until the sticky event arrives, and fullData reads every shown value from it.
     */
    var mNoticeBean : NoticeDbBean? = null


    override fun getContentLayoutId() = R.layout.activity_notice_detail

    override fun initYm() = false

    override fun getVToolView(): View {
        return findViewById(R.id.vToolBar)
    }

    override fun start() {
        mNoticeBean?.also { fullData() }
    }

    private fun fullData() {
        getVToolTitleTextView().text = mNoticeBean?.title
        findViewById<TextView>(R.id.vNoticeTitle).text = mNoticeBean?.title
        // createTime must be non-null here, since the !! throws otherwise.
        findViewById<TextView>(R.id.vNoticeTime).text = TimeUtil.timestamp2Str(mNoticeBean?.createTime!!).toString()
        findViewById<HtmlTextView>(R.id.vHtmlView).setHtml(mNoticeBean?.content ?: "无数据", HtmlHttpImageGetter(findViewById(R.id.vHtmlView)))
        findViewById<WebView>(R.id.vWebView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.vWebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                imgReset()
            }

            // Every link loads inside this same WebView, and returning true stops the system from
            // handling it.
            override fun shouldOverrideUrlLoading(view: WebView?, request: String): Boolean {
                view?.loadUrl(request)
                return true
            }

            // 处理服务器返回的html格式的图片
            private fun imgReset() {
                // This script relies on javaScriptEnabled set above, and it runs after each page
                // finishes, so images in newly loaded content are resized too.
                findViewById<WebView>(R.id.vWebView).loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName('img'); " + "for(var i=0;i<objs.length;i++)  {" + "var img = objs[i]; " + "      img.style.width = '100%'; " +  //图片宽度适应屏幕宽度
                        "      img.style.height = 'auto';" +  //图片高度自适应
                        "   }" + "})()")
            }
        }
        // Null content falls back to the same placeholder text given to the HtmlTextView.
        val data = mNoticeBean?.content ?: "无数据"
        findViewById<WebView>(R.id.vWebView).loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
        findViewById<WebView>(R.id.vWebView).visibility = View.VISIBLE
    }

    override fun finishCurrentView() {
        finish()
    }

    @Subscribe(sticky = true)
    fun injectNoticeBean(bean : NoticeDbBean) {
        mNoticeBean = bean
        fullData()
        // Removing the sticky event stops it from being delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(bean)
    }

}
