// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyObject;

import java.util.ArrayList;
import java.util.List;

/** The signing job in memory: its comments, identity checks and the result listener. */
public class AnySignMemcache {
    private static final AnySignMemcache INSTANCE = new AnySignMemcache();
    private final List<Signature> commentObjs = new ArrayList<>();
    private final List<IdentifyObject> identifyObjs = new ArrayList<>();
    private OnSignatureResultListener listener;

    public static AnySignMemcache getInstance() {
        return INSTANCE;
    }

    public List<Signature> getCommentObjs() {
        return commentObjs;
    }

    public List<IdentifyObject> getIdenfityObjs() {
        return identifyObjs;
    }

    public OnSignatureResultListener getOnSignatureResultListener() {
        return listener;
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.listener = listener;
    }
}
