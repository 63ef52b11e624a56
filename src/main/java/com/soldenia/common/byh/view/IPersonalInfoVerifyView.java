/*
 * View callback given the whole server response of a personal-information verification, with its
 * LoginSuccess data.
 */
package com.soldenia.common.byh.view;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.response.LoginSuccess;

public interface IPersonalInfoVerifyView {
    void showVerifyResult(ResponseBody<LoginSuccess> responseBody);
}
