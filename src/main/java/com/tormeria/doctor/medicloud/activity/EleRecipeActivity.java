/*
 * Hosts one of two prescription-list fragments in the elerecipe_parent container, chosen in
 * goStart by ByPlatform.hasLoginHt(). When that check is false, goStart also makes the status and
 * navigation bars transparent with dark status-bar icons on API 23 and up. onResume and onRestart
 * reapply the same window styling whenever Constants.isHt() is false. The two checks are separate
 * calls, so the styling in the lifecycle callbacks does not follow from which fragment was loaded.
 */
package com.tormeria.doctor.medicloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tormeria.doctor.medicloud.R;
import com.tormeria.doctor.medicloud.activity.news.CommonEleRecipeListFragment;
import com.tormeria.doctor.medicloud.fragment.NewEleRecipeListFragment;
import com.soldenia.common.base.rmvp.BaseActivity;
import com.soldenia.common.byh.ByPlatform;
import com.norbetro.Constants;

public class EleRecipeActivity extends BaseActivity {

    /**
     * Starts the screen with no extras, so the fromZK flag read in goStart falls back to false.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, EleRecipeActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mediccloud_elerecipe;
    }

    @Override
    public void goStart() {
        // This branch decides both which fragment loads and whether goStart styles the window;
        // only the other branch reads the intent.
        if (ByPlatform.hasLoginHt()) {
            loadRootFragment(R.id.elerecipe_parent, new NewEleRecipeListFragment());
        } else {
            // The light status-bar flag needs API 23 (M), hence the guard; the translucent flags
            // are cleared first because they would stop the transparent bar colours set below from
            // taking effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
            // If reading the extra or building the fragment throws, the catch still loads a
            // fragment with fromZK false so the container gets content.
            try {
                boolean fromZK = getIntent().getBooleanExtra("fromZK",false);
                loadRootFragment(R.id.elerecipe_parent, new CommonEleRecipeListFragment(fromZK));
            } catch (Exception e) {
                loadRootFragment(R.id.elerecipe_parent, new CommonEleRecipeListFragment(false));
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same styling as goStart, but gated on Constants.isHt() rather than
        // ByPlatform.hasLoginHt(), and run each time the screen returns to the foreground.
        if (!Constants.isHt()&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onResume after onRestart, so on return from the background this styling
        // runs twice with the same values.
        if (!Constants.isHt()&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
