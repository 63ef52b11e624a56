/*
 * Implements DB for Room, with four parts. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, drops, opens and checks the by_push table. createInvalidationTracker lets observers see
 * changes to by_push, and clearAllTables empties it. pushDao() lazily makes one pushDao_Impl per
 * database, and the schema text CREATE_PUSH yields IDENTITY_HASH, which Room stores and compares
 * on opening.
 */
package com.soldenia.common.byh.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * The database of DB as Room's compiler writes it (no annotation processor runs in this build):
 * the table by_push of ByPushEntity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DB_Impl extends DB {
  // Columns follow ByPushEntity's fields: the id key, 14 nullable TEXT columns and the NOT NULL
  // createTime and isRead, 17 in all.
  private static final String CREATE_PUSH = "CREATE TABLE IF NOT EXISTS `by_push` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `busMsgId` TEXT, `pushKey` TEXT, `pushCode` TEXT, `notifyType` TEXT, `actionCode` TEXT, `businessType` TEXT, `businessExtend` TEXT, `userId` TEXT, `sdkAccount` TEXT, `admId` TEXT, `followupPlanOrderDetailId` TEXT, `formName` TEXT, `title` TEXT, `content` TEXT, `createTime` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)";

  private volatile pushDao _pushDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version on DB.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates the data table, then Room's master table holding the identity hash that later
        // opens compare against.
        _db.execSQL(CREATE_PUSH);
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during a destructive migration; registered callbacks hear of it after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `by_push`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // The database is stored and the invalidation tracker set up before the registered
        // callbacks run, so they can already query.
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
        final TableInfo _existing = TableInfo.read(_db, "by_push");
        // Only the column count is checked: a by_push table with 17 columns passes whatever their
        // names or types, and one with 16 fails, reporting the table as found.
        if (_existing.columns.size() != 17) {
          return new RoomOpenHelper.ValidationResult(false, "by_push(com.soldenia.common.byh.db.entity.ByPushEntity).\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /** Stands for the schema: it changes when the table does. */
  private static final String IDENTITY_HASH = Integer.toHexString(CREATE_PUSH.hashCode());

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    // Watches only by_push; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "by_push");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since it deletes and vacuums.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `by_push`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint and then VACUUM give the freed space back
      // to the file; VACUUM only runs when no transaction is open, as SQLite requires.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public pushDao pushDao() {
    // Double-checked: the volatile field lets later calls skip the lock, and the lock on this
    // keeps a second pushDao_Impl from being made.
    if (_pushDao != null) {
      return _pushDao;
    } else {
      synchronized (this) {
        if (_pushDao == null) {
          _pushDao = new pushDao_Impl(this);
        }
        return _pushDao;
      }
    }
  }
}
