/*
 * Runs the by_push statements against the RoomDatabase. The fixed statements (delete by key, mark
 * one read, mark all read, delete all) are compiled once as SharedSQLiteStatements and reused
 * through updateOne. The IN-list updates are built on each call in updateIn, with one placeholder
 * per business type. Reads go through query, which maps every cursor row onto a new ByPushEntity.
 * All writes run in a transaction that commits only when the statement returns, and bindStrings
 * fills the placeholders for both paths from index 1 upward.
 */
package com.soldenia.common.byh.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soldenia.common.byh.db.entity.ByPushEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The statements of pushDao, written as Room's compiler writes them (no annotation processor runs
 * in this build). The business types of the IN lists are bound as parameters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class pushDao_Impl implements pushDao {
  // The database that every statement is compiled and run against; all helpers also use it to open
  // and end transactions.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ByPushEntity> __insertionAdapterOfByPushEntity;

  // Each shared statement is compiled on its first acquire and handed back with release, so one
  // compiled statement serves repeated calls.
  private final SharedSQLiteStatement __preparedStmtOfClearPushByPushKey;

  private final SharedSQLiteStatement __preparedStmtOfReadPush;

  private final SharedSQLiteStatement __preparedStmtOfReadPushs;

  private final SharedSQLiteStatement __preparedStmtOfClearPush;

  public pushDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfByPushEntity = new EntityInsertionAdapter<ByPushEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `by_push` (`id`,`busMsgId`,`pushKey`,`pushCode`,`notifyType`,`actionCode`,`businessType`,`businessExtend`,`userId`,`sdkAccount`,`admId`,`followupPlanOrderDetailId`,`formName`,`title`,`content`,`createTime`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ByPushEntity value) {
        // The id is bound as it is; the SQL's nullif is what turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable text column is bound with bindNull when its value is null, rather than
        // passing null to bindString.
        if (value.getBusMsgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBusMsgId());
        }
        if (value.getPushKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPushKey());
        }
        if (value.getPushCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPushCode());
        }
        if (value.getNotifyType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotifyType());
        }
        if (value.getActionCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getActionCode());
        }
        if (value.getBusinessType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBusinessType());
        }
        if (value.getBusinessExtend() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBusinessExtend());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        if (value.getSdkAccount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSdkAccount());
        }
        if (value.getAdmId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAdmId());
        }
        if (value.getFollowupPlanOrderDetailId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFollowupPlanOrderDetailId());
        }
        if (value.getFormName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFormName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getContent());
        }
        // createTime and isRead get no null check and go straight to bindLong.
        stmt.bindLong(16, value.getCreateTime());
        stmt.bindLong(17, value.getIsRead());
      }
    };
    // The four fixed statements differ only in their SQL: the delete by key and the single read
    // take one placeholder, and the other two take none.
    this.__preparedStmtOfClearPushByPushKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM by_push WHERE pushKey = ?";
      }
    };
    this.__preparedStmtOfReadPush = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE by_push SET isRead = 1 WHERE busMsgId = ?";
      }
    };
    this.__preparedStmtOfReadPushs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE by_push SET isRead = 1";
      }
    };
    this.__preparedStmtOfClearPush = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM by_push";
      }
    };
  }

  @Override
  public long savePush(final ByPushEntity entity) {
    // Room's guard against running inside a suspending transaction; the same check opens every
    // method here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row. A failure throws before setTransactionSuccessful,
      // so endTransaction rolls the insert back.
      long _result = __insertionAdapterOfByPushEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearPushByPushKey(final String pushKey) {
    // Deletes every row with this pushKey and returns how many went; a null key binds NULL, and
    // pushKey = NULL matches no row.
    return updateOne(__preparedStmtOfClearPushByPushKey, pushKey);
  }

  @Override
  public int readPush(final String busMsgId) {
    // Marks the rows with this busMsgId as read; the count can exceed 1 when several rows share
    // the id.
    return updateOne(__preparedStmtOfReadPush, busMsgId);
  }

  @Override
  public int readPushs() {
    return updateOne(__preparedStmtOfReadPushs);
  }

  @Override
  public int clearPush() {
    return updateOne(__preparedStmtOfClearPush);
  }

  @Override
  public int readPushByBusType(final String... busType) {
    // head and tail wrap the generated placeholders, so for the types ("a", "b") the SQL ends in
    // IN (?,?).
    return updateIn("UPDATE by_push SET isRead = 1 WHERE businessType IN (", ")", busType);
  }

  @Override
  public int readPushUnbussType(final String... busType) {
    // Rows with a NULL businessType are included explicitly, because NOT IN is never true for
    // them. A null among the arguments binds NULL into the list, and NOT IN is then never true for
    // any non-null type, so only the NULL-type rows get marked.
    return updateIn("UPDATE by_push SET isRead = 1 WHERE businessType IS NULL OR businessType NOT IN (", ")", busType);
  }

  @Override
  public List<ByPushEntity> getPushAllList() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM by_push ORDER BY createTime DESC", 0));
  }

  @Override
  public List<ByPushEntity> getUnreadPushList() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM by_push WHERE isRead = 0 ORDER BY createTime DESC", 0));
  }

  @Override
  public List<ByPushEntity> getPushListByBusType(final String busType) {
    // One argument slot for the single business type; the count passed to acquire must match the
    // number of placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM by_push WHERE isRead = 0 AND businessType = ? ORDER BY createTime DESC", 1);
    bindStrings(_statement, 1, busType);
    return query(_statement);
  }

  @Override
  public List<ByPushEntity> getPushListByUnBusType(final String... busType) {
    // The IN list grows with the number of types: three types give NOT IN (?,?,?) and an acquire
    // sized for three arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM by_push WHERE isRead = 0 AND (businessType IS NULL OR businessType NOT IN (");
    StringUtil.appendPlaceholders(_stringBuilder, busType.length);
    _stringBuilder.append(")) ORDER BY createTime DESC");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), busType.length);
    bindStrings(_statement, 1, busType);
    return query(_statement);
  }

  // Runs a shared statement: it binds args from index 1, executes them inside a transaction and
  // returns the changed row count. Binding happens before beginTransaction. release comes after
  // endTransaction in the finally, so the compiled statement goes back to its
  // SharedSQLiteStatement even when executeUpdateDelete throws.
  private int updateOne(SharedSQLiteStatement statement, String... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    bindStrings(_stmt, 1, args);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  // Works like updateOne, but here the SQL depends on the argument count. So it is built and
  // compiled on every call: head, then one ? per argument separated by commas, then tail.
  private int updateIn(String head, String tail, String... args) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(head);
    StringUtil.appendPlaceholders(_stringBuilder, args.length);
    _stringBuilder.append(tail);
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    bindStrings(_stmt, 1, args);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Binds each string in order, starting at _argIndex, and a null element becomes bindNull. For
  // ("x", null) from index 1 it calls bindString(1, "x") and then bindNull(2). It takes any
  // SupportSQLiteProgram, so it serves both compiled statements and RoomSQLiteQuery.
  private static void bindStrings(androidx.sqlite.db.SupportSQLiteProgram _stmt, int _argIndex, String... args) {
    for (String _item : args) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
  }

  // Runs a read and maps each row to a ByPushEntity, in the order the SQL sorts them. Column
  // positions are looked up once by name before the loop, and getColumnIndexOrThrow throws if a
  // column is missing. DBUtil.query is told not to copy the cursor and gets no cancellation
  // signal.
  private List<ByPushEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBusMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "busMsgId");
      final int _cursorIndexOfPushKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushKey");
      final int _cursorIndexOfPushCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pushCode");
      final int _cursorIndexOfNotifyType = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyType");
      final int _cursorIndexOfActionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "actionCode");
      final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "businessType");
      final int _cursorIndexOfBusinessExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "businessExtend");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSdkAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "sdkAccount");
      final int _cursorIndexOfAdmId = CursorUtil.getColumnIndexOrThrow(_cursor, "admId");
      final int _cursorIndexOfFollowupPlanOrderDetailId = CursorUtil.getColumnIndexOrThrow(_cursor, "followupPlanOrderDetailId");
      final int _cursorIndexOfFormName = CursorUtil.getColumnIndexOrThrow(_cursor, "formName");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Sized from the row count, so the list never grows while it fills; an empty result gives an
      // empty list, never null.
      final List<ByPushEntity> _result = new ArrayList<ByPushEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ByPushEntity _item = new ByPushEntity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        // Text columns map NULL to null explicitly, while id, createTime and isRead are read with
        // no null check.
        _item.setBusMsgId(_cursor.isNull(_cursorIndexOfBusMsgId) ? null : _cursor.getString(_cursorIndexOfBusMsgId));
        _item.setPushKey(_cursor.isNull(_cursorIndexOfPushKey) ? null : _cursor.getString(_cursorIndexOfPushKey));
        _item.setPushCode(_cursor.isNull(_cursorIndexOfPushCode) ? null : _cursor.getString(_cursorIndexOfPushCode));
        _item.setNotifyType(_cursor.isNull(_cursorIndexOfNotifyType) ? null : _cursor.getString(_cursorIndexOfNotifyType));
        _item.setActionCode(_cursor.isNull(_cursorIndexOfActionCode) ? null : _cursor.getString(_cursorIndexOfActionCode));
        _item.setBusinessType(_cursor.isNull(_cursorIndexOfBusinessType) ? null : _cursor.getString(_cursorIndexOfBusinessType));
        _item.setBusinessExtend(_cursor.isNull(_cursorIndexOfBusinessExtend) ? null : _cursor.getString(_cursorIndexOfBusinessExtend));
        _item.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId));
        _item.setSdkAccount(_cursor.isNull(_cursorIndexOfSdkAccount) ? null : _cursor.getString(_cursorIndexOfSdkAccount));
        _item.setAdmId(_cursor.isNull(_cursorIndexOfAdmId) ? null : _cursor.getString(_cursorIndexOfAdmId));
        _item.setFollowupPlanOrderDetailId(_cursor.isNull(_cursorIndexOfFollowupPlanOrderDetailId) ? null : _cursor.getString(_cursorIndexOfFollowupPlanOrderDetailId));
        _item.setFormName(_cursor.isNull(_cursorIndexOfFormName) ? null : _cursor.getString(_cursorIndexOfFormName));
        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setIsRead(_cursor.getInt(_cursorIndexOfIsRead));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to its pool, both on success and on error.
      _cursor.close();
      _statement.release();
    }
  }
}
