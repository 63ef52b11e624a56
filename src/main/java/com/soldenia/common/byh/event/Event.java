/*
 * Holds three more event types as static nested classes, each with one final field that its
 * constructor sets and a getter reads.
 */
package com.soldenia.common.byh.event;

/**
 * More events that the screens post to each other on EventBus.
 */
public class Event {
    /** Whether the doctor's information check has passed. */
    public static class infoCheck {
        /**
         * A primitive, so the event always carries true or false.
         */
        private final boolean check;

        public infoCheck(boolean check) {
            this.check = check;
        }

        public boolean isCheck() {
            return check;
        }
    }

    /** The doctor's speciality text, as edited. */
    public static class ShancName {
        private final String shancDesc;

        public ShancName(String shancDesc) {
            this.shancDesc = shancDesc;
        }

        public String getShancDesc() {
            return shancDesc;
        }
    }

    /** The fee of the selected consultation doctors. */
    public static class DoubleNum {
        /**
         * A boxed Double, so null is allowed; unboxing it in a subscriber without a check throws
         * NullPointerException.
         */
        private final Double doubleNum;

        public DoubleNum(Double doubleNum) {
            this.doubleNum = doubleNum;
        }

        public Double getDoubleNum() {
            return doubleNum;
        }
    }
}
