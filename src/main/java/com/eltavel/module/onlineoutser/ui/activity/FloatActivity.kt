/*
 * Shows an incoming call taken from the callMsg extra and ends either by opening CallActivity for
 * it or by simply closing. A missing extra, or one that is not a CallMsg, closes the screen at
 * once.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.im.video.CallMsg

/**
 * The incoming IM video or voice call (extra callMsg), shown over whatever screen is open: who
 * calls and how; answering enters the call's room (CallActivity), refusing closes it.
 */
class FloatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onlineoutser_activity_float_call)
        val callMsg = intent.getSerializableExtra(CALL_MSG) as? CallMsg ?: run { finish(); return }
        // Only the exact businessCode "audio" means a voice call; any other value, null included,
        // shows and starts a video call.
        val audioOnly = callMsg.businessCode == "audio"
        findViewById<TextView>(R.id.float_call_peer).text = callMsg.name ?: ""
        findViewById<TextView>(R.id.float_call_type).text = if (audioOnly) "邀请您语音通话" else "邀请您视频通话"
        findViewById<android.view.View>(R.id.float_call_answer).setOnClickListener {
            startActivity(CallActivity.newIntent(this, callMsg, audioOnly))
            // Finishing after the start keeps this prompt out of the back stack.
            finish()
        }
        findViewById<android.view.View>(R.id.float_call_refuse).setOnClickListener { finish() }
    }

    companion object {
        const val CALL_MSG = "callMsg"
    }
}
