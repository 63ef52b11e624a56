/*
 * The answer comes through OnUserSignCallBack, not a return value: onUserSign with account and
 * sign, or onErr with a numeric code.
 */
package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Fetches the logged-in doctor's IM account and user sign.
 */
public interface UserSignProvider extends IProvider {
    void reqUserSign(OnUserSignCallBack callBack);

    interface OnUserSignCallBack {
        void onUserSign(String account, String sign);

        void onErr(int code);
    }
}
