/*
 * Defines the callbacks of the prescription-detail presenter: the detail itself, and the answer of
 * the editMain call that takes the prescription back into the cart.
 */
package com.tormeria.doctor.medicloud.v;

import com.tormeria.doctor.medicloud.entity.res.EditMainRespsone;
import com.tormeria.doctor.medicloud.entity.res.EleRecipeDetailsResEntity;
import com.soldenia.common.base.mvp.IBaseProgressView;

/**
 * A prescription's detail, and the answer of taking it back into the cart (editMain).
 */
public interface EleRecipeDetailsView extends IBaseProgressView {
    void getEleRecipeDetails(EleRecipeDetailsResEntity entity);

    void getEditMain(EditMainRespsone respsone);
}
