/*
 * Opens the add-friend page as an activity whose only content is AddFriendFragment, placed in the
 * window's content view.
 */
package com.eltavel.lib.byhim.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltavel.lib.byhim.fragment.AddFriendFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 添加好友: hosts AddFriendFragment.
 */
public class AddFriendActivity extends SupportActivity {

    /**
     * No new-task flag is set, so the context is expected to be an Activity.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, AddFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // the first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, AddFriendFragment.getInstance())
                    .commitNow();
        }
    }
}
