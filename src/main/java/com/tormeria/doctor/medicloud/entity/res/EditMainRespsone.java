/*
 * Holds a single text value, stockMsg, which stays null until it is set.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * Answer of editMain: stockMsg, handed to DrugAdviceActivity as EDIT_MAIN.
 */
public class EditMainRespsone {
    private String stockMsg;

    public String getStockMsg() {
        return stockMsg;
    }

    public void setStockMsg(String stockMsg) {
        this.stockMsg = stockMsg;
    }
}
