package cn.org.bjca.amiibo.api2;

/**
 * The ErrorCodes constants of AmiiboConstants under their own name.
 */
public interface ErrorCodes extends AmiiboConstants.ErrorCodes {
}
