/*
 * Resets the shared test state and the routing library's static flags and route tables, then runs
 * the real application start. This way each Robolectric test's new Application begins as on a cold
 * launch.
 */
package com.soldenia.doctor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app under tests. Robolectric makes a new Application for each test but keeps the static
 * state of libraries; ARouter's is reset here so that it is set up on the new Application, as a
 * fresh process would. It also starts the replacement server before the app reads its setting, and puts the server and
 * the app's process-wide state back to where a first start finds them (AppTestSupport.reset).
 */
public class TestDoctorApplication extends DoctorApplication {
    @Override
    public void onCreate() {
        // This must run before super.onCreate, because the app reads its server setting during
        // that call.
        AppTestSupport.reset();
        try {
            // Both the public facade and its inner class keep their own hasInit flag, so both are
            // cleared. If either stayed true, init would be skipped on the new Application.
            setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
            setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
            // Warehouse.clear empties the statically held route tables, so the next init fills
            // them afresh.
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            // A missing class, field or method stops the test run here instead of letting routing
            // fail later.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Sets a static field by reflection, even a private one. The value must fit the field's type,
     * or set throws.
     */
    private static void setStatic(String cls, String name, Object value) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
