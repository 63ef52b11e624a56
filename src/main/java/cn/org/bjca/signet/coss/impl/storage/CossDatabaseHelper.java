/*
 * Opens signet_coss.db at schema version 4 through one shared helper and keeps coss_userinfos,
 * keyed by _MSSP_ID, in its ten-column layout. A new file gets the table from onCreate. A file
 * below version 4 goes through onUpgrade to migrateTable, which either recreates an empty table or
 * copies the existing rows into the new layout.
 */
package cn.org.bjca.signet.coss.impl.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CossDatabaseHelper extends SQLiteOpenHelper {
	private static CossDatabaseHelper instance;
    //如果需要更改表结构，请在下面继续操作
	private void migrateTable(SQLiteDatabase db) {
		int count = 0;
		// The COUNT query needs coss_userinfos to exist already, and the row count decides between
		// dropping the table and copying its rows.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM coss_userinfos", null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();

		String sql  ="CREATE TABLE  IF NOT EXISTS coss_userinfos("
				+ "_MSSP_ID TEXT PRIMARY KEY,"
				+ "_KEY_ID TEXT,"
				+ "_TOKEN TEXT," +
				"_SM2_SIGN_RANDOM TEXT," +
				"_SM2_SIGN_CERT TEXT," +
				"_USER_NAME TEXT," +
				"_USER_PHONE TEXT," +
				"_FINGER_IV TEXT," +
				"_FINGER_ENC_RESULT TEXT,_ALGO_VERSION TEXT DEFAULT '2')";

		// With no rows there is nothing to keep, so the table is dropped and the closing execSQL
		// of sql recreates it.
		if(count <= 0) {
			String dropSQL = "DROP TABLE coss_userinfos";
			db.execSQL(dropSQL);
		}else {
			//temp table
			String sql1 = "ALTER TABLE coss_userinfos RENAME TO temp_coss_userinfos";
			db.execSQL(sql1);
			String sql2 = "CREATE TABLE  IF NOT EXISTS coss_userinfos("
					+ "_MSSP_ID TEXT PRIMARY KEY,"
					+ "_KEY_ID TEXT,"
					+ "_TOKEN TEXT," +
					"_SM2_SIGN_RANDOM TEXT," +
					"_SM2_SIGN_CERT TEXT," +
					"_USER_NAME TEXT," +
					"_USER_PHONE TEXT," +
					"_FINGER_IV TEXT," +
					"_FINGER_ENC_RESULT TEXT,_ALGO_VERSION TEXT DEFAULT '2')";
			db.execSQL(sql2);

			// Each copied row gets the literal '1' in _ALGO_VERSION, while rows created later get
			// the default '2'; the old table must already have every column listed here.
			String sql3 = "INSERT INTO coss_userinfos ("
					+ "_MSSP_ID,_KEY_ID,_TOKEN," +
					"_SM2_SIGN_RANDOM," +
					"_SM2_SIGN_CERT," +
					"_USER_NAME," +
					"_USER_PHONE," +
					"_FINGER_IV," +
					"_FINGER_ENC_RESULT,_ALGO_VERSION"
					+ ")"
					+ " SELECT "
					+ "_MSSP_ID,_KEY_ID,_TOKEN," +
					"_SM2_SIGN_RANDOM," +
					"_SM2_SIGN_CERT," +
					"_USER_NAME," +
					"_USER_PHONE," +
					"_FINGER_IV," +
					"_FINGER_ENC_RESULT,'1'"
					+ " FROM temp_coss_userinfos";
			db.execSQL(sql3);

			String sql4 ="DROP TABLE temp_coss_userinfos";
			// In this branch the closing execSQL drops the temporary table instead, since sql2 has
			// already created coss_userinfos.
			sql = sql4;
		}
		db.execSQL(sql);
	}

	public static synchronized CossDatabaseHelper getInstance(Context context){
		if(instance==null){
			instance = new CossDatabaseHelper(context);
		}
		return instance;
	}

	private CossDatabaseHelper(Context context) {
		// Raising this version number is what makes SQLiteOpenHelper call onUpgrade on older
		// files.
		super(context, "signet_coss.db", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE  IF NOT EXISTS coss_userinfos("
				+ "_MSSP_ID TEXT PRIMARY KEY,"
				+ "_KEY_ID TEXT,"
				+ "_TOKEN TEXT," +
				"_SM2_SIGN_RANDOM TEXT," +
				"_SM2_SIGN_CERT TEXT," +
				"_USER_NAME TEXT," +
				"_USER_PHONE TEXT," +
				"_FINGER_IV TEXT," +
				"_FINGER_ENC_RESULT TEXT,_ALGO_VERSION TEXT DEFAULT '2')";
		db.execSQL(sql);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < 4){ //compare the old version number with the target version number
			migrateTable(db);
		}
	}

}
