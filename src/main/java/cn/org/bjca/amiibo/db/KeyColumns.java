/*
 * Names a table prefix and columns for certificate data: type, the sign certificate with its
 * private and public keys, the _EN_ certificate and private key, a chain and _CERT_SN.
 */
package cn.org.bjca.amiibo.db;

public class KeyColumns {
    public static final String TABLE_APP="appId";
    public static final String COL_CERT_TYPE = "_CERT_TYPE";

    public static final String COL_SIGN_CERT = "_SIGN_CERT";
    public static final String COL_SIGN_PRI_KEY = "_SIGN_PRI_KEY";
    public static final String COL_SIGN_PUB_KEY = "_SIGN_PUB_KEY";

    public static final String COL_EN_CERT = "_EN_CERT";
    public static final String COL_EN_PRI_KEY = "_EN_PRI_KEY";

    public static final String COL_CERT_CHAIN = "_CERT_CHAIN";
    public static final String COL_CERT_SN = "_CERT_SN";
}
