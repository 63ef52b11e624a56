/*
 * Sends the name and ID change through its own UserModule and tells the view when a response is
 * delivered.
 */
package com.soldenia.common.byh.present.impl;

import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.req.ReqWebBody;
import com.soldenia.common.byh.entity.response.LoginSuccess;
import com.soldenia.common.byh.module.IUserModule;
import com.soldenia.common.byh.module.impl.UserModule;
import com.soldenia.common.byh.present.IUserPresent;
import com.soldenia.common.byh.view.IModifyNameIdcardView;
import com.soldenia.common.widget.RxProgressObserver;

public class UserPresent implements IUserPresent {
    private IModifyNameIdcardView mModifyNameIdcardView;
    private IUserModule mUserModule;

    /**
     * The module is created here, so every presenter talks to its own new UserModule and none can
     * be swapped in.
     */
    public UserPresent(IModifyNameIdcardView modifyNameIdcardView) {
        mModifyNameIdcardView = modifyNameIdcardView;
        mUserModule = new UserModule();
    }

    @Override
    public void modifyNameAndIdcard(ReqWebBody reqWebBody) {
        mUserModule.modifyNameAndIdcard(reqWebBody)
                .subscribe(new RxProgressObserver<ResponseBody<LoginSuccess>>() {
                    @Override
                    public void onReqNext(ResponseBody<LoginSuccess> responseBody) {
                        // Any response delivered to onReqNext counts as success, and its
                        // LoginSuccess body is not read; other outcomes go to RxProgressObserver,
                        // since only onReqNext is overridden.
                        mModifyNameIdcardView.modifyNameIdcardSuccess();
                    }
                });
    }
}
