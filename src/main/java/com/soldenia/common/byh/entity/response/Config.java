/*
 * Read-only: with no setters or constructor, both values stay 0 unless a parser writes the fields
 * directly by reflection.
 */
package com.soldenia.common.byh.entity.response;

/**
 * A consultation doctor's charging config (JSON in ContentBean.config): settlement 2 charges per
 * department at deptPrice, any other value per doctor.
 */
public class Config {
    private int settlement;
    private double deptPrice;

    public int getSettlement() {
        return settlement;
    }

    public double getDeptPrice() {
        return deptPrice;
    }
}
