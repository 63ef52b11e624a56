/*
 * Every detail of the group and its order is a plain String handed on as given, so argument order
 * is the only check.
 */
package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens the chat of a remote consultation (its IM group) from the conversation list.
 */
public interface IRongPageProvider extends IProvider {
    void startRongConsuPage(String groupId, String groupName, String orderViewId, String orderType,
                            String tencentRong, String subjectType);
}
