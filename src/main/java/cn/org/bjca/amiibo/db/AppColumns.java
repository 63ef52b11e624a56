/*
 * Names the table prefix and columns of the per-app account table that AppDao and SignetDbHelper
 * create. The full table name is TABLE_APP followed by the configured APP_ID, for example
 * "appId123" when APP_ID is "123". Each constant appears both in the CREATE TABLE text and in
 * queries. Because existing tables are never altered, a renamed or added constant only takes
 * effect in tables created afterwards.
 */
package cn.org.bjca.amiibo.db;

public class AppColumns {
    /**
     * Only a prefix; callers complete the table name by appending the app ID.
     */
    public static final String TABLE_APP="appId";
    /**
     * 主要作为数据库表的主键
     */
    public static final String COL_MSSP_ID = "_MSSP_ID";


    //PIN 管理
    public static final String COL_RANDOM_PIN = "_RANDOM_PIN";

    //Cert_Info 管理
    public static final String COL_RSA_SIGN_CERT = "_RSA_SIGN_CERT";
    public static final String COL_RSA_AUTH_CERT = "_RSA_AUTH_CERT";
    public static final String COL_SM2_SIGN_CERT = "_SM2_SIGN_CERT";
    public static final String COL_SM2_AUTH_CERT = "_SM2_AUTH_CERT";

    //离线签名证书
    public static final String COL_RSA_OFFLINE_SIGN_CERT = "_RSA_OFFLINE_SIGN_CERT";
    public static final String COL_RSA_OFFLINE_AUTH_CERT = "_RSA_OFFLINE_AUTH_CERT";
    public static final String COL_SM2_OFFLINE_SIGN_CERT = "_SM2_OFFLINE_SIGN_CERT";
    public static final String COL_SM2_OFFLINE_AUTH_CERT = "_SM2_OFFLINE_AUTH_CERT";


    public static final String COL_HANDWRITE_IMG = "_HANDWRITE_IMG";
    //当前登陆用户信息
    public static final String COL_USER_NAME = "_USER_NAME";
    public static final String COL_ID_CARD_NUM = "_ID_CARD_NUM";
    public static final String COL_USER_PHONE = "_USER_PHONE";
    //指纹
    public static final String COL_FINGER_IV = "_FINGER_IV";
    public static final String COL_FINGER_ENC_RESULT = "_FINGER_ENC_RESULT";

    /**
     * insertAppId checks this column to decide whether an account row already exists.
     */
    public static final String COL_TOKEN = "_TOKEN";

    public static final String COL_RSA_SIGN_RANDOM = "_RSA_SIGN_RANDOM";
    public static final String COL_RSA_AUTH_RANDOM = "_RSA_AUTH_RANDOM";
    public static final String COL_SM2_SIGN_RANDOM = "_SM2_SIGN_RANDOM";
    public static final String COL_SM2_AUTH_RANDOM = "_SM2_AUTH_RANDOM";

    //离线签名Random
    public static final String COL_RSA_OFFLINE_SIGN_RANDOM = "_RSA_OFFLINE_SIGN_RANDOM";
    public static final String COL_RSA_OFFLINE_AUTH_RANDOM = "_RSA_OFFLINE_AUTH_RANDOM";
    public static final String COL_SM2_OFFLINE_SIGN_RANDOM = "_SM2_OFFLINE_SIGN_RANDOM";
    public static final String COL_SM2_OFFLINE_AUTH_RANDOM = "_SM2_OFFLINE_AUTH_RANDOM";

    public static final String COL_PRIVACY_READ_STATUS = "_PRIVACY_READ_STATUS";// 是否已经读过隐私条款

}
