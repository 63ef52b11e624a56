// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import cn.org.bjca.anysign.android.api.core.AnySignMemcache;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.CommentSigner;
import cn.org.bjca.anysign.android.api.core.Signature;

public class ActivityUtil {
    /** After a passed identity check: opens the comment with that id ("sps" jobs); seal jobs carry on in their own screen. */
    public static void continueSign(Context context, int mode, String businessType) {
        if (!"sps".equals(businessType)) {
            return;
        }
        AnySignMemcache memcache = AnySignMemcache.getInstance();
        for (Signature s : memcache.getCommentObjs()) {
            if (s instanceof CommentObj && s.Cid == mode) {
                CommentSigner signer = CommentSigner.getInstance(memcache);
                signer.setContext(context);
                signer.setCommentId(mode);
                signer.startSign();
                if (context instanceof Activity && signer.getView() != null) {
                    ((Activity) context).setContentView(signer.getView());
                }
                return;
            }
        }
    }

    /** Full screen without system bars, screen kept on, for the double view. */
    public static void setupWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
