/*
 * Lets other modules reach the consultation chat. startImPage resolves the chat page provider by
 * ARouter route and opens it. A failure goes to the HttpLoadCallback set by registerHttpLoad, and
 * a success goes to the listener set by setOnlineChattingCallBackChatPropsListener. Unread counts
 * are read synchronously from the message DAO. Each callback has a single slot, so a later
 * registration replaces the earlier one. init has to run first, because navigation uses its
 * context.
 */
package com.eltavel.module.onlineoutser.provider;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltavel.module.onlineoutser.db.HytDatabase;
import com.soldenia.common.byh.event.HttpLoadCallback;
import com.soldenia.common.byh.provider.IOnlineConsuImPageProvider;
import com.soldenia.common.byh.service.ImChatPageProvider;

import java.util.Map;

/**
 * Opens the online consultation chat of an admission and counts the unread consultation
 * messages kept by the IM runtime (HytDatabase). The page that registered through
 * registerHttpLoad is told when the chat cannot be opened.
 */
public class OnlineConsuImPageProvider implements IOnlineConsuImPageProvider {
    /**
     * Context from init, passed to ARouter when the chat page provider is resolved.
     */
    private Context mContext;
    private HttpLoadCallback mHttpLoad;
    private OnlineChattingChatPropsCallBack mChatPropsListener;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void registerHttpLoad(HttpLoadCallback callback) {
        mHttpLoad = callback;
    }

    /**
     * Delegates to the three-argument form with an empty time.
     */
    @Override
    public void startImPage(String admId, int jumpType) {
        startImPage(admId, jumpType, "");
    }

    /**
     * The chat of an online consultation is the conversation of its admission: the admission id
     * is both the order (subId) and the peer of the chat page.
     */
    @Override
    public void startImPage(String admId, int jumpType, String time) {
        ImChatPageProvider chatPage = (ImChatPageProvider) ARouter.getInstance()
                .build("/OnlineConsultationRouter/imchat/provider/ImPageProvider").navigation(mContext);
        // navigation gives null when the route resolves to nothing; with no HttpLoadCallback
        // registered, that failure passes silently.
        if (chatPage == null) {
            if (mHttpLoad != null) mHttpLoad.showErr("聊天页面不可用");
            return;
        }
        chatPage.startImPage(admId, admId);
        // The props listener is told only after the page was started, with the same admission id.
        if (mChatPropsListener != null) mChatPropsListener.onSuccess(admId);
    }

    @Override
    public void getJobChatList(JobChatListUnreadCallBack callBack) {
        // Sums every unread count in the DAO's map. For example, two conversations with 2 and 3
        // unread give 5, and an empty map gives 0.
        int num = 0;
        for (Map.Entry<String, Integer> e : HytDatabase.Companion.getMessageDao().getAllUnread().entrySet()) {
            num += e.getValue();
        }
        callBack.onSuccess(num);
    }

    /**
     * Unread count for one application code, read straight from the DAO on the calling thread.
     */
    @Override
    public int getUnReadNumOfPatientManage(String code) {
        return HytDatabase.Companion.getMessageDao().getUnreadByApplicationCode(code);
    }

    @Override
    public void setOnlineChattingCallBackChatPropsListener(OnlineChattingChatPropsCallBack callBack) {
        mChatPropsListener = callBack;
    }
}
