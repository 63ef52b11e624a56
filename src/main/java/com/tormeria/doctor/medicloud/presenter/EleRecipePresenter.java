/*
 * Requests a page of electronic prescriptions through m, tied to a Fragment's lifecycle, and hands
 * v a typed list entity.
 */
package com.tormeria.doctor.medicloud.presenter;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tormeria.doctor.medicloud.entity.req.EleRecipeListEntity;
import com.tormeria.doctor.medicloud.entity.res.EleRecipeListResEntity;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.v.EleRecipeView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.rx.ProgressObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class EleRecipePresenter extends BasePresenter<EleRecipeView, MainModel> {

    public void getEleRecipeList(EleRecipeListEntity entity,boolean refresh, Fragment fragment) {
        // refresh is passed through to m.getEleRecipeList, and the subscription is disposed at the
        // fragment's matching lifecycle end event.
        m.getEleRecipeList(entity,refresh).as(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(fragment)))
                .subscribe(new ProgressObserver<ResponseBody<Object>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<Object> response) {
                        if (isAttachView()) {

                            // getData() is typed only as Object, so fastjson serializes it to a
                            // JSON string and parses that back as EleRecipeListResEntity, which
                            // gives the view a typed result.
                            EleRecipeListResEntity eleRecipeListResEntity = JSON.parseObject(JSON.toJSONString(response.getData()), EleRecipeListResEntity.class);
                            v.getEleRecipeList(eleRecipeListResEntity);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
