package cn.org.bjca.amiibo.api2;

/**
 * The CityCode constants of AmiiboConstants under their own name.
 */
public interface CityCode extends AmiiboConstants.CityCode {
}
