package cn.org.bjca.amiibo;

/**
 * Build constants for the application; DEBUG false marks a release build.
 */
public final class BuildConfig2 {
    public static final String APPLICATION_ID = "cn.org.bjca.amiibo";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
