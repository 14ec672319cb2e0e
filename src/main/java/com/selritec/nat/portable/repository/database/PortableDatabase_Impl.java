/*
 * Backs the Room database with two tables, check_users and tubes, at schema version 5.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema, and hands it to the configured SQLite open helper factory. onOpen stores the live
 * database and starts invalidation tracking, and createInvalidationTracker watches both tables.
 * clearAllTables empties both tables in one transaction, and scanResultDao lazily builds one DAO
 * that every later call returns.
 */
package com.selritec.nat.portable.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PortableDatabase_Impl extends PortableDatabase {
  /**
   * Volatile, so that the unsynchronized null check in scanResultDao sees a fully built DAO
   * written by another thread.
   */
  private volatile ScanResultDao _scanResultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares version 5 with the on-disk version to decide whether migrations run. The two
    // strings after the delegate are the identity hashes Room checks against room_master_table
    // when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id uses AUTOINCREMENT, so SQLite does not reuse ids of deleted rows. Every other column
        // is NOT NULL, so an insert with a null field fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `check_users` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `users_tube_id` TEXT NOT NULL, `users_name` TEXT NOT NULL, `user_display_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `create_time` TEXT NOT NULL, `personClassification` TEXT NOT NULL, `checkedPersonTelephone` TEXT NOT NULL)");
        // tube_code is the primary key, so two rows with the same code cannot coexist. Only
        // tube_code and bigPackCode are required, and the other columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tubes` (`tube_code` TEXT NOT NULL, `sam_ratio` INTEGER, `sam_inst_id` TEXT, `sam_dev_code` TEXT, `sam_dev_gpsLon` REAL, `sam_dev_gpsLat` REAL, `sam_time` TEXT, `sam_user_id` TEXT, `sam_id` TEXT, `belong_to_check_inst_id` TEXT, `tube_status` INTEGER, `bigPackCode` TEXT NOT NULL, PRIMARY KEY(`tube_code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row holding the identity hash, which later opens read
        // back to confirm the on-disk schema matches this code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '385f83d84e3d960fe7766d9def7dfcac')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables, then notifies each registered callback through
        // onDestructiveMigration. mCallbacks is null when no callbacks were added, hence the
        // guard.
        _db.execSQL("DROP TABLE IF EXISTS `check_users`");
        _db.execSQL("DROP TABLE IF EXISTS `tubes`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to each registered callback in list order, and a null list means none
        // were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the invalidation tracker is initialised and before user
        // callbacks run, so code in onOpen callbacks can already query through it.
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
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Rebuilds the expected shape of check_users column by column and compares it with what
        // TableInfo.read finds on disk. Any difference in type, nullability or primary-key
        // position yields an invalid result carrying both descriptions.
        final HashMap<String, TableInfo.Column> _columnsCheckUsers = new HashMap<String, TableInfo.Column>(8);
        // The third argument is the NOT NULL flag and the fourth is the position in the primary
        // key. Here _id is 1 and every column outside the key is 0.
        _columnsCheckUsers.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckUsers.put("users_tube_id", new TableInfo.Column("users_tube_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckUsers.put("users_name", new TableInfo.Column("users_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckUsers.put("user_display_id", new TableInfo.Column("user_display_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckUsers.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckUsers.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckUsers.put("personClassification", new TableInfo.Column("personClassification", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCheckUsers.put("checkedPersonTelephone", new TableInfo.Column("checkedPersonTelephone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCheckUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCheckUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCheckUsers = new TableInfo("check_users", _columnsCheckUsers, _foreignKeysCheckUsers, _indicesCheckUsers);
        final TableInfo _existingCheckUsers = TableInfo.read(_db, "check_users");
        // The first mismatch returns at once, so a broken check_users hides any problem in tubes
        // until it is resolved.
        if (! _infoCheckUsers.equals(_existingCheckUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "check_users(com.selritec.nat.portable.repository.model.User).\n"
                  + " Expected:\n" + _infoCheckUsers + "\n"
                  + " Found:\n" + _existingCheckUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsTubes = new HashMap<String, TableInfo.Column>(12);
        _columnsTubes.put("tube_code", new TableInfo.Column("tube_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here, matching the nullable columns in the CREATE statement. Changing
        // one side without the other makes validation fail on every open.
        _columnsTubes.put("sam_ratio", new TableInfo.Column("sam_ratio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("sam_inst_id", new TableInfo.Column("sam_inst_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("sam_dev_code", new TableInfo.Column("sam_dev_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("sam_dev_gpsLon", new TableInfo.Column("sam_dev_gpsLon", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("sam_dev_gpsLat", new TableInfo.Column("sam_dev_gpsLat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("sam_time", new TableInfo.Column("sam_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("sam_user_id", new TableInfo.Column("sam_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("sam_id", new TableInfo.Column("sam_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("belong_to_check_inst_id", new TableInfo.Column("belong_to_check_inst_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("tube_status", new TableInfo.Column("tube_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTubes.put("bigPackCode", new TableInfo.Column("bigPackCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTubes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTubes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTubes = new TableInfo("tubes", _columnsTubes, _foreignKeysTubes, _indicesTubes);
        final TableInfo _existingTubes = TableInfo.read(_db, "tubes");
        if (! _infoTubes.equals(_existingTubes)) {
          return new RoomOpenHelper.ValidationResult(false, "tubes(com.selritec.nat.portable.repository.model.Tube).\n"
                  + " Expected:\n" + _infoTubes + "\n"
                  + " Found:\n" + _existingTubes);
        }
        // Reached only when both tables match their expected descriptions exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "385f83d84e3d960fe7766d9def7dfcac", "f6b3094610d8048f1694aecf131cd6e0");
    // The helper opens the file named in the Room configuration, and a null name there gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation behind this database
    // is chosen outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, both maps are empty and only the two real tables are
    // observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "check_users","tubes");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the database allows main-thread queries, since the deletes,
    // checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in either leaves both tables unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `check_users`");
      _db.execSQL("DELETE FROM `tubes`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally even if a delete threw. The full WAL checkpoint moves pending changes into
      // the main database file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an enclosing transaction is
      // still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ScanResultDao scanResultDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The second null
    // check under the lock stops two threads from each building one.
    if (_scanResultDao != null) {
      return _scanResultDao;
    } else {
      synchronized(this) {
        if(_scanResultDao == null) {
          _scanResultDao = new ScanResultDao_Impl(this);
        }
        return _scanResultDao;
      }
    }
  }
}
