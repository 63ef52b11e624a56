package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Handles the IM data of the logged-in doctor (route /msghandler/immsg/ImMsgHandlerProvider):
 * deletes a friend or a conversation, or every local message on logout.
 */
public interface IImMsgHandlerProvider extends IProvider {
    void deleteAllMsg();

    void deleteFriend(String sdkAccount, ImHandlerCallback callback);

    void deleteConversation(String sdkAccount);

    interface ImHandlerCallback {
        void onSuccess();

        void onError(int code, String desc);
    }
}
