/*
 * Read-only holder for one service line of a package. It has five fields and their getters, and no
 * setters. servicepkgCategoryType is a primitive int, so a bean built without that value reads 0
 * rather than null. The other four values are Strings and stay null when absent.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * One service of a package: its category (type 2 a follow-up plan), the service's name and its
 * content.
 */
public class ServicepkgInfoServiceContentListBean {
    private String servicepkgCategoryName;
    private String servicepkgServiceName;
    private int servicepkgCategoryType;
    private String content;
    private String followupPlanName;

    public String getServicepkgCategoryName() {
        return servicepkgCategoryName;
    }

    public String getServicepkgServiceName() {
        return servicepkgServiceName;
    }

    public int getServicepkgCategoryType() {
        return servicepkgCategoryType;
    }

    public String getContent() {
        return content;
    }

    public String getFollowupPlanName() {
        return followupPlanName;
    }
}
