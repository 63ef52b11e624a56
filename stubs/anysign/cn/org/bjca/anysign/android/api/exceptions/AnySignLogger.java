// Stand-in for the BJCA AnySign signing SDK (not served by any registry): a small working version of the members the app's AnySign files call.
package cn.org.bjca.anysign.android.api.exceptions;

import android.util.Log;

public class AnySignLogger {
    public static void w_full(String message) {
        Log.w("AnySign", message);
    }
}
