/*
 * Lets the user type a complaint and submit it as a ComplaintReq. The intent extras are read
 * lazily, falling back to "" or 1. A text watcher keeps a character counter up to date, the
 * options menu sends the request, and the String response subscribed in afterViewCreated closes
 * the screen.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.base.BHBaseActivity
import com.eltavel.module.onlineoutser.data.ComplaintReq
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.util.StringsUtils

/**
 * 投诉页面
 */
class ComplaintActivity : BHBaseActivity() {
    /**
     * Lazy reading defers access to the intent until the first use; a missing extra becomes "".
     */
    private val admId: String by lazy { intent.getStringExtra("admId") ?: "" }
    private val servType: Int by lazy { intent.getIntExtra("servType", 1) }
    private val dealSeq: String by lazy { intent.getStringExtra("dealSeq") ?: "" }
    override fun getLayoutId(): Int = R.layout.activity_complaint
    override fun afterViewCreated() {
        findViewById<EditText>(R.id.input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The counter shows the current length against 500, so 37 typed characters read
                // "37/500". It only displays the count and does not limit the input.
                findViewById<TextView>(R.id.hint).text = "${s.length}/500"
            }
        })
        // The subscription is made once, before any submit, and the first String response finishes
        // the activity.
        mHttp.of<String>(String::class.java)
            .subscribe { finish() }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.text_menu, menu)
        menu?.findItem(R.id.tv)?.title = StringsUtils.getString(R.string.onlineoutser_tijiao)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every menu item selected posts a request, not only the submit entry, and the input text is
     * sent as typed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        mHttp.post(
            ComplaintReq(
                VertifyDataUtil.getInstance(baseContext).appCode,
                findViewById<EditText>(R.id.input).text.toString(),
                dealSeq,
                servType
            )
        )
        return super.onOptionsItemSelected(item)
    }
}
