/*
 * Holds the cart rows as CheckAdviceDetailsResEntity objects, the same row type
 * StackDetailsResEntity uses for a stack's drugs; the list is null until it is set.
 */
package com.tormeria.doctor.medicloud.entity.res;

import java.util.List;

/**
 * The doctor's cart for one order: its drug rows.
 */
public class DrugAdviceShoppingResEntity {
    private List<CheckAdviceDetailsResEntity> drugShoppingCartDtoList;

    public List<CheckAdviceDetailsResEntity> getDrugShoppingCartDtoList() {
        return drugShoppingCartDtoList;
    }

    public void setDrugShoppingCartDtoList(List<CheckAdviceDetailsResEntity> drugShoppingCartDtoList) {
        this.drugShoppingCartDtoList = drugShoppingCartDtoList;
    }
}
