/*
 * Keeps one shared SQLiteOpenHelper for the database file named by dbName. When that file is first
 * created, it builds a certificate table named "appId" plus a suffix read from the config key
 * APP_ID_SOFT_CERT. getInstance must run before the first open, because onCreate reads the suffix
 * that getInstance sets. The helper is built only once, but every getInstance call overwrites the
 * suffix.
 */
package cn.org.bjca.amiibo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.org.bjca.amiibo.util.ConfigReader;

/**
 * 证书管理数据库辅助类
 *
 */
public class CertDbHelper extends SQLiteOpenHelper {
	private static String dbName = "soft_cert.db";

	private static CertDbHelper instance;

	/**
	 * Static and overwritten by each getInstance call, so the most recent caller's config value
	 * names the table that onCreate creates.
	 */
	private static String tableSuffix;

	/**
	 * Passed to SQLiteOpenHelper as the schema version; onUpgrade has no body, so raising this
	 * number migrates nothing.
	 */
	private static final int version = 1;

	/**
	 * 创建数据库辅助类，开启一个新的数据库
	 * 
	 * @param context
	 */
	private CertDbHelper(Context context) {
		// The application context is passed instead of the caller's context, so the long-lived
		// singleton does not keep a reference to the caller's own context.
		super(context.getApplicationContext(), dbName, null, version);
	}

	public synchronized static CertDbHelper getInstance(Context context) {
		if (instance == null)
			instance = new CertDbHelper(context);
		tableSuffix = ConfigReader.getValue(context, "APP_ID_SOFT_CERT");
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			try {
			StringBuilder builder = new StringBuilder();
    		builder.append("CREATE TABLE  IF NOT EXISTS appId" + tableSuffix + "(");
    		builder.append("_CERT_SN VARCHAR(256) PRIMARY KEY,");
    		builder.append("_CERT_TYPE VARCHAR(32),");
    		builder.append("_SIGN_PUB_KEY VARCHAR(256),");
    		builder.append("_SIGN_PRI_KEY VARCHAR(256),");
    		builder.append("_EN_PRI_KEY VARCHAR(256),");
    		builder.append("_EN_CERT TEXT,");
    		builder.append("_SIGN_CERT TEXT,");
    		builder.append("_CERT_CHAIN TEXT");
    		builder.append(")");
	    	String sql = String.valueOf(builder);
	    	db.execSQL(sql);
		} catch (Exception e) {

		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
