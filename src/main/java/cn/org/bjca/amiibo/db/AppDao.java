/*
 * Stores one record per msspId in a SQLite table named TABLE_APP joined with the app ID read from
 * configuration. A single instance shares one database handle, which opens on the first
 * openDatabase call and closes when closeDatabase brings a counter back to zero; this lets
 * queryField run while an outer cursor is still open. createTable runs before each operation so
 * the current app's table exists. updateField encrypts the random and PIN columns, and queryField
 * decrypts them. getUserNames and hasAllCerts parse the app policy from configuration to decide
 * which certificate columns an account must have filled.
 */
package cn.org.bjca.amiibo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.org.bjca.amiibo.bean.AppPolicy;
import cn.org.bjca.amiibo.bean.CertPolicy;
import cn.org.bjca.amiibo.util.Base64Util;
import cn.org.bjca.amiibo.util.CertCryptoHelper;
import cn.org.bjca.amiibo.util.ConfigReader;
import cn.org.bjca.amiibo.util.CryptoException;
import cn.org.bjca.amiibo.util.JsonUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AppDao {

    private SignetDbHelper dbHelper;
    private static AppDao instance;
    /**
     * Overwritten from configuration on every getInstance call, so later queries target the table
     * of the most recently read app ID.
     */
    private static String APP_ID;
    private SQLiteDatabase database;
    /**
     * Counts outstanding opens so that nested use shares one handle and only the matching final
     * close releases it.
     */
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * Kept from the first getInstance call; later calls with another context do not replace it.
     */
    private Context context;
    // {@link CertCryptoHelper#encryptSeed}
    private Set<String> encryptedColumnSet;
    /**
     * Holds the four online certificate column names.
     */
    private Set<String> onlyOneSet;

    private AppDao(Context context) {
        dbHelper = SignetDbHelper.getInstance(context);
        this.context = context;

        initFieldSet();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppDao(context);
        }
        APP_ID = ConfigReader.getValue(context, "APP_ID");
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the call that moves the count from 0 to 1 opens the database. For example, two
        // opens leave the count at 2 with the same handle; the first close drops it to 1 and keeps
        // it open, and the second closes it.
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Releases the handle only when the count returns to zero.
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            database.close();
        }
    }

    /**
     * SignetDbHelper.onCreate only builds the table for the app ID present when the file was first
     * created, so this makes the current app's table on demand; IF NOT EXISTS leaves an existing
     * table untouched.
     */
    private void createTable() {//建表
        StringBuilder sb = new StringBuilder(64);
        // The column list matches SignetDbHelper.onCreate; an existing table is never altered, so
        // a column added here appears only in tables created later.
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
        openDatabase().execSQL(String.valueOf(sb));
    }

    /**
     * Fills each set only when it is null or empty, so a repeated call leaves both unchanged.
     */
    private void initFieldSet() {
        // 加密字段
        if ((encryptedColumnSet == null) || (encryptedColumnSet.size() == 0)) {
            encryptedColumnSet = new HashSet<>();
            encryptedColumnSet.add(AppColumns.COL_RSA_SIGN_RANDOM);
            encryptedColumnSet.add(AppColumns.COL_RSA_AUTH_RANDOM);
            encryptedColumnSet.add(AppColumns.COL_SM2_SIGN_RANDOM);
            encryptedColumnSet.add(AppColumns.COL_SM2_AUTH_RANDOM);
            encryptedColumnSet.add(AppColumns.COL_RANDOM_PIN);

            encryptedColumnSet.add(AppColumns.COL_RSA_OFFLINE_SIGN_RANDOM);
            encryptedColumnSet.add(AppColumns.COL_RSA_OFFLINE_AUTH_RANDOM);
            encryptedColumnSet.add(AppColumns.COL_SM2_OFFLINE_SIGN_RANDOM);
            encryptedColumnSet.add(AppColumns.COL_SM2_OFFLINE_AUTH_RANDOM);
        }

        // 证书字段
        if ((onlyOneSet == null) || (onlyOneSet.size() == 0)) {
            onlyOneSet = new HashSet<>();
            onlyOneSet.add(AppColumns.COL_RSA_SIGN_CERT);
            onlyOneSet.add(AppColumns.COL_RSA_AUTH_CERT);
            onlyOneSet.add(AppColumns.COL_SM2_SIGN_CERT);
            onlyOneSet.add(AppColumns.COL_SM2_AUTH_CERT);
        }
    }

    /**
     * 查询字段信息
     */
    public String queryField(String msspId, String columnName) {
        // Returns the stored value, decrypted for encrypted columns. It returns "" when either
        // argument is empty, when no row matches, or when anything fails. The inner
        // CryptoException is caught by the outer handler and printed, so no exception reaches the
        // caller.
        try{
            createTable();
            String signInfo = "";
            if (Base64Util.isEmpty(msspId) || (Base64Util.isEmpty(columnName)))
                return "";
            Cursor cursor = openDatabase().query(AppColumns.TABLE_APP + APP_ID, new String[]{columnName}, AppColumns.COL_MSSP_ID + " =?",
                    new String[]{msspId}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    signInfo = cursor.getString(cursor.getColumnIndex(columnName));
                    // Empty values are returned without attempting decryption.
                    if (encryptedColumnSet.contains(columnName) && !Base64Util.isEmpty(signInfo))
                        signInfo = CertCryptoHelper.decryptWithSeed(context, signInfo);
                }
            } catch (Exception e) {
                throw new CryptoException(e.getMessage());
            } finally {
                // Runs even if decryption fails, releasing the cursor and this call's open count.
                cursor.close();
                closeDatabase();
            }
            return signInfo;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 更新数据库某个指定字段
     */
    public synchronized void updateField(String msspId, String columnName, String data) throws CryptoException {
        // The UPDATE changes nothing when no row has this msspId, so insertAppId must create the
        // row first. columnName is placed in the SQL text rather than bound, so it must be a
        // column of the table.
        createTable();
        if (Base64Util.isEmpty(msspId) || Base64Util.isEmpty(columnName))
            return;
        try {
            // Encrypts before writing so that queryField can decrypt on read; an empty value is
            // written as given.
            if (encryptedColumnSet.contains(columnName) && !Base64Util.isEmpty(data))
                data = CertCryptoHelper.encryptSeed(context, data);
            String sql = "UPDATE " + AppColumns.TABLE_APP + APP_ID + " SET " + columnName + " = ?  WHERE " + AppColumns.COL_MSSP_ID + " = ? ";
            Object[] bindArgs = {data, msspId};
            openDatabase().execSQL(sql, bindArgs);
        } catch (Exception e) {
            // Any failure, including one during encryption, surfaces as a CryptoException carrying
            // only the original message, and the finally block still releases the open count.
            throw new CryptoException(e.getMessage());
        } finally {
            closeDatabase();
        }
    }

    /**
     * 获取表中所有账户名
     *
     * @return
     */
    public HashMap<String, String> getUserNames(Context context) {
        // Returns each msspId mapped to its user name, but only for accounts holding every
        // certificate column that the app policy requires.
        createTable();
        HashMap<String, String> userNames = new HashMap();
        // This cursor stays open while queryField opens and closes the database for each column;
        // the open count keeps the shared handle alive until closeDatabase below.
        Cursor cursor = openDatabase().query(AppColumns.TABLE_APP + APP_ID, new String[]{AppColumns.COL_MSSP_ID}, null,
                null, null, null, null);
        while (cursor.moveToNext()) {
            boolean status=true;
            String msspId = cursor.getString(cursor.getColumnIndex(AppColumns.COL_MSSP_ID));
            // The policy JSON is read from the key APP_POLICY plus the configured app ID, and it
            // is parsed again for each row.
            AppPolicy appPolicy = JsonUtils.fromJson2(ConfigReader.getValue(context, "APP_POLICY" + ConfigReader.getValue(context, "APP_ID")), AppPolicy.class);
            List<CertPolicy> certPolicys = appPolicy.getCertPolicys();
            Set<String> lists=new LinkedHashSet<>();
            for (CertPolicy certPolicy : certPolicys) {
                String s1="";
                // SM2 is tested first, so a policy naming both algorithms requires an SM2 column.
                // A sign type of AUTH, in any case, picks the auth column; any other type picks
                // the sign column. Policies naming neither algorithm add nothing. For example,
                // SM2/AUTH plus RSA/SIGN gives {_SM2_AUTH_CERT, _RSA_SIGN_CERT}.
                if(certPolicy.getAlgoPolicy().contains("SM2")){
                    if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                        s1="_SM2_AUTH_CERT";
                    }else{
                        s1="_SM2_SIGN_CERT";
                    }
                    lists.add(s1);
                }else if(certPolicy.getAlgoPolicy().contains("RSA")){
                    if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                        s1="_RSA_AUTH_CERT";
                    }else{
                        s1="_RSA_SIGN_CERT";
                    }
                    lists.add(s1);
                }
            }
            // Stops at the first empty certificate column; when no columns are required, status
            // stays true and the account is listed.
            for(String s:lists){
                if (Base64Util.isEmpty(queryField(msspId,s))) {
                    status=false;
                    break;
                }else{
                    status=true;
                }
            }

            if (status) {
                userNames.put(msspId, queryField(msspId, AppColumns.COL_USER_NAME));
            }

        }
        cursor.close();
        closeDatabase();
        return userNames;
    }

    /**
     * Adds a row keyed by msspId, unless msspId is empty or that row already has a non-empty
     * token.
     */
    public synchronized void insertAppId(String msspId) throws CryptoException {
        /**
         * create table if not exists
         */
        createTable();
        if (Base64Util.isEmpty(msspId) || !Base64Util.isEmpty(queryField(msspId, AppColumns.COL_TOKEN))) {
            return;
        }
        try {
            // REPLACE deletes any existing row with this key before inserting, so a row that
            // existed with an empty token comes back with all its other columns cleared.
            String sql = "REPLACE INTO " + AppColumns.TABLE_APP + APP_ID + " ( "
                    + AppColumns.COL_MSSP_ID + ") values(?)";
            openDatabase().execSQL(sql, new Object[]{msspId});
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        } finally {
            closeDatabase();
        }
    }

    /**
     * Removes the account's row; an empty msspId is ignored, and an unknown one deletes nothing.
     */
    public synchronized void deleteApp(String msspId) throws CryptoException {
        createTable();
        if (Base64Util.isEmpty(msspId)) {
            return;
        }
        try {
            String sql = "DELETE FROM " + AppColumns.TABLE_APP + APP_ID + " WHERE " + AppColumns.COL_MSSP_ID + "=?";
            openDatabase().execSQL(sql, new Object[]{msspId});
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        } finally {
            closeDatabase();
        }
    }

    /**
     * Returns false for an empty msspId or a table with no rows. Otherwise it returns true only
     * when each certificate column required by the app policy holds a value for msspId.
     */
    public boolean hasAllCerts(String msspId) {
        createTable();
        boolean s = false;
        if (Base64Util.isEmpty(msspId))
            return false;
        Cursor cursor = openDatabase().query(AppColumns.TABLE_APP + APP_ID, new String[]{AppColumns.COL_MSSP_ID}, null,
                null, null, null, null);

        while (cursor.moveToNext()) {
            AppPolicy appPolicy = JsonUtils.fromJson2(ConfigReader.getValue(context, "APP_POLICY" + ConfigReader.getValue(context, "APP_ID")), AppPolicy.class);
            List<CertPolicy> certPolicys = appPolicy.getCertPolicys();
            Set<String> lists=new LinkedHashSet<>();
            for (CertPolicy certPolicy : certPolicys) {
                String s1="";
                if(certPolicy.getAlgoPolicy().contains("SM2")){
                    if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                        s1="_SM2_AUTH_CERT";
                    }else{
                        s1="_SM2_SIGN_CERT";
                    }
                    lists.add(s1);
                }else if(certPolicy.getAlgoPolicy().contains("RSA")){
                    if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                        s1="_RSA_AUTH_CERT";
                    }else{
                        s1="_RSA_SIGN_CERT";
                    }
                    lists.add(s1);
                }
            }
            // Reset to true before the checks so that a policy requiring no certificate columns
            // counts as having all of them.
            s=true;
            for(String s1:lists){
                try {
                    if (Base64Util.isEmpty(queryField(msspId,s1))) {
                        s=false;
                        break;
                    }else{
                        s=true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();
        closeDatabase();
        return s;
    }

}
