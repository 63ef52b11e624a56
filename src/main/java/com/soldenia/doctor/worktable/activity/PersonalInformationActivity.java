/*
 * Picks the root fragment from the boolean extra verName, which is false when absent, and loads it
 * into the content view.
 */
package com.soldenia.doctor.worktable.activity;

import android.os.Bundle;

import com.soldenia.doctor.worktable.PersonalInformationFragment;
import com.soldenia.doctor.worktable.fragment.v2.VerNameFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host of the personal information and its editors (route
 * /WorkTableRouter/mineperson/PersonalInformationActivity); with the extra verName, of the
 * real-name verification (VerNameFragment), which closes its host when done.
 */
public class PersonalInformationActivity extends SupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragments come back from the saved state, so the root is loaded only
        // on first creation. Loading it again would stack a second root.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, getIntent().getBooleanExtra("verName", false)
                    ? VerNameFragment.getInstance() : new PersonalInformationFragment());
        }
    }
}
