/*
 * Defines the one callback of the prescription-list presenter, which receives a page of the list.
 */
package com.tormeria.doctor.medicloud.v;

import com.tormeria.doctor.medicloud.entity.res.EleRecipeListResEntity;
import com.soldenia.common.base.mvp.IBaseProgressView;

/**
 * The prescription list: gets one page of the doctor's prescriptions.
 */
public interface EleRecipeView extends IBaseProgressView {
    void getEleRecipeList(EleRecipeListResEntity entity);
}
