package cn.org.bjca.amiibo.api2;

/**
 * The CertParams constants of AmiiboConstants under their own name.
 */
public interface CertParams extends AmiiboConstants.CertParams {
}
