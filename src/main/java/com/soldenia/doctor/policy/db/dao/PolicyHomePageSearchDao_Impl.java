/*
 * Runs the search-history statements against the RoomDatabase it is given. The insertion adapter
 * and the shared delete statement are prepared once in the constructor. Each method wraps its work
 * so that transactions end and statements and cursors are given back even when a step throws.
 */
package com.soldenia.doctor.policy.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soldenia.doctor.policy.db.entity.PolicyHomePageSearchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of PolicyHomePageSearchDao, written the way Room's processor generates it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PolicyHomePageSearchDao_Impl implements PolicyHomePageSearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PolicyHomePageSearchEntity> __insertionAdapterOfPolicyHomePageSearchEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PolicyHomePageSearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPolicyHomePageSearchEntity = new EntityInsertionAdapter<PolicyHomePageSearchEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with the default id gets the next
        // autoincrement id. A non-zero id is inserted as given, and a duplicate aborts.
        return "INSERT OR ABORT INTO `policy_home_page_search` (`id`,`msg`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolicyHomePageSearchEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getMsg());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM policy_home_page_search";
      }
    };
  }

  @Override
  public void insert(final PolicyHomePageSearchEntity entity) {
    // An exception skips setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPolicyHomePageSearchEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the statement returns to its
    // pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PolicyHomePageSearchEntity> getAll() {
    final String _sql = "SELECT * FROM policy_home_page_search ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Queried without copying the cursor or a cancellation signal; both the cursor and the pooled
    // query are released in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final List<PolicyHomePageSearchEntity> _result = new ArrayList<PolicyHomePageSearchEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PolicyHomePageSearchEntity _item = new PolicyHomePageSearchEntity(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.isNull(_cursorIndexOfMsg) ? "" : _cursor.getString(_cursorIndexOfMsg));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
