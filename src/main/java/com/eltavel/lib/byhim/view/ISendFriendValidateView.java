/*
 * Callbacks of a friend validation send: the whole server response, or a failure message.
 */
package com.eltavel.lib.byhim.view;

import com.soldenia.common.base.ResponseBody;

public interface ISendFriendValidateView {
    void showValidateResule(ResponseBody result);

    void onError(String tipMsg);
}
