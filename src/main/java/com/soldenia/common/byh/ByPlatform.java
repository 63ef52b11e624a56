/*
 * Answers which platform the build runs as by comparing fixed or configured codes with
 * ByConfiguration.getPlatformCode(), and, through Resources, picks one int per platform in a chain
 * of add calls. The has methods all go through is(), so each one asks the configuration again on
 * every call. hasLoginHt() looks instead at the logged-in app code from VertifyDataUtil.
 */
package com.soldenia.common.byh;

import com.soldenia.common.byh.util.VertifyDataUtil;

import java.util.Collections;
import java.util.List;

/**
 * Which platform this build is for, from ByConfiguration.getPlatformCode(): By, Yd, Ht, Lyt,
 * Nde, Yc, Zdy or XaJde. createResources() picks a value per platform, e.g.
 * createResources().addBy(0).addNde(8).toInt() is 8 on Nde and 0 on By.
 */
public class ByPlatform {
    /**
     * Fixed platform codes. By, Ht and Zdy take their codes from ByConfiguration instead, so those
     * three can differ per configuration.
     */
    public static final String YD_NODE = "YD";
    public static final String NDE_NODE = "NCEFY";
    public static final String LYT_NODE = "LYCITYYS";
    public static final String YC_NODE = "YCRMYY";
    public static final String XAJDE_NODE = "XAJDEFY";

    /**
     * Exact, case-sensitive match: a platform code of "yd" answers false for hasYd().
     */
    private static boolean is(String node) {
        return node.equals(ByConfiguration.getPlatformCode());
    }

    public static boolean hasBy() {
        return is(ByConfiguration.getByNode());
    }

    public static boolean hasYd() {
        return is(YD_NODE);
    }

    public static boolean hasHt() {
        return is(ByConfiguration.getHtNode());
    }

    public static boolean hasLyt() {
        return is(LYT_NODE);
    }

    public static boolean hasNde() {
        return is(NDE_NODE);
    }

    public static boolean hasYc() {
        return is(YC_NODE);
    }

    public static boolean hasZdy() {
        return is(ByConfiguration.getZdyNode());
    }

    public static boolean hasXaJde() {
        return is(XAJDE_NODE);
    }

    /** The app codes of the hospitals served by the Ht platform. */
    public static List<String> getHtAppCode() {
        // A one-item list holding the configured Ht code, so hasLoginHt() is a plain membership
        // test against it.
        return Collections.singletonList(ByConfiguration.getHtNode());
    }

    /** Whether the logged-in doctor belongs to an Ht hospital, whatever the build's platform. */
    public static boolean hasLoginHt() {
        return getHtAppCode().contains(VertifyDataUtil.getInstance().getAppCode());
    }

    /**
     * A fresh Resources each time, because it keeps the chosen value as state.
     */
    public static Resources createResources() {
        return new Resources();
    }

    /** Collects one value per platform and answers the one of this build's platform. */
    public static class Resources {
        /**
         * Stays 0 when no add call matched the build's platform, e.g. addBy(3).toInt() on Yd is 0.
         */
        private int value;

        private Resources put(boolean platform, int v) {
            // Only the add of the build's platform writes; if it is called twice, the later value
            // wins.
            if (platform) value = v;
            return this;
        }

        public Resources addBy(int v) {
            return put(hasBy(), v);
        }

        public Resources addYd(int v) {
            return put(hasYd(), v);
        }

        public Resources addHt(int v) {
            return put(hasHt(), v);
        }

        public Resources addLyt(int v) {
            return put(hasLyt(), v);
        }

        public Resources addNde(int v) {
            return put(hasNde(), v);
        }

        public Resources addYc(int v) {
            return put(hasYc(), v);
        }

        public Resources addZdy(int v) {
            return put(hasZdy(), v);
        }

        public Resources addXaJde(int v) {
            return put(hasXaJde(), v);
        }

        public int toInt() {
            return value;
        }
    }
}
