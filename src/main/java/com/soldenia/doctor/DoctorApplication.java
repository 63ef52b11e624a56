/*
 * onCreate runs the setup in a fixed order. utilcode comes first, so its helpers work for every
 * later step; then VertifyDataUtil, then the route cache, which must be written before
 * ARouter.init reads routes. Push registration comes last, because it needs ARouter to find the
 * callback. The callback is fetched once and shared by both push handlers.
 */
package com.soldenia.doctor;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.blankj.utilcode.util.Utils;
import com.soldenia.common.byh.inter.IPushSaveCallback;
import com.soldenia.common.byh.util.VertifyDataUtil;
import com.soldenia.push.config.IPushCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The app: sets up utilcode, the session store and ARouter before the first screen, and hands
 * the push service's messages and notification taps to the app's push callback.
 */
public class DoctorApplication extends Application {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        VertifyDataUtil.getInstance(this);
        cacheRoutesFromClassPath(this);
        ARouter.init(this);
        registerPush();
    }

    /** The push callback (the IPushSaveCallback provider) shows, saves and routes each push. */
    private void registerPush() {
        // The provider is looked up by the IPushSaveCallback interface and cast to IPushCallback.
        // If ARouter finds none, callback is null and the first push handled fails.
        IPushCallback callback = (IPushCallback) ARouter.getInstance().navigation(IPushSaveCallback.class);
        PushAgent agent = PushAgent.getInstance(this);
        agent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // Overriding this hands every notification push to the callback instead of the
                // handler's default notification.
                callback.dealWithNotificationMessage(context, msg);
            }
        });
        agent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                callback.receiverNotifyMsg(msg, context);
            }
        });
    }

    /**
     * ARouter looks for its route tables in the APK's dex files. Where the classes come from a
     * class path instead (a JVM host), they are listed here and handed to ARouter's own cache.
     */
    private static void cacheRoutesFromClassPath(Context context) {
        Set<String> names = new HashSet<>();
        try {
            ClassLoader loader = DoctorApplication.class.getClassLoader();
            // Lists every class-path directory that holds the route package. Each .class name
            // loses its 6-character suffix; for example, ARouter$$Root$$app.class becomes
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            for (Enumeration<URL> e = loader.getResources(ROUTES); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    for (String f : files == null ? new String[0] : files) {
                        if (f.endsWith(".class")) names.add(ROUTES.replace('/', '.') + "." + f.substring(0, f.length() - 6));
                    }
                }
            }
            // Finds jars through the one that holds ARouter's own root class, and keeps only that
            // jar's entries under the route package.
            URL own = loader.getResource(ROUTES + "/ARouter$$Root$$arouterapi.class");
            if (own != null && "jar".equals(own.getProtocol())) {
                JarFile jar = ((JarURLConnection) own.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith(ROUTES + "/") && n.endsWith(".class")) names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                }
            }
        } catch (Exception ignored) {
            // Any failure caches nothing, so ARouter keeps its own lookup.
            return;
        }
        if (names.isEmpty()) return;
        // isNewVersion reads the installed version and updateVersion stores it, so ARouter.init
        // does not see a new version and can read this set.
        PackageUtils.isNewVersion(context);
        PackageUtils.updateVersion(context);
        // commit writes before returning, so the set is stored when ARouter.init runs right after.
        context.getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", names).commit();
    }
}
