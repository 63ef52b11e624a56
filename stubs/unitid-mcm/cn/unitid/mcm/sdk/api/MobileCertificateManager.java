/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 * The mobile RA that initConfig names is not reachable from here: the RA calls go to the
 * replacement server of the app's one server setting instead.
 */
package cn.unitid.mcm.sdk.api;

import android.content.Context;

import cn.unitid.mcm.sdk.data.entity.BindResult;
import cn.unitid.mcm.sdk.data.response.InitResult;
import cn.unitid.mcm.sdk.listener.InitResultListener;

public class MobileCertificateManager {
    private static final MobileCertificateManager INSTANCE = new MobileCertificateManager();
    Context context;
    private String appKey;
    private boolean authorized;

    public static MobileCertificateManager getInstance() {
        return INSTANCE;
    }

    public void initConfig(Context context, String serverUrl, String appKey, String appSecret) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.authorized = false;
    }

    /** Authorizes the app; it needs initConfig first. */
    public void initService(InitResultListener listener) {
        if (context == null || appKey == null || appKey.isEmpty()) {
            listener.onResult(new InitResult(false, "SDK未配置"));
            return;
        }
        authorized = true;
        listener.onResult(new InitResult(true, "初始化成功"));
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /** Binds the phone's certificates to the user; status 0 when bound. */
    public BindResult bind(String userId) {
        if (!authorized || userId == null || userId.isEmpty()) return new BindResult(1);
        SkfService.prefs().edit().putString("userId", userId).commit();
        return new BindResult(0);
    }
}
