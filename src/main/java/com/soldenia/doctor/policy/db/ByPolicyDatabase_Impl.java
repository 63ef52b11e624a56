/*
 * Supplies Room with the SQLite side of ByPolicyDatabase. Room asks it for an open helper, whose
 * delegate creates, drops and checks the single search table. It also supplies a tracker naming
 * that table, a way to empty the table, and the one DAO this database hands out. On open, the
 * delegate records the database before the tracker and user callbacks run.
 */
package com.soldenia.doctor.policy.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.soldenia.doctor.policy.db.dao.PolicyHomePageSearchDao;
import com.soldenia.doctor.policy.db.dao.PolicyHomePageSearchDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The implementation of ByPolicyDatabase, written the way Room's processor generates it; Room
 * finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ByPolicyDatabase_Impl extends ByPolicyDatabase {
  // volatile, so a DAO set under the lock is seen fully built by other threads.
  private volatile PolicyHomePageSearchDao _policyHomePageSearchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version and equals the version declared on ByPolicyDatabase; the helper
    // compares it with the file's version to choose between create, upgrade and downgrade.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These columns must match what onValidateSchema expects, or every open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `policy_home_page_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is compared on later opens and equals the first hash string
        // passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3b0f1c6d2e94b7f8c5d6e7f8091a2b3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `policy_home_page_search`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before user callbacks run,
        // so they can use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // id is the non-null integer primary key at position 1, and msg is non-null text that is
        // not part of the key.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(2);
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("msg", new TableInfo.Column("msg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("policy_home_page_search", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "policy_home_page_search");
        // Any difference from the table read from the file fails the open, with both descriptions
        // in the message.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "policy_home_page_search(com.soldenia.doctor.policy.db.entity.PolicyHomePageSearchEntity).\n"
              + " Expected:\n" + _info + "\n"
              + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3b0f1c6d2e94b7f8c5d6e7f8091a2b3", "5b8f0e6a7c1d2e3f4a5b6c7d8e9f0a1b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "policy_home_page_search");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are deleted inside a transaction. The checkpoint runs after endTransaction, and
      // VACUUM runs only when no outer transaction is open, since SQLite refuses it inside one.
      _db.execSQL("DELETE FROM `policy_home_page_search`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PolicyHomePageSearchDao policyHomePageSearchDao() {
    // The unlocked read serves the common case, and the second check under the lock keeps two
    // threads from building two DAOs.
    if (_policyHomePageSearchDao != null) {
      return _policyHomePageSearchDao;
    } else {
      synchronized(this) {
        if(_policyHomePageSearchDao == null) {
          _policyHomePageSearchDao = new PolicyHomePageSearchDao_Impl(this);
        }
        return _policyHomePageSearchDao;
      }
    }
  }
}
