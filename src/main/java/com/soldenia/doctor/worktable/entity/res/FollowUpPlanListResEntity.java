package com.soldenia.doctor.worktable.entity.res;

/**
 * A page of the doctor's follow-up plan orders (SerPkgApi.getFollowUpPlanList); ContentBean is
 * one order.
 */
public class FollowUpPlanListResEntity {
    public static class ContentBean {
    }
}
