/*
 * Sends the conversation list's request for a group consultation to GroupConsuChattingActivity,
 * using the context stored by init.
 */
package com.eltavel.module.onlineoutser.provider;

import android.content.Context;

import com.eltavel.module.onlineoutser.ui.activity.GroupConsuChattingActivity;
import com.soldenia.common.byh.provider.IRongPageProvider;

/**
 * Opens the chat of a remote (group) consultation from the conversation list: the group's IM
 * conversation and its order.
 */
public class RongConsuPageProvider implements IRongPageProvider {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The order view id is passed on as the chat page's order, along with the group's id and name.
     */
    @Override
    public void startRongConsuPage(String groupId, String groupName, String orderViewId, String orderType,
                                   String tencentRong, String subjectType) {
        GroupConsuChattingActivity.launch(mContext, groupId, groupName, orderViewId);
    }
}
