/*
 * Downloads one report as a PDF and shows it as stacked page images. The request uses four intent
 * extras, and the response body is written to a cache file named after the report number. The file
 * is then rendered by showPages on success; on failure a toast is shown instead. The subscription
 * is tied to this activity's lifecycle through AutoDispose, so a result arriving after the screen
 * ends is not delivered.
 */
package com.eltavel.module.onlineoutser.jde_doctor_info

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.api.DocpatManagerApi
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.base.mvp.BaseModel
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.util.SchedulesSwitch
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import java.io.File

/**
 * A JDE (XaJde) report as its PDF: fetched with the report number, both card keys and the organ
 * code of the launching intent, saved to the cache and shown page by page.
 */
class JdePdfActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_jde_pdf

    override fun goStart() {
        findViewById<TextView>(R.id.vToolTitleTextView)?.text = "报告详情"
        findViewById<android.view.View>(R.id.vToolLeftImgView)?.setOnClickListener { finish() }
        // A missing reportNo gives the name jde_report_null.pdf. Opening the same report number
        // again overwrites the earlier file.
        val file = File(cacheDir, "jde_report_${intent.getStringExtra("reportNo")}.pdf")
        BaseModel().createFitApi(DocpatManagerApi::class.java)
            .getJdeReportPdf(
                intent.getStringExtra("reportNo"), intent.getStringExtra("cardId"),
                intent.getStringExtra("cardNo"), intent.getStringExtra("organCode")
            )
            .flatMap { body -> Observable.fromCallable { file.outputStream().use { body.byteStream().copyTo(it) }; file } }
            .compose(SchedulesSwitch.applySchedulers())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe({ showPages(it) }, { ToastUtils.show("报告加载失败") })
    }

    private fun showPages(file: File) {
        val pages = findViewById<LinearLayout>(R.id.vPdfPages)
        val renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
        try {
            val width = resources.displayMetrics.widthPixels
            for (i in 0 until renderer.pageCount) {
                val page = renderer.openPage(i)
                // Pages fill the screen width and keep their aspect ratio. A 595 x 842 page at
                // width 1080 gets 1080 * 842 / 595 = 1528 rows; multiplying first makes integer
                // division lose less.
                val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                // A new bitmap is transparent, so it is painted white first to give the page a
                // background.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next is opened.
                page.close()
                pages.addView(ImageView(this).apply {
                    adjustViewBounds = true
                    setImageBitmap(bitmap)
                })
            }
        } finally {
            // Runs even when a page fails, so the renderer is not left open.
            renderer.close()
        }
    }
}
