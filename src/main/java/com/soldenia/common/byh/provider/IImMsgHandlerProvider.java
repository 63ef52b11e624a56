/*
 * Only deleteFriend reports its outcome, through ImHandlerCallback; deleting a conversation or all
 * messages returns nothing.
 */
package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Handles the IM data of the doctor: friends, conversations and stored messages.
 */
public interface IImMsgHandlerProvider extends IProvider {
    void deleteFriend(String sdkAccount, ImHandlerCallback callback);

    void deleteConversation(String sdkAccount);

    /** Deletes every stored message (on logout). */
    void deleteAllMsg();

    interface ImHandlerCallback {
        void onSuccess();

        /**
         * code and desc are the error's number and text as the implementation hands them on.
         */
        void onError(int code, String desc);
    }
}
