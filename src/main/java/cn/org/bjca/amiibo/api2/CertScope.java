package cn.org.bjca.amiibo.api2;

/**
 * The CertScope constants of AmiiboConstants under their own name.
 */
public interface CertScope extends AmiiboConstants.CertScope {
}
