/*
 * Builds a simple prompt dialog in code. The Builder collects the title, message and button texts
 * and handlers. build assembles a vertical LinearLayout and hands it to the dialog. The dialog
 * installs that view in onCreate, so the view appears only when the dialog is shown. Each handler
 * receives the dialog, and closing it is left to the handler.
 */
package com.eltavel.module.onlineoutser.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The consultation screens' prompt: a title, a message and up to two buttons (cancel, ok), each
 * of which gets the dialog to act on (and dismiss it).
 */
class BHAlertDialog(context: Context) : Dialog(context) {

    /** The dialog's view, set when it is first shown (callers may still ask for window features). */
    private var contentRoot: View? = null

    /**
     * Attaches the view the Builder prepared. A dialog constructed directly, without build, has no
     * content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentRoot?.let { setContentView(it) }
    }

    /**
     * Each setter returns the builder for chaining, and a later call replaces the earlier value.
     */
    class Builder {
        private var title: String? = null
        private var content: String? = null
        private var cancelText: String? = null
        private var okText: String? = null
        private var onCancel: ((BHAlertDialog) -> Unit)? = null
        private var onOk: ((BHAlertDialog) -> Unit)? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setContent(content: String?) = apply { this.content = content }

        fun setCancelButton(text: String, onClick: (BHAlertDialog) -> Unit) = apply {
            cancelText = text
            onCancel = onClick
        }

        fun setOkButton(text: String, onClick: (BHAlertDialog) -> Unit) = apply {
            okText = text
            onOk = onClick
        }

        /**
         * The padding is 16 dp in pixels; for example, a density of 2.0 gives 32 px.
         */
        fun build(context: Context): BHAlertDialog {
            val dialog = BHAlertDialog(context)
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(pad, pad, pad, pad)
                setBackgroundColor(Color.WHITE)
            }
            // The title view is added only when a title was set, and so is the message below.
            title?.let {
                root.addView(TextView(context).apply {
                    text = it
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    setTextColor(Color.parseColor("#333333"))
                })
            }
            content?.let {
                root.addView(TextView(context).apply {
                    text = it
                    gravity = Gravity.CENTER
                    setPadding(0, pad, 0, pad)
                })
            }
            val buttons = LinearLayout(context)
            // Skips a button whose text was never set. Each added button gets weight 1 and width
            // 0, so two buttons split the row evenly and a single one fills it.
            fun button(text: String?, click: ((BHAlertDialog) -> Unit)?, color: String) {
                if (text == null) return
                buttons.addView(TextView(context).apply {
                    this.text = text
                    gravity = Gravity.CENTER
                    setPadding(0, pad / 2, 0, pad / 2)
                    setTextColor(Color.parseColor(color))
                    // The handler receives the dialog. Nothing here dismisses it.
                    setOnClickListener { click?.invoke(dialog) }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            button(cancelText, onCancel, "#999999")
            button(okText, onOk, "#3F7CFF")
            root.addView(buttons)
            // Only stored here; setContentView runs in onCreate, when the dialog is first shown.
            dialog.contentRoot = root
            return dialog
        }
    }
}
