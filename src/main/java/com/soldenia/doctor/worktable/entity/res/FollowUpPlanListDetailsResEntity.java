/*
 * Read-only reply that holds only the list of plan items; the list is null when the reply omits
 * it, so check it before iterating.
 */
package com.soldenia.doctor.worktable.entity.res;

import java.util.List;

/**
 * The detail of a follow-up plan order (SerPkgApi.getFollowUpPlanListDetails): its items.
 */
public class FollowUpPlanListDetailsResEntity {
    private List<FollowupPlanContentVoListBean> followupPlanContentVoList;

    public List<FollowupPlanContentVoListBean> getFollowupPlanContentVoList() {
        return followupPlanContentVoList;
    }
}
