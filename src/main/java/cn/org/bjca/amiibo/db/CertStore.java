/*
 * Keeps one row per certificate serial number in a table named "appId" plus the configured suffix,
 * and reads or writes one column at a time. Three key columns are encrypted through
 * CertCryptoHelper on write and decrypted on read. Each data method first runs createTable, then
 * gets the database through getDatabase and hands it back with release. A shared counter opens the
 * writable database when it rises to 1 and closes it when it falls back to 0. A row is created by
 * saveCertSn holding only its serial number and is then filled column by column through
 * updateCertField.
 */
package cn.org.bjca.amiibo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.CertCryptoHelper;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 证书管理数据库
 *
 */
public class CertStore {
	/**
	 * 存储加密私钥的字段集合
	 */
	private Set<String> encryptedColumns;

	/**
	 * 证书字段集合
	 */
	private Set<String> encryptedCertColumns;

	/**
	 * 数据库操作对象
	 */
	private SQLiteDatabase database;

	/**
	 * 该数据库辅助对象
	 */
	private CertDbHelper dbHelper;
	/**
	 * Counts getDatabase calls not yet matched by release; every open and close of the database
	 * depends on this count changing between 0 and 1.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	private Context context;
	/**
	 * Same config value as the helper's suffix, refreshed on every getInstance call and
	 * concatenated into each SQL statement's table name.
	 */
	private static String tableSuffix;
	private static CertStore instance;

	private CertStore(Context context) {
		// Fetching the helper here also sets the helper's own suffix before any open can trigger
		// its onCreate.
		dbHelper = CertDbHelper.getInstance(context);
		this.context = context;
		initEncryptedColumns();
	}

	public synchronized static CertStore getInstance(Context context) {
		if (instance == null)
			instance = new CertStore(context);
		tableSuffix = ConfigReader.getValue(context, "APP_ID_SOFT_CERT");
		return instance;
	}
	
    /**
     * Runs the same CREATE TABLE IF NOT EXISTS as the helper's onCreate. The helper creates the
     * table only when the database file is first made, and the suffix can change later, so this
     * runs before each operation.
     */
    private void createTable() {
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
	    	getDatabase().execSQL(sql);
    }

	
	/**
	 * 初始化属性列表
	 */
	private void initEncryptedColumns() {
		// 需要加密的字段添加到encryptedColumns
		if (encryptedColumns == null || encryptedColumns.size() == 0) {
			encryptedColumns = new HashSet<String>();
			encryptedColumns.add("_SIGN_PUB_KEY");
			encryptedColumns.add("_EN_PRI_KEY");
			encryptedColumns.add("_SIGN_PRI_KEY");
		}

		if (encryptedCertColumns == null || encryptedCertColumns.size() == 0) {
			encryptedCertColumns = new HashSet<String>();
			encryptedCertColumns.add("_SIGN_CERT");
			encryptedCertColumns.add("_EN_CERT");
			encryptedCertColumns.add("_CERT_CHAIN");
		}
	}

	/**
	 * 读取指定证书的域内容
	 */
	public String getCertField(String certSn, String columnName) {
		createTable();
		// 返回字段值
		String returnValue = "";

		// An empty serial number or column name returns "" without querying.
		if (Base64Util.isEmpty(certSn)
				|| Base64Util.isEmpty(columnName)) {
			return "";
		}

		try {
			// The column name goes into the query as given; only certSn is bound as a parameter.
			Cursor cursor = getDatabase().query("appId" + tableSuffix,
					new String[] { columnName }, "_CERT_SN =?",
					new String[] { certSn }, null, null, null);
			try {
				// Only the first row is read; because _CERT_SN is the primary key, at most one row
				// can match.
				if (cursor.moveToFirst()) {
					// 读取证书域内容
					returnValue = cursor.getString(cursor
							.getColumnIndex(columnName));

					// encryptedColumns中的字段内容是经过加密后存入数据库的，读取时需要解密
					if (this.encryptedColumns.contains(columnName)
							&& !Base64Util
									.isEmpty(returnValue)) {
						// Only the three key columns in encryptedColumns are decrypted with the
						// context's seed; certificate columns and empty values are returned
						// exactly as stored.
						returnValue = CertCryptoHelper.decryptWithSeed(context,
								returnValue);
					}
				}
			} catch (Exception e) {
				returnValue = "";
				throw new CryptoException(e.getMessage());
			} finally {
				// Closes the cursor and matches the query's getDatabase call with a release, on
				// both the success and the error path.
				cursor.close();
				release();
				// 出错时异常被忽略，返回空字符串
				return returnValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * Closes the database only when the count reaches 0, so each call must pair with one earlier
	 * getDatabase call made on this shared instance.
	 */
	public synchronized void release() {
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

	/**
	 * 删除指定证书
	 * 
	 * @param certSn
	 *            证书序列号
	 */
	public synchronized void deleteCert(String certSn) throws CryptoException {
		createTable();
		if (Base64Util.isEmpty(certSn)) {
			return;
		}

		try {
			// With the serial bound as a parameter, an unknown serial deletes no rows and raises
			// no error.
			String sql = "DELETE FROM appId" + tableSuffix + " WHERE _CERT_SN=?";
			getDatabase().execSQL(sql, new Object[] { certSn });
		} catch (Exception e) {
			throw new CryptoException(e.getMessage());
		}  finally {
			release();
		}
	}

	/**
	 * 更新证书域内容
	 * 
	 * @param certSn
	 *            证书序列号
	 * @param columnName
	 *            域
	 * @param value
	 *            域内容
	 * @throws CryptoException
	 */
	public synchronized void updateCertField(String certSn, String columnName,
			String value) throws CryptoException {
		createTable();
		if (Base64Util.isEmpty(certSn)
				|| Base64Util.isEmpty(columnName)) {
			return;
		}

		try {
			// encryptedColumns中的字段内容需要加密后存入数据库
			if (this.encryptedColumns.contains(columnName)
					&& !Base64Util
							.isEmpty(value)) {
				// A non-empty value in a key column is stored encrypted; an empty value is stored
				// unchanged, and getCertField likewise skips decrypting empty values.
				value = CertCryptoHelper.encryptSeed(context, value);
			}

			// UPDATE changes only an existing row, so saveCertSn must have stored the serial
			// first; with no such row nothing is written.
			String sql = "UPDATE appId" + tableSuffix + " SET " + columnName + " = ?  WHERE _CERT_SN = ? ";
			Object[] parameter = new Object[] { value, certSn };
			getDatabase().execSQL(sql, parameter);
		} catch (Exception e) {
			throw new CryptoException(e.getMessage());
		} finally {
			release();
		}
	}

	

	/**
	 * 保存证书序列号
	 * 
	 * @param certSn
	 *            证书序列号
	 * @throws CryptoException
	 */
	public synchronized void saveCertSn(String certSn) throws CryptoException {
		createTable();
		if (Base64Util.isEmpty(certSn)) {
			return;
		}

		try {
			// SQLite REPLACE deletes any row with the same primary key before inserting, so saving
			// an existing serial again resets all its other columns to NULL.
			String sql = "REPLACE INTO appId" + tableSuffix + " ( _CERT_SN) values(?)";
			getDatabase().execSQL(sql, new Object[] { certSn });
		} catch (Exception e) {
			throw new CryptoException(e.getMessage());
		} finally {
			release();
		}
	}

	

	/**
	 * 获取数据库操作实例
	 * 
	 * @return 数据库操作实例
	 */
	public synchronized SQLiteDatabase getDatabase() {
		// Only the call that raises the count from 0 to 1 opens the database; later callers reuse
		// the same object until release brings the count back to 0.
		if (openCount.incrementAndGet() == 1) {
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * 判断是否有证书
	 * 
	 * @return 有证书返回true
	 */
	public boolean hasValidCert(String appID) {
		createTable();
		if (Base64Util.isEmpty(appID)) {
			return false;
		}

		// 先找到所有证书
		Cursor cursor = null;
		boolean isOK = false;
		// Walks every row, but each pass looks up the row keyed by appID. The result is true only
		// if the table has at least one row and that row has a non-empty _SIGN_CERT. Every
		// getCertField call opens and releases the database again.
		cursor = getDatabase().query("appId" + tableSuffix, new String[] {
				"_CERT_SN"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			if (Base64Util.isEmpty(getCertField(appID, "_CERT_SN"))) {
				continue;
			}

			if (!TextUtils.isEmpty(getCertField(appID, "_SIGN_CERT"))) {
				isOK = true;
				break;
			}
		}
		cursor.close();
		release();

		return isOK;
	}

}
