/*
 * Builds profile-change requests from the stored account number, sends them through a UserModule
 * and reports the results to the view the caller supplied. Each of the four constructors stores
 * one view type and leaves the other three null. So each method may only be called on a presenter
 * built for its matching view: modifyUserName needs IPersonalInfoVerifyView, modifyProfile needs
 * IModifyProfileView, modifySpeciality needs IModifySpecialityView and verNameByIdcard needs
 * IVerNameByIdcardView. Results arrive in RxProgressObserver.onReqNext, and request errors are
 * left to that observer.
 */
package com.soldenia.common.byh.present;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.byh.entity.VertifyIDCardEntity;
import com.soldenia.common.byh.entity.req.ReqWebBody;
import com.soldenia.common.byh.entity.response.LoginSuccess;
import com.soldenia.common.byh.module.IUserModule;
import com.soldenia.common.byh.module.impl.UserModule;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.common.byh.view.IModifyProfileView;
import com.soldenia.common.byh.view.IModifySpecialityView;
import com.soldenia.common.byh.view.IPersonalInfoVerifyView;
import com.soldenia.common.byh.view.IVerNameByIdcardView;
import com.soldenia.common.widget.RxProgressObserver;

public class VerifyPresenter implements IVerifyPresenter {

    private IVerNameByIdcardView mVerNameIdView;
    /**
     * Created fresh in every constructor, so it is the only field set whichever view was passed.
     */
    private IUserModule mUserModule;
    private IModifySpecialityView mModifySpecialityView;
    private IPersonalInfoVerifyView mVerifyView;
    private IModifyProfileView modifyProfileView;

    public VerifyPresenter(IVerNameByIdcardView verNameIdView) {
        mVerNameIdView = verNameIdView;
        mUserModule = new UserModule();
    }

    public VerifyPresenter(IModifySpecialityView verNameIdView) {
        mModifySpecialityView = verNameIdView;
        mUserModule = new UserModule();
    }

    public VerifyPresenter(IPersonalInfoVerifyView verNameIdView) {
        mVerifyView = verNameIdView;
        mUserModule = new UserModule();
    }
    public VerifyPresenter(IModifyProfileView verNameIdView) {
        modifyProfileView = verNameIdView;
        mUserModule = new UserModule();
    }

    @Override
    public void modifyUserName(Context context, String name) {
        ReqWebBody reqWebBody = new ReqWebBody();
        // The account number comes from the VertifyDataUtil instance for this context, and only
        // the account and the new display name are put in the body.
        reqWebBody.setAccountNo(VertifyDataUtil.getInstance(context).getAccountNo());
        reqWebBody.setDisplayName(name);
        mUserModule.modifyUserName(reqWebBody)
                .subscribe(new RxProgressObserver<ResponseBody<LoginSuccess>>() {
                    @Override
                    public void onReqNext(ResponseBody<LoginSuccess> responseBody) {
                        // The whole response is passed on, not just its data, so the view decides
                        // for itself whether the change succeeded.
                        mVerifyView.showVerifyResult(responseBody);
                    }
                });
    }

    @Override
    public void modifyProfile(Context context, String content) {
        ReqWebBody reqWebBody = new ReqWebBody();
        reqWebBody.setAccountNo(VertifyDataUtil.getInstance(context).getAccountNo());
        reqWebBody.setProfile(content);
        mUserModule.modifyProfile(reqWebBody)
                .subscribe(new RxProgressObserver<ResponseBody<LoginSuccess>>() {
                    @Override
                    public void onReqNext(ResponseBody<LoginSuccess> responseBody) {
                        // Only success is signalled here, and the response body is not handed to
                        // the view.
                        modifyProfileView.modifyProfileOk();
                    }
                });
    }

    @Override
    public void modifySpeciality(Context context, String speciality) {
        ReqWebBody reqWebBody = new ReqWebBody();
        reqWebBody.setAccountNo(VertifyDataUtil.getInstance(context).getAccountNo());
        reqWebBody.setSpeciality(speciality);
        mUserModule.modifySpeciality(reqWebBody)
                .subscribe(new RxProgressObserver<ResponseBody<LoginSuccess>>() {
                    @Override
                    public void onReqNext(ResponseBody<LoginSuccess> responseBody) {
                        mModifySpecialityView.modifySpecialityOk();
                    }
                });
    }

    @Override
    public void verNameByIdcard(Context context, String eName, String eIdCard) {
        // The arguments go ID card first, then name, which is the reverse of this method's
        // parameter order.
        mUserModule.vertifyUserIdCard(eIdCard, eName)
                .subscribe(new RxProgressObserver<ResponseBody<VertifyIDCardEntity>>() {
                    @Override
                    public void onReqNext(ResponseBody<VertifyIDCardEntity> responseBody) {
                        VertifyIDCardEntity entity = responseBody.getData();
                        // A response with no data ends silently, with no toast and no view call.
                        if (entity == null) {
                            return;
                        }
                        // Any non-zero entity code counts as a rejection: its message is toasted
                        // and the view is not told. Only code 0 reaches vertifySuccess.
                        if (entity.getCode() != 0) {
                            ToastUtils.showLong(entity.getMsg());
                            return;
                        }
                        mVerNameIdView.vertifySuccess(responseBody.getData());
                    }
                });
    }


}
