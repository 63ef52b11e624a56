package cn.org.bjca.signet.coss.impl.crypto;

import android.content.Context;

import java.util.List;

/**
 * 记下用户的证书状态：prefs 的 certStateList_&lt;msspId&gt;，最新的在前。
 */
public class CertStateUtil {
    public static void save(Context context, String msspId, String state) {
        String key = "certStateList_" + msspId;
        List<String> states = JsonUtils.fromJsonList(PrefsUtil.getString(context, key, ""), String.class);
        states.remove(state);
        states.add(0, state);
        PrefsUtil.put(context, key, JsonUtils.toJson(states));
    }
}
