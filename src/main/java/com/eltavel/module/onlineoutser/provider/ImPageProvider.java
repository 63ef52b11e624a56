/*
 * Opens a chat screen for a user name and chat id. Both start methods wrap the two values in a
 * ChatProps and pass it with the stored context to a launch method, one on OnlineChattingActivity
 * and one on YiDongOnlineChattingActivity, so init must run first.
 */
package com.eltavel.module.onlineoutser.provider;

import android.content.Context;

import com.eltavel.module.onlineoutser.familydoctor.YiDongOnlineChattingActivity;
import com.eltavel.module.onlineoutser.im.other.ChatProps;
import com.eltavel.module.onlineoutser.ui.activity.OnlineChattingActivity;
import com.soldenia.common.byh.service.ImChatPageProvider;

public class ImPageProvider implements ImChatPageProvider {
    private Context mContext;

    @Override
    public void startImPage(String userName, String chatId) {
        // ChatProps takes the chat id first and the user name second, the reverse of this method's
        // parameter order.
        ChatProps props = new ChatProps(chatId, userName);
        OnlineChattingActivity.launch(mContext, props);
    }

    @Override
    public void startFamilyImPage(String userName, String chatId) {
        ChatProps props = new ChatProps(chatId, userName);
        YiDongOnlineChattingActivity.launch(mContext, props);
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
