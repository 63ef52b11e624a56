package cn.org.bjca.amiibo.api2;

/**
 * The StatusCode constants of AmiiboConstants under their own name.
 */
public interface StatusCode extends AmiiboConstants.StatusCode {
}
