/*
 * Defines the callbacks a drug-search presenter answers with. Adding, deleting and changing a cart
 * row each report back as a String result rather than a new cart, so a screen that needs the
 * updated cart must ask for it with the cart request again.
 */
package com.tormeria.doctor.medicloud.v;

import com.tormeria.doctor.medicloud.entity.res.DrugAdviceQueryDrugResEntity;
import com.tormeria.doctor.medicloud.entity.res.DrugAdviceShoppingResEntity;
import com.soldenia.common.base.mvp.IBaseProgressView;

/**
 * The drug search and cart: search results, the cart, and the answers of adding, deleting and
 * changing a cart row.
 */
public interface DrugAdviceView extends IBaseProgressView {
    void getQueryDrug(DrugAdviceQueryDrugResEntity entity);

    void getShoppingList(DrugAdviceShoppingResEntity entity);

    void addSingleDrugUsage(String result);

    void deleteDrug(String result);

    void updateDrug(String result);
}
