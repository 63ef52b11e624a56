package cn.org.bjca.amiibo.api2;

/**
 * The ApiPaths constants of AmiiboConstants under their own name.
 */
public interface ApiPaths extends AmiiboConstants.ApiPaths {
}
