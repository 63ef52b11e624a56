/*
 * Read-only plan item filled by deserialisation.
 */
package com.soldenia.doctor.worktable.entity.res;

/**
 * One item of a follow-up plan: a patient form (type 1) or a health-education article, pushed on
 * the given day of the plan, with its push status (1 waiting, 2 pushed, 3 cancelled) and, for a
 * filled form, its score and warning flag.
 */
public class FollowupPlanContentVoListBean {
    /**
     * Only 1 means a form; any other value, including an unset 0, counts as an article, so
     * formName applies to type 1 and contentName to the rest.
     */
    private int type;
    private String formName;
    private String contentName;
    /**
     * A count of days within the plan, kept as an int with no unit conversion here.
     */
    private int intervalDay;
    private int followupPushStatus;
    /**
     * Text, so a missing score is null rather than 0 and must be checked before display.
     */
    private String totalScore;
    /**
     * An int flag that reads as 0 when unset.
     */
    private int warnFlag;

    public int getType() {
        return type;
    }

    public String getFormName() {
        return formName;
    }

    public String getContentName() {
        return contentName;
    }

    public int getIntervalDay() {
        return intervalDay;
    }

    public int getFollowupPushStatus() {
        return followupPushStatus;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public int getWarnFlag() {
        return warnFlag;
    }
}
