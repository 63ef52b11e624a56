package com.eltavel.lib.byhim;

import android.os.Bundle;

import com.eltavel.lib.byhim.fragment.ByNodeNoticeListFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host of the message pages, chosen by the int extra MSG_JUMP_TYPE: 86406 the message notices,
 * 6400 the health-management (service package) notices.
 */
public class FrameContrActivity extends SupportActivity {
    public static final int MSG_NOTICE = 86406;
    public static final int SERVICE_PKG_NOTICE = 6400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        int type = getIntent().getIntExtra("MSG_JUMP_TYPE", 0);
        String serviceType = type == SERVICE_PKG_NOTICE ? "JKGL" : type == MSG_NOTICE ? "ALL_MSG_D" : null;
        if (serviceType == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ByNodeNoticeListFragment.getInstance(serviceType))
                .commitNow();
    }
}
