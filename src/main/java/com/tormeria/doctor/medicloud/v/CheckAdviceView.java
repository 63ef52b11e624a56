/*
 * Defines the callbacks a presenter uses to hand prescription-check answers back to its screen,
 * one method per backend answer. attachActivity gives the presenter the Activity it needs for
 * steps that require one, such as the CA signing.
 */
package com.tormeria.doctor.medicloud.v;

import android.app.Activity;

import com.tormeria.doctor.ca.entity.ObtainPresEntity;
import com.tormeria.doctor.medicloud.entity.RationalDrugEntity;
import com.tormeria.doctor.medicloud.entity.req.YCHLYYModel;
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity;
import com.soldenia.common.base.mvp.IBaseProgressView;

import java.util.List;

/**
 * The prescription check screens: the order's drug list, a drug deleted or changed, the computed
 * dose count, the rational-drug checks, the prescription submitted and its signing data.
 */
public interface CheckAdviceView extends IBaseProgressView {
    void getDrugDetailsList(List<CheckAdviceDetailsResEntity> data);

    /**
     * deleteDrug and updateDrug receive the server's answer string after a row was deleted or
     * changed.
     */
    void deleteDrug(String data);

    void updateDrug(String data);

    /**
     * getJSNum receives the dose count as an Integer, which can be null.
     */
    void getJSNum(Integer num);

    void rationalDrugsSystems(RationalDrugEntity entity);

    void ycReationalDrugsSystems(YCHLYYModel entity);

    void ycObtainPres(Object o);

    void refundDrug();

    void obtainPresSucc(Object object);

    /** The signing data of the prescription, when the CA asks for it. */
    void getSign(ObtainPresEntity obtainPresEntity);

    void getEntity(ObtainPresEntity obtainPresEntity);

    Activity attachActivity();
}
