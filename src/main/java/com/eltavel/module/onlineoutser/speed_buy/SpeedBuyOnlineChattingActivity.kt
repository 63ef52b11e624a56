package com.eltavel.module.onlineoutser.speed_buy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.eltavel.module.onlineoutser.im.other.ChatProps

/**
 * The chat page of a speed-buy order, opened with the order's ChatProps; it holds the order's
 * chat content (SpeedBuyOnlineChatFragment) in its container.
 */
class SpeedBuyOnlineChattingActivity : AppCompatActivity() {

    val props: ChatProps? by lazy { intent.getSerializableExtra(PROPS) as? ChatProps }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = android.view.View.generateViewId() })
        title = props?.subId
    }

    companion object {
        const val PROPS = "props"

        @JvmStatic
        fun launch(context: Context, props: ChatProps) {
            val intent = Intent(context, SpeedBuyOnlineChattingActivity::class.java).putExtra(PROPS, props)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
