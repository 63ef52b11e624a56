package com.soldenia.doctor.worktable.entity.req;

/**
 * The update of a follow-up plan order (SerPkgApi.updateFollowUpPlanOrder).
 */
public class FollowUpPlanOrderReqEntity {
}
