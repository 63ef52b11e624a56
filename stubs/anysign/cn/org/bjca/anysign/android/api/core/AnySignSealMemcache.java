// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyObject;

import java.util.ArrayList;
import java.util.List;

/** The seal signing job in memory: its identity checks and the result listener. */
public class AnySignSealMemcache {
    private static final AnySignSealMemcache INSTANCE = new AnySignSealMemcache();
    private final List<IdentifyObject> identifyObjs = new ArrayList<>();
    private OnSealSignResultListener listener;

    public static AnySignSealMemcache getInstance() {
        return INSTANCE;
    }

    public List<IdentifyObject> getIdenfityObjs() {
        return identifyObjs;
    }

    public OnSealSignResultListener getOnSignatureResultListener() {
        return listener;
    }

    public void setOnSignatureResultListener(OnSealSignResultListener listener) {
        this.listener = listener;
    }
}
