/*
 * Searches drugs, loads the draft drug list, and adds, updates or deletes entries through m,
 * passing each outcome to a v callback. The search and draft loads subscribe NoDialogObserver and
 * override onNext. The write calls and getDrugDetaisList subscribe a ProgressObserver built with v
 * and override onReqNext. Two search paths meet in v.getQueryDrug and two draft paths meet in
 * v.getShoppingList, so the view handles one result type for each. No request is bound to a
 * lifecycle, so isAttachView() is what stands between late responses and a detached view.
 */
package com.tormeria.doctor.medicloud.presenter;

import android.util.Log;

import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity;
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceQueryDrugResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceShoppingResEntity;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.v.DrugAdviceView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.byh.entity.model.DeleteDrugInfo;
import com.soldenia.common.byh.entity.model.FindDrugRecord;
import com.soldenia.common.byh.entity.model.FindHospitalDrugItemByDrugAlias;
import com.soldenia.common.byh.entity.model.GetAdviceList;
import com.soldenia.common.byh.util.ToastUtils;
import com.soldenia.common.byh.widget.NoDialogObserver;
import com.soldenia.common.rx.ProgressObserver;
import com.norbetro.Constants;

import java.util.List;

public class DrugAdvicePresenter extends BasePresenter<DrugAdviceView, MainModel> {

    /**
     * 查询药品
     */
    public void postQueryDrug(Long oid,
                              String keyword,
                              String category,
                              int pageNum,
                              String sortField,
                              String sortOrder,
                              String extra) {
        // All seven arguments go to m.getQueryDrug unchanged and in this order; pageNum is not
        // tracked here, so paging state stays with the caller.
        m.getQueryDrug(oid, keyword, category, pageNum, sortField, sortOrder, extra)
                .subscribe(new NoDialogObserver<ResponseBody<DrugAdviceQueryDrugResEntity>>() {
                    @Override
                    public void onNext(ResponseBody<DrugAdviceQueryDrugResEntity> response) {
                        if (isAttachView()) {
                            v.getQueryDrug(response.getResult());
                        }
                    }
                });
    }

    /**
     * 查询药品
     */
    public void postGnQueryDrug(FindHospitalDrugItemByDrugAlias model) {

        // Searches from a FindHospitalDrugItemByDrugAlias model instead of separate fields, yet
        // reports through the same v.getQueryDrug as postQueryDrug.
        m.getGnQueryDurg(model)
                .subscribe(new NoDialogObserver<ResponseBody<DrugAdviceQueryDrugResEntity>>() {
                    @Override
                    public void onNext(ResponseBody<DrugAdviceQueryDrugResEntity> response) {
                        if (isAttachView()) {
                            v.getQueryDrug(response.getResult());
                        }
                    }
                });
    }


    /**
     * 拉取处方草稿
     */
    public void getShoppingList(GetAdviceList model) {

        // This call returns a bare list of CheckAdviceDetailsResEntity, whereas getBDShoppingList
        // receives a ready DrugAdviceShoppingResEntity.
        m.getShoppingList(model)
                .subscribe(new NoDialogObserver<ResponseBody<List<CheckAdviceDetailsResEntity>>>() {
                    @Override
                    public void onNext(ResponseBody<List<CheckAdviceDetailsResEntity>> response) {

                        if (isAttachView()) {
                            // Wrapping the list in a new DrugAdviceShoppingResEntity lets
                            // v.getShoppingList take one type from both draft sources; the
                            // wrapper's other fields keep whatever its constructor leaves them as.
                            DrugAdviceShoppingResEntity entity = new DrugAdviceShoppingResEntity();
                            entity.setDrugShoppingCartDtoList(response.getResult());
                            v.getShoppingList(entity);
                        }
                    }
                });
    }

    /**
     * 拉取处方草稿
     **/
    public void getBDShoppingList(FindDrugRecord model) {

        // When Constants.isBD() is false, nothing is requested and v never receives a draft from
        // this method.
        if (Constants.isBD()) {
            m.getShoppingListBD(model)
                    .subscribe(new NoDialogObserver<ResponseBody<DrugAdviceShoppingResEntity>>() {
                        @Override
                        public void onNext(ResponseBody<DrugAdviceShoppingResEntity> response) {
                            if (isAttachView()) {
                                v.getShoppingList(response.getResult());
                            }
                        }
                    });
        }
    }

    /**
     * 添加医嘱
     */
    public void addSingleDrugUsage(DrugAdviceUsageEntity entity) {
        // A rejected request shows errMsg as a toast after the base handling; a transport error is
        // logged and then delegated.
        m.addSingleDrugUsage(entity)
                .subscribe(new ProgressObserver<ResponseBody<String>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<String> response) {

                        if (isAttachView()) {
                            v.addSingleDrugUsage(response.getResult());
                        }
                    }

                    @Override
                    public void onReqErr(int reqCode, String errMsg, String errData) {
                        super.onReqErr(reqCode, errMsg, errData);
                        // The toast runs after super.onReqErr, so the base handling of the same
                        // error happens first.
                        ToastUtils.showShort(errMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged, then ProgressObserver's own error handling runs.
                        Log.d("DrugAdvicePresenter", "药品保存错误");
                        super.onError(e);
                    }
                });
    }

    /**
     * 诊疗医嘱列表查询
     */
    public void getDrugDetaisList(GetAdviceList model) {
        m.getDurgDetailsList(model).subscribe(new ProgressObserver<ResponseBody<List<CheckAdviceDetailsResEntity>>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<List<CheckAdviceDetailsResEntity>> response) {

                        isAttachView();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 删除医嘱
     */
    public void deleteDrugInfo(DeleteDrugInfo deleteDrugInfo) {
        // Deletion and update mirror CheckAdvicePresenter's methods of the same names: the
        // server's result string goes to v.deleteDrug or v.updateDrug only while the view is
        // attached.
        m.deleteDrugInfo(deleteDrugInfo)
                .subscribe(new ProgressObserver<ResponseBody<String>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<String> response) {
                        if (isAttachView()) {
                            v.deleteDrug(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 更新医嘱
     */
    public void updateDrugInfo(CheckAdviceUpdateEntity entity) {
        // The CheckAdviceUpdateEntity is passed straight to m.updateDrugInfo, with no local checks
        // on its contents first.
        m.updateDrugInfo(entity)
                .subscribe(new ProgressObserver<ResponseBody<String>>(v) {
                    @Override
                    public void onReqNext(ResponseBody<String> response) {
                        if (isAttachView()) {
                            v.updateDrug(response.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
