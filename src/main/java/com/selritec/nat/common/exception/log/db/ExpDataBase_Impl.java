/*
 * Builds and opens the SQLite database behind ExpDataBase: createOpenHelper wires a RoomOpenHelper
 * whose delegate creates, drops and validates exp_message, and the invalidation tracker watches
 * that table so observers are told of writes. getExpMsgDao hands out one lazily made
 * ExpMsgDao_Impl bound to this database, and clearAllTables empties the table. The table's schema
 * is written out three times, in the CREATE statement, in onValidateSchema and in the DAO's column
 * list, and all three must agree.
 */
package com.selritec.nat.common.exception.log.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's implementation of ExpDataBase (version 1, table exp_message), written in the form Room's
 * compiler gives, as the project runs no annotation processor.
 */
@SuppressWarnings("unchecked")
public final class ExpDataBase_Impl extends ExpDataBase {
  /**
   * Volatile so the unlocked read in getExpMsgDao sees a fully built DAO made by another thread.
   */
  private volatile ExpMsgDao _expMsgDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the two strings after the delegate are the identity hashes RoomOpenHelper
    // checks against room_master_table when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exp_message` (`id` TEXT NOT NULL, `status` INTEGER NOT NULL, `date` TEXT, `logTime` TEXT, `errorCode` TEXT, `errorMsg` TEXT, `deviceType` INTEGER, `deviceCode` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash in row 42, where RoomOpenHelper reads it back on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3c1f0e2b7d94c5e8f61d2b3a4c5e6f7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when a destructive migration drops the schema; callbacks hear
        // onDestructiveMigration after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `exp_message`");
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
        // Set first so the tracker and the registered callbacks work on the database that has just
        // opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(8);
        _columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("logTime", new TableInfo.Column("logTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("errorCode", new TableInfo.Column("errorCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("errorMsg", new TableInfo.Column("errorMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("deviceCode", new TableInfo.Column("deviceCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("exp_message", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "exp_message");
        // Any difference in a column's name, type, nullness or primary-key position, or in foreign
        // keys or indices, fails the check, and the message lists the expected and found tables.
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "exp_message(com.selritec.nat.common.exception.log.ExpMsg).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a3c1f0e2b7d94c5e8f61d2b3a4c5e6f7", "5d0b8c4e2a1f3e6d7c9b0a1e2f3d4c5b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only exp_message is tracked; getUnUploadExpMsgsCountLiveData relies on its invalidations to
    // recompute.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "exp_message");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread, deletes inside a transaction, then checkpoints the write-ahead log
    // and runs VACUUM to shrink the file, skipped while the caller still holds an outer
    // transaction, since VACUUM cannot run inside one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `exp_message`");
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
  public ExpMsgDao getExpMsgDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check stops two threads from both building one.
    if (_expMsgDao != null) {
      return _expMsgDao;
    } else {
      synchronized(this) {
        if(_expMsgDao == null) {
          _expMsgDao = new ExpMsgDao_Impl(this);
        }
        return _expMsgDao;
      }
    }
  }
}
