package cn.org.bjca.amiibo.api2;

/**
 * The EventCode constants of AmiiboConstants under their own name.
 */
public interface EventCode extends AmiiboConstants.EventCode {
}
