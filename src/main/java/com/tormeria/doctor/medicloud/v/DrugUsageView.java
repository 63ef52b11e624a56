/*
 * Defines the callbacks of the dosage presenter, one per answer.
 */
package com.tormeria.doctor.medicloud.v;

import com.tormeria.doctor.medicloud.entity.res.DrugUsageDicResEntity;
import com.soldenia.common.base.mvp.IBaseProgressView;

/**
 * The dosage screens: the drug's usage dictionary (routes, frequencies, reasons), the computed
 * amount to dispense and the computed number of days.
 */
public interface DrugUsageView extends IBaseProgressView {
    void getTypeList(DrugUsageDicResEntity entity);

    /**
     * The amount is a Double, so fractional amounts such as 1.5 can arrive, while getDays gives
     * whole days.
     */
    void getDrugNum(Double drugNum);

    void getDays(Integer days);
}
