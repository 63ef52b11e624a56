/*
 * Builds one message screen from the MSG_JUMP_TYPE extra. The type decides whether the add-friend
 * entry shows and which fragment fills frameContent, and any other type closes the activity at
 * once.
 */
package com.eltavel.lib.byhim;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltavel.lib.byhim.activity.AddFriendActivity;
import com.eltavel.lib.byhim.fragment.AddFriendFragment;
import com.eltavel.lib.byhim.fragment.ByNodeNoticeListFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host of the message pages, chosen by the int extra MSG_JUMP_TYPE: 86406 the message notices
 * (with the 添加好友 entry), 6400 the health-management (service package) notices, 5395 the friend
 * page that a friend notice (310, 311) opens.
 */
public class FrameContrActivity extends SupportActivity {
    public static final int MSG_NOTICE = 86406;
    public static final int SERVICE_PKG_NOTICE = 6400;
    public static final int FRIEND_PAGE = 5395;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which matches none of the three types.
        int type = getIntent().getIntExtra("MSG_JUMP_TYPE", 0);
        setContentView(R.layout.im_frame_contr_activity);
        View addFriend = findViewById(R.id.frameAddFriend);
        // Visibility and click are set on every create, before the saved-state check, so they
        // still hold after a recreation.
        addFriend.setVisibility(type == MSG_NOTICE ? View.VISIBLE : View.GONE);
        addFriend.setOnClickListener(v -> AddFriendActivity.startSelf(this));
        // After a recreation the fragment manager restores the fragment already shown, so adding
        // it again would stack a second copy.
        if (savedInstanceState != null) return;
        Fragment page = type == FRIEND_PAGE ? AddFriendFragment.getInstance()
                : type == SERVICE_PKG_NOTICE ? ByNodeNoticeListFragment.getInstance("JKGL")
                : type == MSG_NOTICE ? ByNodeNoticeListFragment.getInstance("ALL_MSG_D") : null;
        // An unknown type has no page, so the screen closes instead of staying blank.
        if (page == null) {
            finish();
            return;
        }
        // commitNow runs the replace before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContent, page)
                .commitNow();
    }
}
