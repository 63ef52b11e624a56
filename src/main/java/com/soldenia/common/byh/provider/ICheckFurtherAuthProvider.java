/*
 * Declares an ARouter IProvider service for permission and configuration checks. Each check
 * reports its outcome through a callback rather than a return value: OnFurtherAuth gives a plain
 * success or an int code on refusal, and OnFurtherAuthPro is used when success also carries String
 * data.
 */
package com.soldenia.common.byh.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICheckFurtherAuthProvider extends IProvider {
       int  NO_AUTH = 0;//没有权限
       int DATA_ERR = 1;//数据错误

    void checkHasFurtherAuth(OnFurtherAuth callBack);
    void checkHasHLZHAuth(OnFurtherAuth callBack);
    void checkHasSpeedBuyConfig(OnFurtherAuthPro callBack);

    void checkHasPresAuditAuth(OnFurtherAuth callBack);
    void checkHasNewApplyAuditAuth(OnFurtherAuth callBack);
    void checkAllDoctorAuth(OnFurtherAuthPro callBack);
    void checkFamilyDoctorAuth(OnFurtherAuth callBack);
    void checkMineDoctorAuth(OnFurtherAuthPro callBack);

    interface OnFurtherAuth{
        void onAuthOk();
        void onNoAuth(int code);
    }
    interface OnFurtherAuthPro{
        void onAuthOkMap(String data);
        void onNoAuthMap(int code );
    }
}
