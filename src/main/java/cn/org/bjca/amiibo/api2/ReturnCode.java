package cn.org.bjca.amiibo.api2;

/**
 * The ReturnCode constants of AmiiboConstants under their own name.
 */
public interface ReturnCode extends AmiiboConstants.ReturnCode {
}
