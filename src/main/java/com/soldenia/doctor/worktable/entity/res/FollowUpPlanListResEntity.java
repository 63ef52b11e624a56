/*
 * Read-only page wrapper whose content list is null if the reply omits it. The nested ContentBean
 * is a different class from the other two ContentBean classes in the worktable, so refer to it
 * through its outer class name.
 */
package com.soldenia.doctor.worktable.entity.res;

import java.util.List;

/**
 * A page of the doctor's follow-up plan orders (SerPkgApi.getFollowUpPlanList); ContentBean is
 * one order: its id, the patient, the plan and the order's follow-up status.
 */
public class FollowUpPlanListResEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String id;
        private String patientName;
        private String followupPlanName;
        /**
         * An int status whose codes are not defined here; an unset field reads as 0.
         */
        private int followupStatus;

        public String getId() {
            return id;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getFollowupPlanName() {
            return followupPlanName;
        }

        public int getFollowupStatus() {
            return followupStatus;
        }
    }
}
