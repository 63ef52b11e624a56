/*
 * View callback that receives the person's LoginSuccess data or an error text.
 */
package com.soldenia.common.byh.view;

import com.soldenia.common.byh.entity.response.LoginSuccess;

public interface IPersonInfoView {
    void showErr(String err);
    void showPersonInfo(LoginSuccess data);
}
