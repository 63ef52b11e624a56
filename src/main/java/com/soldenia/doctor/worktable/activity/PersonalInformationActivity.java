package com.soldenia.doctor.worktable.activity;

import android.os.Bundle;

import com.soldenia.doctor.worktable.PersonalInformationFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host of the personal information and its editors (route
 * /WorkTableRouter/mineperson/PersonalInformationActivity).
 */
public class PersonalInformationActivity extends SupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, new PersonalInformationFragment());
        }
    }
}
