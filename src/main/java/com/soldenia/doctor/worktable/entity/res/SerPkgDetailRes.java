/*
 * Read-only detail reply filled by deserialisation. The sale status and the use count sit at the
 * top level, and everything that describes the package sits in the nested bean. A caller therefore
 * reads the outer object for shelf state and use count, and the nested one for what to display.
 */
package com.soldenia.doctor.worktable.entity.res;

import java.util.List;

/**
 * A service package as the doctor's package detail shows it: its status (2 on sale, 3 off the
 * shelf), how many people use it, and the package itself.
 */
public class SerPkgDetailRes {
    /**
     * Uses the same codes as SerPkgEntity.servicepkgStatus; an unset int reads as 0, which is
     * neither on sale nor off the shelf.
     */
    private int servicepkgStatus;
    /**
     * A primitive int, so a missing count reads as 0 rather than null.
     */
    private int useCount;
    /**
     * Null when the reply omits it, so check it before reading any display field.
     */
    private PatientServicepkgInfoResVoBean patientServicepkgInfoResVo;

    public int getServicepkgStatus() {
        return servicepkgStatus;
    }

    public int getUseCount() {
        return useCount;
    }

    public PatientServicepkgInfoResVoBean getPatientServicepkgInfoResVo() {
        return patientServicepkgInfoResVo;
    }

    /** The package: picture, name, price per period, labels (comma separated), services, provider. */
    public static class PatientServicepkgInfoResVoBean {
        private String imageUrl;
        private String name;
        /**
         * Price and period are text that callers combine, such as amount per validPeriod
         * validPeriodUnit; none of them is parsed here.
         */
        private String amount;
        private String validPeriod;
        private String validPeriodUnit;
        /**
         * One comma-separated string; splitting it on "," gives the labels, so "a,b" yields two.
         */
        private String label;
        private String description;
        private String servicerImageUrl;
        private String servicerName;
        private String hospitalName;
        private String hospitalDeptName;
        /**
         * Null when the reply omits it, so check it before iterating.
         */
        private List<ServicepkgInfoServiceContentListBean> servicepkgInfoServiceContentList;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getValidPeriod() {
            return validPeriod;
        }

        public String getValidPeriodUnit() {
            return validPeriodUnit;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }

        public String getServicerImageUrl() {
            return servicerImageUrl;
        }

        public String getServicerName() {
            return servicerName;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getHospitalDeptName() {
            return hospitalDeptName;
        }

        public List<ServicepkgInfoServiceContentListBean> getServicepkgInfoServiceContentList() {
            return servicepkgInfoServiceContentList;
        }
    }
}
