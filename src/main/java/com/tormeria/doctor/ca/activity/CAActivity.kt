/*
 * Hosts a hand-written signature screen. The title comes from the intent, and a SignPadView
 * records touch strokes. Save renders the strokes to a PNG data URL, posts it as SignData on
 * EventBus and closes. Clear resets the pad, and Save with no stroke only shows a toast.
 */
package com.tormeria.doctor.ca.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.ca.R
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.common.byh.eventbus.SignData
import org.greenrobot.eventbus.EventBus
import java.io.ByteArrayOutputStream

/**
 * 手写签名：没有 CA 时医生在此手写，保存后以 SignData 发出（signUrl 为 PNG 图片的 data 地址）
 */
class CAActivity : NewBaseActivity() {

    companion object {
        @JvmStatic
        fun startSelf(context: Context, title: String?) {
            val intent = Intent(context, CAActivity::class.java)
            intent.putExtra("title", title)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var pad: SignPadView

    override fun getContentLayoutId(): Int = R.layout.ca_activity_hand_sign

    override fun start() {
        // A missing title extra shows an empty title.
        view<TextView>(R.id.vHandSignTitle).text = intent.getStringExtra("title") ?: ""
        pad = view(R.id.vSignPad)
        view<View>(R.id.vHandSignBack).setOnClickListener { finish() }
        view<View>(R.id.vHandSignClear).setOnClickListener { pad.clear() }
        view<View>(R.id.vHandSignSave).setOnClickListener {
            if (pad.isEmpty()) {
                ToastUtils.showShort("请先签名")
                return@setOnClickListener
            }
            val data = SignData()
            data.signUrl = pad.toPngDataUrl()
            data.releShip = ""
            // The image leaves this screen only through this event; no activity result is set.
            EventBus.getDefault().post(data)
            finish()
        }
    }

    /**
     * The non-null assertion makes a missing id throw NullPointerException at once instead of
     * failing later.
     */
    private fun <T : View> view(id: Int): T = rootView.findViewById<T>(id)!!

    /**
     * 手写板：记录笔画，保存为白底黑字的图片
     */
    class SignPadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
        private val path = Path()
        /**
         * Counts pen-down events since the last clear; isEmpty tests this count, not the path.
         */
        private var strokes = 0
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 8f
            strokeCap = Paint.Cap.ROUND
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Every event other than ACTION_DOWN, including MOVE and UP, extends the current
            // stroke with a straight segment to the new point.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    path.moveTo(event.x, event.y)
                    strokes++
                }
                else -> path.lineTo(event.x, event.y)
            }
            invalidate()
            // Returning true claims the gesture, so the MOVE and UP events that follow keep
            // arriving.
            return true
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawPath(path, paint)
        }

        fun clear() {
            path.reset()
            strokes = 0
            invalidate()
        }

        fun isEmpty() = strokes == 0

        fun toPngDataUrl(): String {
            // coerceAtLeast(1) keeps createBitmap from failing when the view has not been laid out
            // and its width or height is 0.
            val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // White is filled first, so the PNG shows black strokes on white instead of on
            // transparent.
            canvas.drawColor(Color.WHITE)
            canvas.drawPath(path, paint)
            val out = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            // NO_WRAP keeps the Base64 text on one line, which a data URL needs.
            return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }
    }
}
