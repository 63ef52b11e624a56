package cn.org.bjca.amiibo.api2;

/**
 * The BundleKeys constants of AmiiboConstants under their own name.
 */
public interface BundleKeys extends AmiiboConstants.BundleKeys {
}
