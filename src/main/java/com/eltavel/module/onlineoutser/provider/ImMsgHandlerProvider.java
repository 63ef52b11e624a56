/*
 * Passes each call of the shared IM handler interface straight to the TIMManager singleton and
 * stores nothing, so every result depends only on the SDK's current login state and conversation
 * list.
 */
package com.eltavel.module.onlineoutser.provider;

import android.content.Context;

import com.soldenia.common.byh.provider.IImMsgHandlerProvider;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

/**
 * The doctor's IM data in the Tencent IM runtime: a patient's conversation is removed with its
 * local messages; on logout every conversation goes.
 */
public class ImMsgHandlerProvider implements IImMsgHandlerProvider {

    @Override
    public void init(Context context) {
    }

    /** The runtime keeps no friend list: the friend is gone once a doctor is signed in. */
    @Override
    public void deleteFriend(String sdkAccount, ImHandlerCallback callback) {
        // Success depends only on the login state; sdkAccount is not looked at, and the callback
        // runs at once on the caller's thread.
        if (TIMManager.getInstance().getLoginStatus() == TIMManager.TIM_STATUS_LOGINED) {
            callback.onSuccess();
        } else {
            callback.onError(6014, "not logged in");
        }
    }

    @Override
    public void deleteConversation(String sdkAccount) {
        // Only the one-to-one (C2C) conversation with this account is removed, together with its
        // locally stored messages.
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, sdkAccount);
    }

    @Override
    public void deleteAllMsg() {
        // Each conversation is deleted by its own type and peer, so group conversations and other
        // types go too, not only C2C ones.
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            TIMManager.getInstance().deleteConversationAndLocalMsgs(conversation.getType(), conversation.getPeer());
        }
    }
}
