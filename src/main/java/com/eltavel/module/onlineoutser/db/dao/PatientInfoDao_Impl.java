/*
 * Room data access for the patient_info table: one insert, an orderId update keyed by admissionId,
 * deletes by patientId or of every row, and reads by patientId (a list) or by admissionId (one row
 * or null). The constructor builds one insertion adapter and three shared statements on the given
 * RoomDatabase, and each write method reuses its statement through acquire and release. Every
 * method calls assertNotSuspendingTransaction, and every write runs inside its own begin,
 * setTransactionSuccessful, end transaction, so a thrown error rolls that write back. Both reads
 * map cursor columns to PatientInfoEntity setters by column name.
 */
package com.eltavel.module.onlineoutser.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.eltavel.module.onlineoutser.db.entity.PatientInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者基本信息
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientInfoDao_Impl implements PatientInfoDao {
  // Database that every statement and query below runs against; all transactions are opened and
  // closed on it.
  private final RoomDatabase __db;

  // Binds a PatientInfoEntity to the twelve-column INSERT built in the constructor; only insert
  // uses it.
  private final EntityInsertionAdapter<PatientInfoEntity> __insertionAdapterOfPatientInfoEntity;

  // This field and the two below hold compiled statements that SharedSQLiteStatement hands out by
  // acquire and takes back by release; each method releases in a finally block so the next call
  // can reuse the statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeletePatientInfoById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAptientInfoAll;

  public PatientInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientInfoEntity = new EntityInsertionAdapter<PatientInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL in place of an id of 0, so an entity whose id is still 0 is not
        // stored with 0 as its id; OR ABORT makes a constraint conflict throw and undo this
        // statement.
        return "INSERT OR ABORT INTO `patient_info` (`id`,`admissionId`,`patientName`,`patientId`,`gender`,`age`,`portrait`,`patientUserId`,`orderId`,`idCard`,`patImAccount`,`cardNo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientInfoEntity value) {
        // Placeholder indices follow the column list: 1 is id, 2 to 4 are admissionId, patientName
        // and patientId, 5 and 6 are gender and age, 7 to 12 are the remaining strings in order;
        // reordering either side silently swaps columns.
        stmt.bindLong(1, value.getId());
        // Each nullable String is bound as SQL NULL when absent, because bindString takes only
        // non-null values.
        if (value.getAdmissionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdmissionId());
        }
        if (value.getPatientName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPatientName());
        }
        if (value.getPatientId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPatientId());
        }
        // gender and age are primitive ints, so they never need the NULL branch.
        stmt.bindLong(5, value.getGender());
        stmt.bindLong(6, value.getAge());
        if (value.getPortrait() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPortrait());
        }
        if (value.getPatientUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPatientUserId());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrderId());
        }
        if (value.getIdCard() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdCard());
        }
        if (value.getPatImAccount() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPatImAccount());
        }
        if (value.getCardNo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCardNo());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE patient_info SET orderId=? WHERE admissionId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePatientInfoById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM patient_info WHERE patientId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAptientInfoAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM patient_info";
        return _query;
      }
    };
  }

  // Inserts one row in its own transaction; if the adapter throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the row back.
  @Override
  public void insert(final PatientInfoEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPatientInfoEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets orderId on every row whose admissionId matches; nothing is returned, so a caller cannot
  // tell whether any row changed.
  @Override
  public void update(final String admissionId, final String orderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // Placeholder 1 is orderId and 2 is admissionId, matching SET orderId=? WHERE admissionId=?,
    // which is the reverse of the parameter order.
    int _argIndex = 1;
    if (orderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, orderId);
    }
    _argIndex = 2;
    // A null admissionId binds NULL, and admissionId=NULL is never true in SQL, so that call
    // updates no rows.
    if (admissionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, admissionId);
    }
    // The statement is acquired and bound before the transaction begins and released in finally
    // after it ends, so a failed execute still returns it for reuse.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  // Deletes every row with this patientId; as in update, a null id matches nothing and removes no
  // rows.
  @Override
  public void deletePatientInfoById(final String patientId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePatientInfoById.acquire();
    int _argIndex = 1;
    if (patientId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, patientId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePatientInfoById.release(_stmt);
    }
  }

  // Empties the whole patient_info table in one transaction.
  @Override
  public void deleteAptientInfoAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAptientInfoAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAptientInfoAll.release(_stmt);
    }
  }

  // Returns all rows for one patientId in the order SQLite yields them, since the query has no
  // ORDER BY; an unmatched or null id gives an empty list, never null.
  @Override
  public List<PatientInfoEntity> queryPatientInfoByPatId(final String patientId) {
    final String _sql = "SELECT * FROM patient_info WHERE patientId=?";
    // Takes a pooled query object with room for one argument; release in the finally block puts it
    // back in the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory and null means no cancellation
    // signal; the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and a missing column throws
      // rather than reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdmissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "admissionId");
      final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
      final int _cursorIndexOfPatientUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientUserId");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfPatImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "patImAccount");
      final int _cursorIndexOfCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNo");
      // Sized by the row count so the list does not grow while it fills.
      final List<PatientInfoEntity> _result = new ArrayList<PatientInfoEntity>(_cursor.getCount());
      // The cursor starts before the first row, so each pass maps exactly one row to a fresh
      // entity.
      while(_cursor.moveToNext()) {
        final PatientInfoEntity _item;
        _item = new PatientInfoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAdmissionId;
        _tmpAdmissionId = _cursor.getString(_cursorIndexOfAdmissionId);
        _item.setAdmissionId(_tmpAdmissionId);
        final String _tmpPatientName;
        _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
        _item.setPatientName(_tmpPatientName);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        _item.setPatientId(_tmpPatientId);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpPortrait;
        _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
        _item.setPortrait(_tmpPortrait);
        final String _tmpPatientUserId;
        _tmpPatientUserId = _cursor.getString(_cursorIndexOfPatientUserId);
        _item.setPatientUserId(_tmpPatientUserId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmpIdCard;
        _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
        _item.setIdCard(_tmpIdCard);
        final String _tmpPatImAccount;
        _tmpPatImAccount = _cursor.getString(_cursorIndexOfPatImAccount);
        _item.setPatImAccount(_tmpPatImAccount);
        final String _tmpCardNo;
        _tmpCardNo = _cursor.getString(_cursorIndexOfCardNo);
        _item.setCardNo(_tmpCardNo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up by admissionId but returns at most one entity.
  @Override
  public PatientInfoEntity queryPatientInfoByAdmId(final String admissionId) {
    final String _sql = "SELECT * FROM patient_info WHERE admissionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (admissionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, admissionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdmissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "admissionId");
      final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait");
      final int _cursorIndexOfPatientUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientUserId");
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfPatImAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "patImAccount");
      final int _cursorIndexOfCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNo");
      final PatientInfoEntity _result;
      // Only the first row is read; if several rows share this admissionId the others are ignored,
      // and with no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new PatientInfoEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAdmissionId;
        _tmpAdmissionId = _cursor.getString(_cursorIndexOfAdmissionId);
        _result.setAdmissionId(_tmpAdmissionId);
        final String _tmpPatientName;
        _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
        _result.setPatientName(_tmpPatientName);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        _result.setPatientId(_tmpPatientId);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _result.setAge(_tmpAge);
        final String _tmpPortrait;
        _tmpPortrait = _cursor.getString(_cursorIndexOfPortrait);
        _result.setPortrait(_tmpPortrait);
        final String _tmpPatientUserId;
        _tmpPatientUserId = _cursor.getString(_cursorIndexOfPatientUserId);
        _result.setPatientUserId(_tmpPatientUserId);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final String _tmpIdCard;
        _tmpIdCard = _cursor.getString(_cursorIndexOfIdCard);
        _result.setIdCard(_tmpIdCard);
        final String _tmpPatImAccount;
        _tmpPatImAccount = _cursor.getString(_cursorIndexOfPatImAccount);
        _result.setPatImAccount(_tmpPatImAccount);
        final String _tmpCardNo;
        _tmpCardNo = _cursor.getString(_cursorIndexOfCardNo);
        _result.setCardNo(_tmpCardNo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
