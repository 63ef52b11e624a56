package com.soldenia.doctor.worktable.activity;

import android.os.Bundle;

import com.soldenia.doctor.worktable.fragment.ScheManagerFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host of the worktable pages without a title of their own, chosen by the int extra
 * MSG_JUMP_TYPE (route /WorkTableRouter/framcontrwk/FrameNotitleActivity): 86404 the schedule
 * management. A type without a page here closes the host.
 */
public class FrameNotitleActivity extends SupportActivity {
    public static final int SCHEDULE_MANAGER = 86404;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        int type = getIntent().getIntExtra("MSG_JUMP_TYPE", 0);
        if (type != SCHEDULE_MANAGER) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ScheManagerFragment.Companion.newInstance())
                .commitNow();
    }
}
