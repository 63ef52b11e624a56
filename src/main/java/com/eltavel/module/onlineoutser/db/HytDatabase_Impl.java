/*
 * Opens the SQLite file through a RoomOpenHelper whose delegate creates the five tables on a fresh
 * file, and builds each DAO lazily, once per database. TABLES is the one list that dropping,
 * clearing and the InvalidationTracker all walk, so a table added to createAllTables must be added
 * there as well.
 */
package com.eltavel.module.onlineoutser.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.eltavel.module.onlineoutser.db.dao.ConversationDao;
import com.eltavel.module.onlineoutser.db.dao.ImConverDao;
import com.eltavel.module.onlineoutser.db.dao.MedicalRecordDao;
import com.eltavel.module.onlineoutser.db.dao.MessageDao;
import com.eltavel.module.onlineoutser.db.dao.PatientInfoDao;
import com.eltavel.module.onlineoutser.db.dao.PatientInfoDao_Impl;

import java.util.HashMap;

/**
 * The implementation of HytDatabase, in the form Room's processor generates; Room finds it by
 * name. Its tables are those its DAOs read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HytDatabase_Impl extends HytDatabase {
  // Each name must match a CREATE TABLE below: the DROP loop uses IF EXISTS and skips an unknown
  // name, but the DELETE in clearAllTables throws on one.
  private static final String[] TABLES = {"hyt_conversation", "hyt_message", "im_conver", "medical_record", "patient_info"};

  private volatile ConversationDao _conversationDao;
  private volatile MessageDao _messageDao;
  private volatile ImConverDao _imConverDao;
  private volatile MedicalRecordDao _recordDao;
  private volatile PatientInfoDao _patientInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1, which the open helper compares with the version
    // stored in the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hyt_conversation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `identifier` TEXT NOT NULL, `peer` TEXT NOT NULL)");
        // Keyed by msgId, so a second insert of the same IM message id collides with the stored
        // row; the enum columns direction and readStatus are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hyt_message` (`msgId` TEXT PRIMARY KEY NOT NULL, `id` TEXT, `sender` TEXT, `receiver` TEXT, `direction` TEXT NOT NULL, `readStatus` TEXT NOT NULL, `date` INTEGER NOT NULL, `body` TEXT, `subId` TEXT, `converId` TEXT, `conversionId` INTEGER NOT NULL, `messageType` TEXT, `applicationCode` TEXT, `name` TEXT, `professional` TEXT, `url` TEXT, `path` TEXT, `data` TEXT)");
        // ImConverEntity has no shield property, so rows inserted from it take the column default
        // 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_conver` (`conversationId` TEXT PRIMARY KEY NOT NULL, `doctorId` TEXT, `title` TEXT, `headPotrait` TEXT, `content` TEXT, `time` INTEGER NOT NULL, `unRead` INTEGER NOT NULL, `conversationType` INTEGER NOT NULL, `shield` INTEGER NOT NULL DEFAULT 0)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `medical_record` (`admId` TEXT PRIMARY KEY NOT NULL, `submitted` INTEGER NOT NULL, `dynamic` TEXT NOT NULL)");
        // Nothing makes admissionId or patientId unique, so several rows may share one; ids come
        // from AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `patient_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `admissionId` TEXT, `patientName` TEXT, `patientId` TEXT, `gender` INTEGER NOT NULL, `age` INTEGER NOT NULL, `portrait` TEXT, `patientUserId` TEXT, `orderId` TEXT, `idCard` TEXT, `patImAccount` TEXT, `cardNo` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row in room_master_table however often creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c41d7e2a9b3f4e6d8a1c5b7e9f0d2a4c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      // Runs only when the file is first created, forwarding the event to each callback given to
      // the builder, if there are any.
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
        // mDatabase is set first because internalInitInvalidationTracker works on the open
        // database.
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
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c41d7e2a9b3f4e6d8a1c5b7e9f0d2a4c", "7e5a3c1b9d8f6e4a2c0b1d3f5e7a9c8b");
    // The factory from the configuration picks the SQLite implementation; this code supplies only
    // the file name and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and the tracker watches only the
    // names in TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  // Empties every table in one transaction; if a DELETE throws, setTransactionSuccessful is
  // skipped and endTransaction rolls all of the deletes back.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  // synchronized makes check-and-create atomic, so concurrent first calls share one DAO; the other
  // getters follow the same pattern.
  @Override
  public synchronized ConversationDao conversationDao() {
    if (_conversationDao == null) _conversationDao = new ConversationDao(this);
    return _conversationDao;
  }

  @Override
  public synchronized MessageDao messageDao() {
    if (_messageDao == null) _messageDao = new MessageDao(this);
    return _messageDao;
  }

  @Override
  public synchronized ImConverDao imConverDao() {
    if (_imConverDao == null) _imConverDao = new ImConverDao(this);
    return _imConverDao;
  }

  @Override
  public synchronized MedicalRecordDao recordDao() {
    if (_recordDao == null) _recordDao = new MedicalRecordDao(this);
    return _recordDao;
  }

  @Override
  public synchronized PatientInfoDao patientInfoDao() {
    // PatientInfoDao is an interface, so the object built here is its implementation class.
    if (_patientInfoDao == null) _patientInfoDao = new PatientInfoDao_Impl(this);
    return _patientInfoDao;
  }
}
