package com.soldenia.doctor.worktable.entity.res;

/**
 * The detail of a follow-up plan order (SerPkgApi.getFollowUpPlanListDetails).
 */
public class FollowUpPlanListDetailsResEntity {
}
