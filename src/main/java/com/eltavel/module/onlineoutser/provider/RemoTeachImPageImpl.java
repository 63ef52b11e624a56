/*
 * Opens a remote teaching room's group chat in GroupConsuChattingActivity, using the context
 * stored by init.
 */
package com.eltavel.module.onlineoutser.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.eltavel.module.onlineoutser.ui.activity.GroupConsuChattingActivity;

/**
 * The IM page of a remote teaching room (route OnlineConsultationRouter.REMOTEACH_PAGE_PROVIDER):
 * the room's IM group opens in the group chat page, under the room's name.
 */
public class RemoTeachImPageImpl implements IProvider {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * No order id is passed, so the group chat opens with a null order.
     */
    public void startImPage(String groupId, String groupName) {
        GroupConsuChattingActivity.launch(mContext, groupId, groupName, null);
    }
}
