/*
 * Each method sends one request through MainModel and passes the answer's data to the matching
 * DrugUsageView callback, but only while the view is still attached. None overrides the error
 * handling, so failures get ProgressObserver's default handling and the view gets no callback from
 * here.
 */
package com.tormeria.doctor.medicloud.presenter;

import com.google.gson.JsonObject;
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity;
import com.tormeria.doctor.medicloud.entity.res.CountDrugDayEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugUsageDicResEntity;
import com.tormeria.doctor.medicloud.model.MainModel;
import com.tormeria.doctor.medicloud.v.DrugUsageView;
import com.soldenia.common.base.ResponseBody;
import com.soldenia.common.base.rmvp.BasePresenter;
import com.soldenia.common.rx.ProgressObserver;

/**
 * Asks for a drug's usage dictionary, the amount to dispense for a dose, frequency and days, and
 * the days that an amount lasts, for the dosage screens.
 */
public class DrugUsagePresenter extends BasePresenter<DrugUsageView, MainModel> {

    /**
     * The dictionary of the drug (itemNo) for the kind of drugs being prescribed.
     */
    public void getTypeList(String itemNo) {
        // currentType is a static shared with other screens; for example,
        // TwoChannelDrugAdviceActivity sets it before opening the dosage screen. When it is null,
        // the type goes as an empty string.
        String type = SelectCategoryDrugActivity.currentType == null ? "" : String.valueOf(SelectCategoryDrugActivity.currentType.getType());
        m.getTypeList(itemNo, type).subscribe(new ProgressObserver<ResponseBody<DrugUsageDicResEntity>>(v) {
            @Override
            public void onReqNext(ResponseBody<DrugUsageDicResEntity> response) {
                if (isAttachView()) {
                    v.getTypeList(response.getData());
                }
            }
        });
    }

    /**
     * The JsonObject is passed through unchanged, and the Double answer goes to the view's
     * getDrugNum.
     */
    public void getDrugNum(JsonObject jsonObject) {
        m.getDrugNum(jsonObject).subscribe(new ProgressObserver<ResponseBody<Double>>(v) {
            @Override
            public void onReqNext(ResponseBody<Double> response) {
                if (isAttachView()) {
                    v.getDrugNum(response.getData());
                }
            }
        });
    }

    /**
     * The Integer day count arrives at the view's getDays.
     */
    public void countDrugDay(CountDrugDayEntity entity) {
        m.countDrugDay(entity).subscribe(new ProgressObserver<ResponseBody<Integer>>(v) {
            @Override
            public void onReqNext(ResponseBody<Integer> response) {
                if (isAttachView()) {
                    v.getDays(response.getData());
                }
            }
        });
    }
}
