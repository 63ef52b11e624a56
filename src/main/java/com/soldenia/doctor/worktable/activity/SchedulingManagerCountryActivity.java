/*
 * Shows ScheManagerFragment as the whole content of this screen.
 */
package com.soldenia.doctor.worktable.activity;

import android.os.Bundle;

import com.soldenia.doctor.worktable.fragment.ScheManagerFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The schedule management (route /WorkTableRouter/acount/SchedulingManagerCountryActivity), opened
 * by a schedule-change notice (309).
 */
public class SchedulingManagerCountryActivity extends SupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager brings the fragment back, so the replace runs only on
        // first creation. commitNow applies it at once.
        if (savedInstanceState != null) return;
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ScheManagerFragment.Companion.newInstance())
                .commitNow();
    }
}
