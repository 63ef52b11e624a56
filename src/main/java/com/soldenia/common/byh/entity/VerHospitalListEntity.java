/*
 * Holds one hospital row as a mutable id-and-name pair, nested in an outer class that keeps no
 * state of its own.
 */
package com.soldenia.common.byh.entity;

/**
 * A hospital of the hospital picker. PageDataBean is one row; SetHosNameFragment posts a new one
 * (its name and the id the server gave it) after creating a hospital.
 */
public class VerHospitalListEntity {

    public static class PageDataBean {
        /**
         * A primitive int, so a row never given an id reads as 0, not null.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
