/*
 * Returns false for any input, null included, without reading its argument.
 */
package com.soldenia.common.byh.imp;

/**
 * The default rule of DoubleUtils.save2Nubmer: the two decimals are always shown.
 */
public class DefSaveNumberImp {
    public boolean hideTwoNumber(String twoNumber) {
        return false;
    }
}
