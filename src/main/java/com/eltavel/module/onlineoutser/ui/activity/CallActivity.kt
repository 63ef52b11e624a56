/*
 * Runs a one-to-one call on the shared TRTCCloud instance. onCreate reads the CallMsg and the
 * voice flag, sets up the labels and the listener, and starts local audio, plus the camera preview
 * for video. It then enters the message's room. The listener drives the status text and closes the
 * screen when entry fails or the other side leaves. hangUp and onDestroy both leave the room, and
 * onDestroy also detaches the listener and stops local media.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.im.IMManager
import com.eltavel.module.onlineoutser.im.video.CallMsg
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

/**
 * The call screen: enters the call's room (TRTC) with the camera (video) or only the microphone
 * (voice), waits for the other side, and hangs up.
 */
class CallActivity : AppCompatActivity() {
    private lateinit var callMsg: CallMsg
    private lateinit var status: TextView
    /**
     * sharedInstance returns one process-wide TRTCCloud, so the listener and local media set here
     * must be undone in onDestroy.
     */
    private val trtc: TRTCCloud by lazy { TRTCCloud.sharedInstance(applicationContext) }
    private var audioOnly = false

    private val listener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            // A negative result means entering the room failed; otherwise the screen waits for the
            // other side.
            if (result < 0) {
                ToastUtils.show("进入通话失败")
                finish()
            } else {
                status.setText(R.string.onlineoutser_call_waiting)
            }
        }

        override fun onUserEnter(userId: String?) {
            status.setText(R.string.onlineoutser_call_talking)
        }

        // Any remote user leaving ends the call here, whatever the reason code.
        override fun onUserExit(userId: String?, reason: Int) {
            ToastUtils.show("对方已挂断")
            hangUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_call)
        // Without a CallMsg there is no room to enter, so the screen closes at once.
        callMsg = intent.getSerializableExtra(CALL_MSG) as? CallMsg ?: run { finish(); return }
        audioOnly = intent.getBooleanExtra(AUDIO_ONLY, false)
        status = findViewById(R.id.call_status)
        // Shows peerName, else name, else nothing.
        findViewById<TextView>(R.id.call_peer).text = callMsg.peerName ?: callMsg.name ?: ""
        findViewById<TextView>(R.id.call_type).text = if (audioOnly) "语音通话" else "视频通话"
        status.setText(R.string.onlineoutser_call_calling)
        findViewById<android.view.View>(R.id.call_hangup).setOnClickListener { hangUp() }
        // The listener is set before enterRoom so the entry result is not missed.
        trtc.setListener(listener)
        trtc.startLocalAudio()
        // Video calls start the front camera preview, with no view given to draw into.
        if (!audioOnly) trtc.startLocalPreview(true, null)
        trtc.enterRoom(
            TRTCCloudDef.TRTCParams(0, IMManager.userId ?: "", "", callMsg.roomId, "", ""),
            if (audioOnly) TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL else TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL
        )
    }

    private fun hangUp() {
        trtc.exitRoom()
        finish()
    }

    override fun onDestroy() {
        // Detaching first keeps the shared instance from calling back into this finished screen
        // while media stop and the room is left.
        trtc.setListener(null)
        trtc.stopLocalAudio()
        trtc.stopLocalPreview()
        trtc.exitRoom()
        super.onDestroy()
    }

    companion object {
        private const val CALL_MSG = "callMsg"
        private const val AUDIO_ONLY = "audioOnly"

        /**
         * JvmOverloads gives Java callers a two-argument form with audioOnly false.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context?, callMsg: CallMsg, audioOnly: Boolean = false): Intent =
            Intent(context, CallActivity::class.java).putExtra(CALL_MSG, callMsg).putExtra(AUDIO_ONLY, audioOnly)
    }
}
