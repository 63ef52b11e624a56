package com.soldenia.doctor.worktable.activity;

import android.os.Bundle;

import com.soldenia.doctor.worktable.fragment.FollowUpPlanFragment;
import com.soldenia.doctor.worktable.fragment.ScheManagerFragment;
import com.soldenia.doctor.worktable.fragment.SerPkgFragment;
import com.soldenia.doctor.worktable.fragment.v2.HealthyManageEnterFragment;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Host of the worktable pages without a title of their own, chosen by the int extra
 * MSG_JUMP_TYPE (route /WorkTableRouter/framcontrwk/FrameNotitleActivity): 86404 the schedule
 * management, 94599 the service packages, 94600 the health management (its orders), 94601 the
 * follow-up plans. A type without a page here closes the host.
 */
public class FrameNotitleActivity extends SupportActivity {
    public static final int SCHEDULE_MANAGER = 86404;
    public static final int SERVICE_PACKAGES = 94599;
    public static final int HEALTH_MANAGE = 94600;
    public static final int FOLLOW_UP_PLANS = 94601;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        SupportFragment page;
        switch (getIntent().getIntExtra("MSG_JUMP_TYPE", 0)) {
            case SCHEDULE_MANAGER:
                page = ScheManagerFragment.Companion.newInstance();
                break;
            case SERVICE_PACKAGES:
                page = new SerPkgFragment();
                break;
            case HEALTH_MANAGE:
                page = HealthyManageEnterFragment.newInstance(0);
                break;
            case FOLLOW_UP_PLANS:
                page = new FollowUpPlanFragment();
                break;
            default:
                finish();
                return;
        }
        loadRootFragment(android.R.id.content, page);
    }
}
