/*
 * startSelf copies the caller's Bundle into the intent, and onCreate passes those extras on to the
 * fragment unchanged.
 */
package com.eltavel.module.verlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltavel.module.verlogin.fragment.SetHosNameFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 创建医院 / 添加科室: hosts SetHosNameFragment with the extras it was started with as the
 * fragment's arguments (OTHER_KESHI_KEY, HOSPITAL_ID, DEPT_*).
 */
public class SetHosNameActivity extends SupportActivity {

    public static void startSelf(Context context, Bundle args) {
        context.startActivity(new Intent(context, SetHosNameActivity.class).putExtras(args));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            SetHosNameFragment fragment = SetHosNameFragment.newInstance();
            Bundle args = getIntent().getExtras();
            // With no extras, the fragment gets an empty Bundle instead of null arguments.
            fragment.setArguments(args == null ? new Bundle() : args);
            // commitNow puts the fragment in place before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commitNow();
        }
    }
}
