/*
 * Stand-in for Alibaba networksdk's anet.channel.util.Utils (it comes with Umeng push, which no
 * registry serves): the application context, handed on to the app's own holder.
 */
package anet.channel.util;

import android.content.Context;

public class Utils {
    public static Context getAppContext() {
        return com.blankj.utilcode.util.Utils.getApp();
    }
}
