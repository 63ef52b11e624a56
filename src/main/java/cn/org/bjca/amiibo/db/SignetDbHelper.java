/*
 * Opens signet.db through a single shared SQLiteOpenHelper and creates the account table when the
 * file is first created. The table name uses the APP_ID read from configuration on the latest
 * getInstance call, so only that app's table is made here. AppDao.createTable builds tables for
 * other app IDs using the same column list. Version 2 has no upgrade steps.
 */
package cn.org.bjca.amiibo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.org.bjca.amiibo.util.ConfigReader;

public class SignetDbHelper extends SQLiteOpenHelper {
    private static SignetDbHelper instance;
    /**
     * Raising this value triggers onUpgrade, which does nothing, so existing tables keep their
     * columns.
     */
    private static final int DB_VERSION = 2;
    private static String DB_NAME = "signet.db";
    /**
     * Refreshed on every getInstance call, separately from AppDao's own copy.
     */
    private static String APP_ID;

    private SignetDbHelper(Context context) {
        // The database file is opened or created only later, when a database is first requested
        // from the helper.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls share one helper; the context from the first
     * call is the one given to SQLiteOpenHelper.
     */
    public static synchronized SignetDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SignetDbHelper(context);
        }
        APP_ID = ConfigReader.getValue(context, "APP_ID");
        return instance;
    }


    /**
     * Runs only when signet.db does not yet exist, as part of the helper's creation step.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder(64);

        try {
            // The column list must stay identical to AppDao.createTable, so that tables built by
            // either path match.
            sb.append("CREATE TABLE  IF NOT EXISTS "+AppColumns.TABLE_APP + APP_ID + "(");
            sb.append(AppColumns.COL_MSSP_ID + " VARCHAR(128) PRIMARY KEY,");
            sb.append(AppColumns.COL_TOKEN + " VARCHAR(256),");
            sb.append(AppColumns.COL_RSA_SIGN_RANDOM + " VARCHAR(256),");
            sb.append(AppColumns.COL_RSA_AUTH_RANDOM + " VARCHAR(256),");
            sb.append(AppColumns.COL_SM2_SIGN_RANDOM + " VARCHAR(256),");
            sb.append(AppColumns.COL_SM2_AUTH_RANDOM + " VARCHAR(256),");
            sb.append(AppColumns.COL_RANDOM_PIN + " VARCHAR(256),");

            sb.append(AppColumns.COL_RSA_SIGN_CERT + " TEXT,");
            sb.append(AppColumns.COL_RSA_AUTH_CERT + " TEXT,");
            sb.append(AppColumns.COL_SM2_SIGN_CERT + " TEXT,");
            sb.append(AppColumns.COL_SM2_AUTH_CERT + " TEXT,");

            sb.append(AppColumns.COL_HANDWRITE_IMG + " TEXT,");
            sb.append(AppColumns.COL_USER_NAME + " VARCHAR(32),");
            sb.append(AppColumns.COL_ID_CARD_NUM + " VARCHAR(32),");
            sb.append(AppColumns.COL_USER_PHONE + " VARCHAR(16),");
            sb.append(AppColumns.COL_FINGER_IV + " VARCHAR(128),");
            sb.append(AppColumns.COL_FINGER_ENC_RESULT + " VARCHAR(128),");

            sb.append(AppColumns.COL_RSA_OFFLINE_SIGN_RANDOM + " VARCHAR(256),");
            sb.append(AppColumns.COL_RSA_OFFLINE_AUTH_RANDOM + " VARCHAR(256),");
            sb.append(AppColumns.COL_SM2_OFFLINE_SIGN_RANDOM + " VARCHAR(256),");
            sb.append(AppColumns.COL_SM2_OFFLINE_AUTH_RANDOM + " VARCHAR(256),");

            sb.append(AppColumns.COL_RSA_OFFLINE_SIGN_CERT + " TEXT,");
            sb.append(AppColumns.COL_RSA_OFFLINE_AUTH_CERT + " TEXT,");
            sb.append(AppColumns.COL_SM2_OFFLINE_SIGN_CERT + " TEXT,");
            sb.append(AppColumns.COL_SM2_OFFLINE_AUTH_CERT + " TEXT,");
            sb.append(AppColumns.COL_PRIVACY_READ_STATUS + " VARCHAR(32))");

            db.execSQL(String.valueOf(sb));
        } catch (Exception e) {
            // A failure is swallowed, so database creation completes without the table, and
            // AppDao.createTable makes the table on first use.
            return;
        }
    }

    /**
     * Empty, so a version change runs no migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
