/*
 * Stores per-user records such as key id, token, certificates, user name and fingerprint data in
 * SQLite through the shared CossDatabaseHelper, encrypting listed fields with Sm4Crypto on write
 * and decrypting them on read. A user's row is looked up first under the compound key
 * msspid||appid in coss_userinfos, then under the bare msspid there, and otherwise in a per-app
 * table named coss_userinfos plus the appid. Callers share one connection, and openDatabase and
 * closeDatabase count them so the database opens and closes only at the edges. Certificate
 * completeness is judged against the APP_POLICY preference, whose cert policies map to certificate
 * column names.
 */
package cn.org.bjca.signet.coss.impl.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.impl.bean.protocol.CertPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossAppPolicy;
import cn.org.bjca.signet.coss.impl.crypto.JsonUtils;
import cn.org.bjca.signet.coss.impl.crypto.PrefsUtil;
import cn.org.bjca.signet.coss.impl.crypto.Sm4Crypto;
import cn.org.bjca.signet.coss.impl.exception.AlgVersionException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用户相关信息持久化
 *
 */
public class UserInfoStore {

    private static UserInfoStore instance;
    private CossDatabaseHelper helper;
    private SQLiteDatabase database;
    /**
     * Number of outstanding openDatabase calls; the database opens when this goes from 0 to 1 and
     * closes when it drops back to 0.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private Context context;
    /**
     * Columns whose values are SM4-encrypted before writing and decrypted after reading; all other
     * columns are stored as given.
     */
    private List encryptedFields = Arrays.asList("_KEY_ID","_RSA_SIGN_RANDOM","_RSA_AUTH_RANDOM","_SM2_SIGN_RANDOM","_SM2_AUTH_RANDOM");
    /**
     * Certificate columns; writing any of them also clears the stored fingerprint result and IV.
     */
    private List certFields = Arrays.asList("_RSA_SIGN_CERT","_RSA_AUTH_CERT","_SM2_SIGN_CERT","_SM2_AUTH_CERT");

    private UserInfoStore(Context context){
        this.helper = CossDatabaseHelper.getInstance(context);
        this.context = context;
    }

    public static synchronized UserInfoStore getInstance(Context context){
        if(instance == null){
            instance = new UserInfoStore(context);
        }
        return instance;
    }

    //判断某张表是否存在且有数据
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;

        // Scans every table name in sqlite_master with String.equals, so the match is exact and
        // case-sensitive: "coss_userinfosA1" does not match "coss_userinfosa1".
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' ", null);

        while (cursor.moveToNext()) {
            if(cursor.getString(0).equals(tableName)) {
                result = true;
                break;
            }
        }

        if(!result) {
            return false;
        } else {
            // A table that exists but has no rows still yields false, so callers treat an empty
            // per-app table as absent.
            cursor = db.query(tableName, null, null, null, null, null, null);
            return cursor.getCount() > 0;
        }
    }

    public synchronized SQLiteDatabase openDatabase(){
        if(openCount.incrementAndGet() == 1){
            database = helper.getWritableDatabase();
        }
        return database;
    }


    public synchronized void closeDatabase(){
        // The database closes only when the count returns to zero, that is, once releases have
        // matched every openDatabase call.
        if(openCount.decrementAndGet() == 0){
            database.close();
        }
    }

    public synchronized void insertUser(String msspid,String appid) throws AlgVersionException {
        if(!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(msspid)){
            // The lookup uses only the compound key, so a token stored under a bare msspid or in a
            // per-app table does not stop the insert.
            String versionToken = queryUserField(msspid,appid,"_TOKEN");//已有_TOKEN时不重复插入
            if(TextUtils.isEmpty(versionToken)){
                try {
                    String realMsspid = msspid+"||"+appid;
                    // REPLACE removes any row already holding this primary key and inserts one
                    // with only _MSSP_ID set. For example, key "u1||a9" ends up with every other
                    // column NULL and _ALGO_VERSION at its default '2'.
                    String sql = "REPLACE INTO coss_userinfos ( _MSSP_ID) values(?)";
                    openDatabase().execSQL(sql, new Object[]{realMsspid});
                } catch (Exception e) {
                    throw new AlgVersionException(e.getMessage());
                }
                finally {
                    closeDatabase();
                }
            }
        }

    }

    public synchronized void updateUserField(String msspid, String appid,String field, String value) throws AlgVersionException {
        String table = "coss_userinfos";
        String sql;
        Object object[];
        Cursor cursor = null;
        Cursor cursor1 = null;
        try {
            // Encryption runs before the row lookup, so for a field such as _KEY_ID the stored
            // value is the encrypt2 output.
            if(encryptedFields.contains(field)){
                value = Sm4Crypto.encrypt2(context,value);
            }
            cursor = openDatabase().query("coss_userinfos", null, "_MSSP_ID =?", new String[]{msspid + "||" + appid}, null, null, null);
            cursor1 = openDatabase().query("coss_userinfos", null, "_MSSP_ID =?", new String[]{msspid}, null, null, null);
            // The row is chosen as follows. A compound-key row wins, and msspid becomes "u1||a9".
            // If neither a compound nor a bare row exists but table coss_userinfosa9 has rows,
            // that table is updated under the bare msspid. Otherwise coss_userinfos is updated
            // under the bare msspid, which changes nothing when no row matches.
            if(cursor.getCount() != 0){
                msspid = msspid+"||"+appid;
            }else if(cursor.getCount() == 0 && cursor1.getCount() == 0 && tableExists(openDatabase(),"coss_userinfos"+appid)){
                table = "coss_userinfos" + appid;
            }
            // The column name is concatenated into the statement because placeholders bind only
            // values; the value and the key go through bindings.
            sql = "UPDATE "+table
                    + " SET " + field + " = ?  WHERE _MSSP_ID = ? ";
            object = new Object[]{value,msspid};
            openDatabase().execSQL(sql, object);

            // Writing a certificate calls this method again to set _FINGER_ENC_RESULT and
            // _FINGER_IV to empty strings, passing msspid as resolved above; both calls run for
            // every certificate field.
            if(certFields.contains(field)) {
                if(!TextUtils.isEmpty("_FINGER_ENC_RESULT")) {
                    updateUserField(msspid, appid, "_FINGER_ENC_RESULT", "");
                }
                if(!TextUtils.isEmpty("_FINGER_IV")) {
                    updateUserField(msspid, appid, "_FINGER_IV", "");
                }
            }
        } catch (Exception e) {
            throw new AlgVersionException(e.getMessage());
        }
        finally{
            if(cursor != null)
                cursor.close();
            if(cursor1 != null)
                cursor1.close();
            closeDatabase();
        }
    }

    public synchronized void deleteUser(String msspid,String appid) throws AlgVersionException {
        if(!TextUtils.isEmpty(appid)&& !TextUtils.isEmpty(msspid)){
            String sql = null;
            Cursor cursor = null;
            Cursor cursor1 = null;
            try {
                cursor =  openDatabase().query("coss_userinfos", null, "_MSSP_ID =?", new String[]{msspid+"||"+appid}, null, null, null);
                cursor1 =  openDatabase().query("coss_userinfos", null, "_MSSP_ID =?", new String[]{msspid}, null, null, null);
                // Uses the same order as updateUserField: compound row, then bare row, then
                // per-app table. sql stays null when none applies, and then nothing is deleted.
                if(cursor.getCount() != 0){
                    msspid = msspid+"||"+appid;
                    sql =  "DELETE FROM coss_userinfos"
                            + " WHERE _MSSP_ID=?";
                }else if(cursor.getCount() == 0 && cursor1.getCount() != 0){
                    sql =  "DELETE FROM coss_userinfos"
                            + " WHERE _MSSP_ID=?";
                } else if(cursor.getCount() == 0 && cursor1.getCount() == 0 && tableExists(openDatabase(),"coss_userinfos"+appid)){
                    sql =  "DELETE FROM coss_userinfos"+appid
                            + " WHERE _MSSP_ID=?";
                }
                if(!TextUtils.isEmpty(sql))
                    openDatabase().execSQL(sql, new Object[]{msspid});
            } catch (Exception e) {
                throw new AlgVersionException(e.getMessage());
            }
            finally {
                if(cursor != null)
                    cursor.close();
                if(cursor1 != null)
                    cursor1.close();
                closeDatabase();
            }
        }
    }

    public HashMap<String,String> getUserMap(Context mContext,String appId){
        HashMap<String,String> userMap = new HashMap<>();
        // Every _MSSP_ID in the main table becomes a map key exactly as stored, compound or bare,
        // and is mapped to its _USER_NAME.
        Cursor cursor = openDatabase().query("coss_userinfos", new String[]{"_MSSP_ID"},null,null,null,null,null);
        while (cursor.moveToNext()){
            String mssId = cursor.getString(cursor.getColumnIndex("_MSSP_ID"));
            String userName = getUserField(mssId,appId,"_USER_NAME");
            userMap.put(mssId,userName);
        }
        cursor.close();

        // Rows of the per-app table are added only when every certificate the policy requires is
        // non-empty, whereas main-table entries are added without that check.
        if(tableExists(openDatabase(),"coss_userinfos" + appId)){
            Cursor cursorTemp = openDatabase().query("coss_userinfos" + appId, new String[]{"_MSSP_ID"},null,null,null,null,null);
            while (cursorTemp.moveToNext()) {
                String mssId = cursorTemp.getString(cursorTemp.getColumnIndex("_MSSP_ID"));
                String appPolicy = PrefsUtil.getString(mContext, "APP_POLICY", "");
                CossAppPolicy policy = JsonUtils.fromJson(appPolicy, CossAppPolicy.class);
                Set<String> fields = new LinkedHashSet<>();
                // Each cert policy maps to a column. SM2 in the algorithm policy picks the SM2
                // prefix, otherwise RSA, and a signType of AUTH in any case picks AUTH, otherwise
                // SIGN. For example, SM2/SIGN plus RSA/auth yields _SM2_SIGN_CERT and
                // _RSA_AUTH_CERT, and the LinkedHashSet drops repeats.
                for (CertPolicy certPolicy : policy.getCertPolicys()) {
                    boolean sm2Mark = certPolicy.getAlgoPolicy().contains("SM2");
                    boolean authMark = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                    String field = sm2Mark ? (authMark ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT")
                            : (authMark ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                    fields.add(field);
                }
                boolean hasAllCerts = true;
                for (String field : fields) {
                    String cert = getUserField(mssId,appId,field);
                    if(TextUtils.isEmpty(cert)){
                        hasAllCerts = false;
                        break;
                    }
                }

                if(hasAllCerts){
                    userMap.put(mssId,getUserField(mssId,appId,"_USER_NAME"));
                }
            }
            cursorTemp.close();
        }


        closeDatabase();
        return userMap;
    }

    public String getUserField(String msspid,String appid, String field){
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(msspid) || TextUtils.isEmpty(field)){
            return "";
        }
        // Both candidate rows are queried up front; cursor keeps the compound-key result unless a
        // fallback branch replaces it.
        Cursor cursor = openDatabase().query("coss_userinfos", new String[] { field }, "_MSSP_ID =?", new String[] {msspid+"||"+appid}, null, null, null);
        Cursor cursor1 =  openDatabase().query("coss_userinfos", new String[]{field}, "_MSSP_ID =?", new String[]{msspid}, null, null, null);
        // Falls back first to the bare msspid in coss_userinfos, then to the per-app table when
        // that table has rows; if nothing matches, cursor is empty and "" is returned.
        if(cursor.getCount() == 0 && cursor1.getCount() != 0){
            cursor = openDatabase().query("coss_userinfos", new String[] { field }, "_MSSP_ID =?", new String[] {msspid}, null, null, null);
        }else if(cursor.getCount() == 0 && cursor1.getCount() == 0 && tableExists(openDatabase(),"coss_userinfos"+appid)){
            cursor = openDatabase().query("coss_userinfos"+appid, new String[] { field }, "_MSSP_ID =?", new String[] {msspid}, null, null, null);
        }
        String fieldValue = "";
        try {
            try {
                if (cursor.moveToFirst()) {
                    fieldValue = cursor.getString(cursor.getColumnIndex(field));
                    // Only non-empty encrypted values are decrypted, so an unset _KEY_ID comes
                    // back as "" without reaching Sm4Crypto.
                    if(encryptedFields.contains(field) && !TextUtils.isEmpty(fieldValue)){
                        fieldValue = Sm4Crypto.decrypt2(context,fieldValue);
                    }
                }
            }catch (Exception e) {
                // If decryption fails, the stored ciphertext already assigned to fieldValue is
                // returned, because the outer handler catches this AlgVersionException.
                throw new AlgVersionException(e.getMessage());
            }
        } catch (Throwable t) {
            // 异常不向外抛出，返回已读取的值
        }
        // 释放CusorWindow对象
        cursor.close();
        closeDatabase();
        return fieldValue;
    }

    /**
     * Reads a field under the compound key only, with no bare-msspid or per-app fallback;
     * decryption and error handling match getUserField.
     */
    public String queryUserField(String msspid,String appid, String field){
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(msspid) || TextUtils.isEmpty(field)){
            return "";
        }
        Cursor cursor = openDatabase().query("coss_userinfos", new String[] { field }, "_MSSP_ID =?", new String[] {msspid+"||"+appid}, null, null, null);
        String fieldValue = "";
        try {
            try {
                if (cursor.moveToFirst()) {
                    fieldValue = cursor.getString(cursor.getColumnIndex(field));
                    if(encryptedFields.contains(field) && !TextUtils.isEmpty(fieldValue)){
                        fieldValue = Sm4Crypto.decrypt2(context,fieldValue);
                    }
                }
            }catch (Exception e) {
                throw new AlgVersionException(e.getMessage());
            }
        } catch (Throwable t) {
            // 异常不向外抛出，返回已读取的值
        }
        // 释放CusorWindow对象
        cursor.close();
        closeDatabase();
        return fieldValue;
    }


    /**
     * Returns false for empty ids or a missing APP_POLICY. Otherwise it checks the main table
     * first and the per-app table only if the first check did not succeed.
     */
    public boolean hasAllCerts(String msspid, String appid) {
        boolean hasAllCerts = false;
        if(!TextUtils.isEmpty(msspid)&& !TextUtils.isEmpty(appid)){
            String appPolicy = PrefsUtil.getString(context, "APP_POLICY", "");
            if(TextUtils.isEmpty(appPolicy))
                return false;
            List<CertPolicy> certPolicys = JsonUtils.fromJson(appPolicy,CossAppPolicy.class).getCertPolicys();

            if (tableExists(openDatabase(),"coss_userinfos")){
                Cursor cursor = openDatabase().query("coss_userinfos", new String[]{"_MSSP_ID"},null,null,null,null,null);
                // The row's _MSSP_ID is never read. Each pass resets the flag and checks the
                // certificates of the given msspid and appid, so any non-empty table gives the
                // result of a single check, and an empty table leaves the flag false.
                while (cursor.moveToNext()){
                    hasAllCerts = true;
                    Set<String> fields = new LinkedHashSet<>();
                    // With an empty cert policy list the field set is empty, so the flag stays
                    // true whenever the table has rows.
                    for (CertPolicy certPolicy : certPolicys) {
                        boolean sm2Mark = certPolicy.getAlgoPolicy().contains("SM2");
                        boolean authMark = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                        String field = sm2Mark ? (authMark ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT")
                                : (authMark ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                        fields.add(field);
                    }
                    for (String field : fields) {
                        String cert = getUserField(msspid,appid,field);
                        if(TextUtils.isEmpty(cert)){
                            hasAllCerts = false;
                            break;
                        }
                    }
                }
                cursor.close();
            }




            // The per-app table is consulted only when the main table had no rows or its check
            // failed, and its rows are handled the same way.
            if(!hasAllCerts && tableExists(openDatabase(),"coss_userinfos" + appid)){
                Cursor cursor = openDatabase().query("coss_userinfos" + appid, new String[]{"_MSSP_ID"},null,null,null,null,null);
                while (cursor.moveToNext()) {
                    hasAllCerts = true;
                    Set<String> fields = new LinkedHashSet<>();
                    for (CertPolicy certPolicy : certPolicys) {
                        boolean sm2Mark = certPolicy.getAlgoPolicy().contains("SM2");
                        boolean authMark = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                        String field = sm2Mark ? (authMark ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT")
                                : (authMark ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                        fields.add(field);
                    }
                    for (String field : fields) {
                        String cert = getUserField(msspid,appid,field);
                        if(TextUtils.isEmpty(cert)){
                            hasAllCerts = false;
                            break;
                        }
                    }
                }
                cursor.close();
            }

            closeDatabase();

        }
        return hasAllCerts;
    }

}
