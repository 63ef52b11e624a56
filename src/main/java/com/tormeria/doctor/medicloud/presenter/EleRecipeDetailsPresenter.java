/*
 * Loads one electronic-prescription detail record by either of two m requests, and starts an edit
 * of a prescription main record, delivering each result to v. Both detail loads take a HashMap of
 * request parameters and end in v.getEleRecipeDetails, so the view gets the same entity type from
 * either source. Only getEleRecipeDetails binds its subscription to a LifecycleOwner.
 */
package com.tormeria.doctor.medicloud.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.tormeria.doctor.medicloud.entity.EditMainModel;
import com.tormeria.doctor.medicloud.entity.res.EditMainRespsone;
import com.tormeria.doctor.medicloud.entity.res.EleRecipeDetailsResEntity;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.v.EleRecipeDetailsView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.rx.ProgressObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;

public class EleRecipeDetailsPresenter extends BasePresenter<EleRecipeDetailsView, MainModel> {

    /**
     * 获取电子处方详情
     */
    public void getEleRecipeDetails(HashMap<String,Object> params, LifecycleOwner owner) {
        // AutoDispose disposes the subscription at the owner's matching lifecycle end event, so no
        // callback fires after the screen is gone.
        m.getEleRecipeDetails(params)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new ProgressObserver<ResponseBody<EleRecipeDetailsResEntity>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<EleRecipeDetailsResEntity> response) {

                        if (isAttachView()){
                            v.getEleRecipeDetails(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取电子处方详情（NDE 接口）
     */
    public void getEleRecipeDetailNDR(HashMap<String,Object> params) {
        // The params map goes to m.getEleRecipeDetailsNDE without a lifecycle binding; results
        // still reach v only while isAttachView() is true.
        m.getEleRecipeDetailsNDE(params)
                .subscribe(new ProgressObserver<ResponseBody<EleRecipeDetailsResEntity>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<EleRecipeDetailsResEntity> response) {

                        if (isAttachView()){
                            v.getEleRecipeDetails(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    public void editMain(String mainId) {
            // The request needs only the id, so mainId is wrapped in a fresh EditMainModel before
            // calling m.editMain.
            EditMainModel mainModel = new EditMainModel();
            mainModel.setMainId(mainId);
            m.editMain(mainModel).subscribe(new ProgressObserver<ResponseBody<EditMainRespsone>>(v) {
                @Override
                public void onReqNext(ResponseBody<EditMainRespsone> response) {
                    if (isAttachView()) {
                        // The response is read with getData(), unlike the detail loads, which use
                        // getResult().
                        v.getEditMain(response.getData());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
    }
}
