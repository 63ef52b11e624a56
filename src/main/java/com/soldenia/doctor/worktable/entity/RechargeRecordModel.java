/*
 * Outer holder whose only content is the nested row type; each row is read-only and filled by
 * deserialisation.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * The doctor's withdrawal records, one DoctorWithdrawInfoListDTO a row of RechargeRecordAdapter.
 */
public class RechargeRecordModel {

    /**
     * One withdrawal: the bank and card it goes to, the amount paid out, when it last changed
     * (epoch milliseconds) and its status (1 under review, -1 rejected).
     */
    public static class DoctorWithdrawInfoListDTO {
        private String issuingBank;
        private String cardNo;
        private String actualMoney;
        /**
         * A boxed Long, so it is null when the time is missing; unboxing it to long without a
         * check would throw.
         */
        private Long formatUpdateTime;
        /**
         * The class names no values besides 1 and -1, and an unset int reads as 0.
         */
        private int status;

        public String getIssuingBank() {
            return issuingBank;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getActualMoney() {
            return actualMoney;
        }

        public Long getFormatUpdateTime() {
            return formatUpdateTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
