/*
 * Reads and writes two SQLite tables, tubes and check_users, through Room, mapping rows to and
 * from Tube, User and ScanResultData. Writes go through insertion and deletion adapters or
 * reusable SharedSQLiteStatement objects, and each write runs inside a database transaction. Reads
 * build pooled RoomSQLiteQuery objects and turn cursor rows into model objects. Queries that
 * return ScanResultData work in two steps. They first read tube rows and collect their tube codes,
 * then load the matching check_users rows through the private relation fetch and attach each user
 * list by tube_code. Suspend methods hand their work to CoroutinesRoom, LiveData methods hand it
 * to the invalidation tracker, and the remaining methods block on the caller's thread.
 */
package com.selritec.nat.portable.repository.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selritec.nat.portable.repository.model.ScanResultData;
import com.selritec.nat.portable.repository.model.Tube;
import com.selritec.nat.portable.repository.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every instance works against the one RoomDatabase passed to its constructor. All adapters and
 * shared statements are created there once and reused by every later call, so keeping a single
 * instance lets calls share those compiled statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScanResultDao_Impl implements ScanResultDao {
  // Database used by every query and transaction below. It also supplies the invalidation tracker
  // that drives the two LiveData queries.
  private final RoomDatabase __db;

  // Inserts one full tubes row across all twelve columns. Because the SQL is INSERT OR REPLACE, a
  // row that collides with an existing key overwrites the stored row instead of making the insert
  // fail.
  private final EntityInsertionAdapter<Tube> __insertionAdapterOfTube;

  // Used by insertUser. On a key conflict the stored check_users row is replaced by the new one.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Used by insertUsers. It has the same columns and binding as the adapter above, but its INSERT
  // OR IGNORE clause skips a conflicting row and keeps the stored one.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser_1;

  // Removes a tubes row matched by the entity's tube_code alone. No other field of the Tube passed
  // in affects which row is deleted.
  private final EntityDeletionOrUpdateAdapter<Tube> __deletionAdapterOfTube;

  // Removes a check_users row matched by the entity's _id value.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Statement compiled for reuse and handed out through acquire and release. setTubeStatus is the
  // only method that uses it.
  private final SharedSQLiteStatement __preparedStmtOfSetTubeStatus;

  // Deletes from tubes by tube_code. Callers pass only a code string, not a Tube entity.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTubeByTubeCode;

  // Matches on the user_id column, not on the _id key that the deletion adapter uses. One call may
  // therefore remove several rows.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserById;

  // Deletes by user_display_id. Its caller returns how many rows were removed.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserByDisplayId;

  // Deletes every user row linked to a tube through users_tube_id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUsersByTubeCode;

  // Deletes users whose create_time sorts below a cutoff that the caller binds.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUsersBeforeDate;

  // Deletes tubes whose sam_time sorts below a cutoff that the caller binds.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTubesBeforeDate;

  // Only builds the adapters and statements. Nothing is executed against the database here; each
  // object just keeps its SQL and the database for later calls.
  public ScanResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL text. bind is called once per entity and fills the twelve
    // placeholders from one Tube.
    this.__insertionAdapterOfTube = new EntityInsertionAdapter<Tube>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list sets the bind indexes used below: index 1 is tube_code and
        // index 12 is bigPackCode.
        return "INSERT OR REPLACE INTO `tubes` (`tube_code`,`sam_ratio`,`sam_inst_id`,`sam_dev_code`,`sam_dev_gpsLon`,`sam_dev_gpsLat`,`sam_time`,`sam_user_id`,`sam_id`,`belong_to_check_inst_id`,`tube_status`,`bigPackCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tube value) {
        // bindString and bindLong cannot carry a null, so every nullable field takes the bindNull
        // branch when it is absent. That branch stores SQL NULL in the column.
        if (value.getTubeCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTubeCode());
        }
        if (value.getSamRatio() == null) {
          stmt.bindNull(2);
        } else {
          // sam_ratio is a boxed Integer widened to long for binding. Passing a null into bindLong
          // would throw while unboxing, which is why the null check comes first.
          stmt.bindLong(2, value.getSamRatio());
        }
        if (value.getSamInstId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSamInstId());
        }
        if (value.getSamDevCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSamDevCode());
        }
        if (value.getSamDevGpsLon() == null) {
          stmt.bindNull(5);
        } else {
          // Coordinates are bound as doubles. A missing coordinate stays NULL in the table rather
          // than becoming 0.0.
          stmt.bindDouble(5, value.getSamDevGpsLon());
        }
        if (value.getSamDevGpsLat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getSamDevGpsLat());
        }
        if (value.getSamTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSamTime());
        }
        if (value.getSamUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSamUserId());
        }
        if (value.getSamId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSamId());
        }
        if (value.getBelongtoCheckinstId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBelongtoCheckinstId());
        }
        if (value.getTubeStatus() == null) {
          stmt.bindNull(11);
        } else {
          // tube_status is bound as a number when present. The read queries later test this column
          // against numeric codes.
          stmt.bindLong(11, value.getTubeStatus());
        }
        if (value.getBigPackCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBigPackCode());
        }
      }
    };
    // Binds one User onto the eight placeholders of the OR REPLACE insert. insertUser relies on
    // this adapter.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a User with id 0 is inserted with _id NULL.
        // If _id is an INTEGER PRIMARY KEY, SQLite then assigns a fresh rowid. An id of 7 is
        // written as 7 and, if _id is that key, replaces any row already holding 7.
        return "INSERT OR REPLACE INTO `check_users` (`_id`,`users_tube_id`,`users_name`,`user_display_id`,`user_id`,`create_time`,`personClassification`,`checkedPersonTelephone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The id is bound without a null branch. 0 is the value that nullif maps to NULL.
        stmt.bindLong(1, value.getId());
        if (value.getUsersTubeCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsersTubeCode());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getUserDisplayId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserDisplayId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateTime());
        }
        if (value.getPersonClassification() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPersonClassification());
        }
        if (value.getCheckedPersonTelephone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCheckedPersonTelephone());
        }
      }
    };
    // Binds users for the OR IGNORE insert exactly as the adapter above does. Only the SQL clause
    // differs between the two.
    this.__insertionAdapterOfUser_1 = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Under OR IGNORE, a row that violates a constraint is skipped and the statement still
        // succeeds. In a batch, the remaining users are therefore still inserted.
        return "INSERT OR IGNORE INTO `check_users` (`_id`,`users_tube_id`,`users_name`,`user_display_id`,`user_id`,`create_time`,`personClassification`,`checkedPersonTelephone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        if (value.getUsersTubeCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsersTubeCode());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getUserDisplayId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserDisplayId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateTime());
        }
        if (value.getPersonClassification() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPersonClassification());
        }
        if (value.getCheckedPersonTelephone() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCheckedPersonTelephone());
        }
      }
    };
    // Deletion adapter keyed on tube_code. handle runs its statement once per entity.
    this.__deletionAdapterOfTube = new EntityDeletionOrUpdateAdapter<Tube>(__db) {
      @Override
      public String createQuery() {
        // A Tube whose tube_code is null binds NULL here. Because NULL never equals any value in
        // SQL, such a call removes no row.
        return "DELETE FROM `tubes` WHERE `tube_code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tube value) {
        if (value.getTubeCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTubeCode());
        }
      }
    };
    // Deletion adapter keyed on _id. deleteUser and deleteUsers both use it.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Only _id identifies the row to delete. A User whose id matches no stored row deletes
        // nothing and raises no error.
        return "DELETE FROM `check_users` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfSetTubeStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are status first and tube code second, and setTubeStatus binds them in
        // that same order.
        final String _query = "UPDATE tubes SET tube_status=? WHERE tube_code=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTubeByTubeCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tubes WHERE tube_code=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // user_id is a separate column from _id, so this statement can remove several rows that
        // share one user_id.
        final String _query = "DELETE FROM check_users WHERE user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserByDisplayId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM check_users WHERE user_display_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUsersByTubeCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM check_users WHERE users_tube_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUsersBeforeDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The cutoff is bound as text. When both sides are text, SQLite compares them character by
        // character, so '09' < '10' holds but '9' < '10' does not. Cutoffs therefore need the same
        // fixed-width format as the stored values.
        final String _query = "DELETE FROM check_users WHERE create_time<?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTubesBeforeDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies the same text comparison rule as the users cutoff, here to the sam_time column
        // of tubes.
        final String _query = "DELETE FROM tubes WHERE sam_time<?";
        return _query;
      }
    };
  }

  @Override
  public void insertTube(final Tube tube) {
    // Room's guard against making this blocking call from inside a suspending transaction. It runs
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally. If the insert
      // throws, endTransaction in finally rolls the write back and the exception propagates to the
      // caller.
      __insertionAdapterOfTube.insert(tube);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR REPLACE user adapter, so inserting a User whose key already exists replaces
      // the stored row instead of failing.
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUsers(final User... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every user in the varargs is inserted in one transaction, and conflicting rows are skipped
      // rather than replaced. Any other error rolls back the whole batch. An empty array inserts
      // nothing and still commits.
      __insertionAdapterOfUser_1.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteTube(final Tube tube, Continuation<? super Unit> p1) {
    // With inTransaction set to true, CoroutinesRoom.execute runs the callable on Room's
    // transaction executor instead of the caller's thread. The returned Object follows Kotlin's
    // continuation style for suspend functions: it is either the result or the suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the keyed DELETE for this one Tube. The row count it returns is discarded.
          __deletionAdapterOfTube.handle(tube);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteUser(final User user, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes the row whose _id equals user.getId(). A user that was never stored, or is
          // already gone, leaves the table unchanged.
          __deletionAdapterOfUser.handle(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteUsers(final User[] users, Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple deletes each user by _id within this single transaction. If any delete
          // throws, the earlier deletes in the batch are rolled back as well.
          __deletionAdapterOfUser.handleMultiple(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object setTubeStatus(final String tubeCode, final int status,
      Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins. It is released
        // in finally after endTransaction, so the next caller can reuse it even when the update
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetTubeStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        // A null tube code binds NULL, and tube_code=NULL matches no row, so nothing changes. For
        // example, ("A1", 3) sets tube_status to 3 on the row whose tube_code is 'A1'.
        if (tubeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tubeCode);
        }
        __db.beginTransaction();
        try {
          // The number of changed rows is discarded. A code that matches no row is not treated as
          // an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetTubeStatus.release(_stmt);
        }
      }
    }, p2);
  }

  @Override
  public void deleteTubeByTubeCode(final String tubeCode) {
    __db.assertNotSuspendingTransaction();
    // This statement touches only tubes. Users linked through users_tube_id are removed by
    // deleteUsersByTubeCode, not by the SQL in this method.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTubeByTubeCode.acquire();
    int _argIndex = 1;
    if (tubeCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tubeCode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTubeByTubeCode.release(_stmt);
    }
  }

  @Override
  public void deleteUserById(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Every check_users row whose user_id equals the argument is removed, which can be several
    // rows. deleteUser, by contrast, removes a single row by _id.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserById.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserById.release(_stmt);
    }
  }

  @Override
  public int deleteUserByDisplayId(final String userDisplayId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserByDisplayId.acquire();
    int _argIndex = 1;
    if (userDisplayId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userDisplayId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed: 0 when no row has that display id
      // or the argument is null, and 2 when two rows share it. The count is returned only after
      // the transaction has been marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserByDisplayId.release(_stmt);
    }
  }

  @Override
  public void deleteUsersByTubeCode(final String tubeCode) {
    __db.assertNotSuspendingTransaction();
    // Clears every user tied to one tube code with a single statement in a single transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsersByTubeCode.acquire();
    int _argIndex = 1;
    if (tubeCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tubeCode);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUsersByTubeCode.release(_stmt);
    }
  }

  @Override
  public void deleteUsersBeforeDate(final String date) {
    __db.assertNotSuspendingTransaction();
    // Removes users whose create_time text sorts below the argument. A null date binds NULL, and a
    // comparison with NULL is never true, so nothing is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsersBeforeDate.acquire();
    int _argIndex = 1;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUsersBeforeDate.release(_stmt);
    }
  }

  @Override
  public void deleteTubesBeforeDate(final String date) {
    __db.assertNotSuspendingTransaction();
    // Removes tubes whose sam_time sorts below the argument. A null date deletes nothing, for the
    // same NULL comparison reason.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTubesBeforeDate.acquire();
    int _argIndex = 1;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTubesBeforeDate.release(_stmt);
    }
  }

  @Override
  public Object getAllScanResult(Continuation<? super List<ScanResultData>> p0) {
    // Reads every tubes row with no filter and no ORDER BY, so the list comes back in whatever
    // order SQLite returns.
    final String _sql = "SELECT * FROM tubes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs in a transaction so that the tube read and the check_users reads in the relation fetch
    // see one consistent state of the database.
    return CoroutinesRoom.execute(__db, true, new Callable<List<ScanResultData>>() {
      @Override
      public List<ScanResultData> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // getColumnIndexOrThrow turns a missing column into an exception instead of a -1
            // index, so the reads below can use these indexes directly.
            final int _cursorIndexOfTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_code");
            final int _cursorIndexOfSamRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_ratio");
            final int _cursorIndexOfSamInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_inst_id");
            final int _cursorIndexOfSamDevCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_code");
            final int _cursorIndexOfSamDevGpsLon = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLon");
            final int _cursorIndexOfSamDevGpsLat = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLat");
            final int _cursorIndexOfSamTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_time");
            final int _cursorIndexOfSamUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_user_id");
            final int _cursorIndexOfSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_id");
            final int _cursorIndexOfBelongtoCheckinstId = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_to_check_inst_id");
            final int _cursorIndexOfTubeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_status");
            final int _cursorIndexOfBigPackCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPackCode");
            // Maps each tube code to the list that will hold its users. ArrayMap keeps one entry
            // per distinct code, so rows with the same code would share one list.
            final androidx.collection.ArrayMap<String, ArrayList<User>> _collectionCheckUsers = new androidx.collection.ArrayMap<String, ArrayList<User>>();
            // This first pass only gathers keys, so that all users can be loaded in bulk instead
            // of with one query per tube.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTubeCode);
              ArrayList<User> _tmpRelation = _collectionCheckUsers.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<User>();
                _collectionCheckUsers.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds to before the first row so that the second loop's moveToNext starts again at
            // row 0. Without the rewind, the second pass would see no rows.
            _cursor.moveToPosition(-1);
            // Fills the lists held in the map in place. The map is read again below, row by row,
            // by tube code.
            __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(_collectionCheckUsers);
            // Sized to the cursor's row count, since each row yields exactly one item.
            final List<ScanResultData> _result = new ArrayList<ScanResultData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Tube _tmpTube;
              // A Tube is built unless all twelve columns are NULL. In that case the item carries
              // a null tube but still receives its user list.
              if (_cursor.isNull(_cursorIndexOfTubeCode) && _cursor.isNull(_cursorIndexOfSamRatio) && _cursor.isNull(_cursorIndexOfSamInstId) && _cursor.isNull(_cursorIndexOfSamDevCode) && _cursor.isNull(_cursorIndexOfSamDevGpsLon) && _cursor.isNull(_cursorIndexOfSamDevGpsLat) && _cursor.isNull(_cursorIndexOfSamTime) && _cursor.isNull(_cursorIndexOfSamUserId) && _cursor.isNull(_cursorIndexOfSamId) && _cursor.isNull(_cursorIndexOfBelongtoCheckinstId) && _cursor.isNull(_cursorIndexOfTubeStatus) && _cursor.isNull(_cursorIndexOfBigPackCode)) {
                _tmpTube = null;
              } else {
                final String _tmpTubeCode;
                // String columns use getString directly, which returns null for NULL. Numeric
                // columns need the isNull checks below because getInt and getDouble cannot return
                // null.
                _tmpTubeCode = _cursor.getString(_cursorIndexOfTubeCode);
                final Integer _tmpSamRatio;
                if (_cursor.isNull(_cursorIndexOfSamRatio)) {
                  _tmpSamRatio = null;
                } else {
                  _tmpSamRatio = _cursor.getInt(_cursorIndexOfSamRatio);
                }
                final String _tmpSamInstId;
                _tmpSamInstId = _cursor.getString(_cursorIndexOfSamInstId);
                final String _tmpSamDevCode;
                _tmpSamDevCode = _cursor.getString(_cursorIndexOfSamDevCode);
                final Double _tmpSamDevGpsLon;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLon)) {
                  _tmpSamDevGpsLon = null;
                } else {
                  _tmpSamDevGpsLon = _cursor.getDouble(_cursorIndexOfSamDevGpsLon);
                }
                final Double _tmpSamDevGpsLat;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLat)) {
                  _tmpSamDevGpsLat = null;
                } else {
                  _tmpSamDevGpsLat = _cursor.getDouble(_cursorIndexOfSamDevGpsLat);
                }
                final String _tmpSamTime;
                _tmpSamTime = _cursor.getString(_cursorIndexOfSamTime);
                final String _tmpSamUserId;
                _tmpSamUserId = _cursor.getString(_cursorIndexOfSamUserId);
                final String _tmpSamId;
                _tmpSamId = _cursor.getString(_cursorIndexOfSamId);
                final String _tmpBelongtoCheckinstId;
                _tmpBelongtoCheckinstId = _cursor.getString(_cursorIndexOfBelongtoCheckinstId);
                final Integer _tmpTubeStatus;
                if (_cursor.isNull(_cursorIndexOfTubeStatus)) {
                  _tmpTubeStatus = null;
                } else {
                  _tmpTubeStatus = _cursor.getInt(_cursorIndexOfTubeStatus);
                }
                final String _tmpBigPackCode;
                _tmpBigPackCode = _cursor.getString(_cursorIndexOfBigPackCode);
                _tmpTube = new Tube(_tmpTubeCode,_tmpSamRatio,_tmpSamInstId,_tmpSamDevCode,_tmpSamDevGpsLon,_tmpSamDevGpsLat,_tmpSamTime,_tmpSamUserId,_tmpSamId,_tmpBelongtoCheckinstId,_tmpTubeStatus,_tmpBigPackCode);
              }
              // Looks up the list by the current row's tube_code. The fallback to a new empty list
              // covers a key missing from the map, so every item gets a non-null user list.
              final ArrayList<User> _tmpCheckUsersCollection = _collectionCheckUsers.get(_cursor.getString(_cursorIndexOfTubeCode));
              final ArrayList<User> _tmpCheckUsers;
              if(_tmpCheckUsersCollection != null) {
                _tmpCheckUsers = _tmpCheckUsersCollection;
              } else {
                _tmpCheckUsers = new ArrayList<User>();
              }
              final ScanResultData _item = new ScanResultData(_tmpTube,_tmpCheckUsers);
              _result.add(_item);
            }
            // Marked successful only after the whole list is built. The read-only transaction has
            // nothing to roll back, but it must still be ended in finally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed and the pooled query released on every path, including
            // exceptions thrown while mapping rows.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p0);
  }

  @Override
  public Object getScanResultByTubeCode(final String tubeCode,
      Continuation<? super ScanResultData> p1) {
    // Binding happens on the caller's thread before execute; the callable then reads rows on the
    // transaction executor. A null tubeCode binds NULL, matches nothing, and yields a null result.
    final String _sql = "SELECT * FROM tubes WHERE tube_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tubeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tubeCode);
    }
    return CoroutinesRoom.execute(__db, true, new Callable<ScanResultData>() {
      @Override
      public ScanResultData call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_code");
            final int _cursorIndexOfSamRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_ratio");
            final int _cursorIndexOfSamInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_inst_id");
            final int _cursorIndexOfSamDevCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_code");
            final int _cursorIndexOfSamDevGpsLon = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLon");
            final int _cursorIndexOfSamDevGpsLat = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLat");
            final int _cursorIndexOfSamTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_time");
            final int _cursorIndexOfSamUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_user_id");
            final int _cursorIndexOfSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_id");
            final int _cursorIndexOfBelongtoCheckinstId = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_to_check_inst_id");
            final int _cursorIndexOfTubeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_status");
            final int _cursorIndexOfBigPackCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPackCode");
            final androidx.collection.ArrayMap<String, ArrayList<User>> _collectionCheckUsers = new androidx.collection.ArrayMap<String, ArrayList<User>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTubeCode);
              ArrayList<User> _tmpRelation = _collectionCheckUsers.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<User>();
                _collectionCheckUsers.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(_collectionCheckUsers);
            final ScanResultData _result;
            // The result uses only the first row. If no row matched, the method yields null rather
            // than an empty ScanResultData.
            if(_cursor.moveToFirst()) {
              final Tube _tmpTube;
              if (_cursor.isNull(_cursorIndexOfTubeCode) && _cursor.isNull(_cursorIndexOfSamRatio) && _cursor.isNull(_cursorIndexOfSamInstId) && _cursor.isNull(_cursorIndexOfSamDevCode) && _cursor.isNull(_cursorIndexOfSamDevGpsLon) && _cursor.isNull(_cursorIndexOfSamDevGpsLat) && _cursor.isNull(_cursorIndexOfSamTime) && _cursor.isNull(_cursorIndexOfSamUserId) && _cursor.isNull(_cursorIndexOfSamId) && _cursor.isNull(_cursorIndexOfBelongtoCheckinstId) && _cursor.isNull(_cursorIndexOfTubeStatus) && _cursor.isNull(_cursorIndexOfBigPackCode)) {
                _tmpTube = null;
              } else {
                final String _tmpTubeCode;
                _tmpTubeCode = _cursor.getString(_cursorIndexOfTubeCode);
                final Integer _tmpSamRatio;
                if (_cursor.isNull(_cursorIndexOfSamRatio)) {
                  _tmpSamRatio = null;
                } else {
                  _tmpSamRatio = _cursor.getInt(_cursorIndexOfSamRatio);
                }
                final String _tmpSamInstId;
                _tmpSamInstId = _cursor.getString(_cursorIndexOfSamInstId);
                final String _tmpSamDevCode;
                _tmpSamDevCode = _cursor.getString(_cursorIndexOfSamDevCode);
                final Double _tmpSamDevGpsLon;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLon)) {
                  _tmpSamDevGpsLon = null;
                } else {
                  _tmpSamDevGpsLon = _cursor.getDouble(_cursorIndexOfSamDevGpsLon);
                }
                final Double _tmpSamDevGpsLat;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLat)) {
                  _tmpSamDevGpsLat = null;
                } else {
                  _tmpSamDevGpsLat = _cursor.getDouble(_cursorIndexOfSamDevGpsLat);
                }
                final String _tmpSamTime;
                _tmpSamTime = _cursor.getString(_cursorIndexOfSamTime);
                final String _tmpSamUserId;
                _tmpSamUserId = _cursor.getString(_cursorIndexOfSamUserId);
                final String _tmpSamId;
                _tmpSamId = _cursor.getString(_cursorIndexOfSamId);
                final String _tmpBelongtoCheckinstId;
                _tmpBelongtoCheckinstId = _cursor.getString(_cursorIndexOfBelongtoCheckinstId);
                final Integer _tmpTubeStatus;
                if (_cursor.isNull(_cursorIndexOfTubeStatus)) {
                  _tmpTubeStatus = null;
                } else {
                  _tmpTubeStatus = _cursor.getInt(_cursorIndexOfTubeStatus);
                }
                final String _tmpBigPackCode;
                _tmpBigPackCode = _cursor.getString(_cursorIndexOfBigPackCode);
                _tmpTube = new Tube(_tmpTubeCode,_tmpSamRatio,_tmpSamInstId,_tmpSamDevCode,_tmpSamDevGpsLon,_tmpSamDevGpsLat,_tmpSamTime,_tmpSamUserId,_tmpSamId,_tmpBelongtoCheckinstId,_tmpTubeStatus,_tmpBigPackCode);
              }
              final ArrayList<User> _tmpCheckUsersCollection = _collectionCheckUsers.get(_cursor.getString(_cursorIndexOfTubeCode));
              final ArrayList<User> _tmpCheckUsers;
              if(_tmpCheckUsersCollection != null) {
                _tmpCheckUsers = _tmpCheckUsersCollection;
              } else {
                _tmpCheckUsers = new ArrayList<User>();
              }
              _result = new ScanResultData(_tmpTube,_tmpCheckUsers);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object getFirstScanResult(Continuation<? super ScanResultData> p0) {
    // Picks one row with tube_status 0 or 3 and bigPackCode equal to ''. A row with a NULL
    // bigPackCode does not equal '' and is excluded. With no ORDER BY, which qualifying row comes
    // back is unspecified.
    final String _sql = "SELECT * FROM tubes WHERE (tube_status=0 or tube_status=3) AND bigPackCode='' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, true, new Callable<ScanResultData>() {
      @Override
      public ScanResultData call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_code");
            final int _cursorIndexOfSamRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_ratio");
            final int _cursorIndexOfSamInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_inst_id");
            final int _cursorIndexOfSamDevCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_code");
            final int _cursorIndexOfSamDevGpsLon = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLon");
            final int _cursorIndexOfSamDevGpsLat = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLat");
            final int _cursorIndexOfSamTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_time");
            final int _cursorIndexOfSamUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_user_id");
            final int _cursorIndexOfSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_id");
            final int _cursorIndexOfBelongtoCheckinstId = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_to_check_inst_id");
            final int _cursorIndexOfTubeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_status");
            final int _cursorIndexOfBigPackCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPackCode");
            final androidx.collection.ArrayMap<String, ArrayList<User>> _collectionCheckUsers = new androidx.collection.ArrayMap<String, ArrayList<User>>();
            // Even with LIMIT 1, the same two-pass pattern runs, so the map holds at most one key
            // here.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTubeCode);
              ArrayList<User> _tmpRelation = _collectionCheckUsers.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<User>();
                _collectionCheckUsers.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(_collectionCheckUsers);
            final ScanResultData _result;
            if(_cursor.moveToFirst()) {
              final Tube _tmpTube;
              if (_cursor.isNull(_cursorIndexOfTubeCode) && _cursor.isNull(_cursorIndexOfSamRatio) && _cursor.isNull(_cursorIndexOfSamInstId) && _cursor.isNull(_cursorIndexOfSamDevCode) && _cursor.isNull(_cursorIndexOfSamDevGpsLon) && _cursor.isNull(_cursorIndexOfSamDevGpsLat) && _cursor.isNull(_cursorIndexOfSamTime) && _cursor.isNull(_cursorIndexOfSamUserId) && _cursor.isNull(_cursorIndexOfSamId) && _cursor.isNull(_cursorIndexOfBelongtoCheckinstId) && _cursor.isNull(_cursorIndexOfTubeStatus) && _cursor.isNull(_cursorIndexOfBigPackCode)) {
                _tmpTube = null;
              } else {
                final String _tmpTubeCode;
                _tmpTubeCode = _cursor.getString(_cursorIndexOfTubeCode);
                final Integer _tmpSamRatio;
                if (_cursor.isNull(_cursorIndexOfSamRatio)) {
                  _tmpSamRatio = null;
                } else {
                  _tmpSamRatio = _cursor.getInt(_cursorIndexOfSamRatio);
                }
                final String _tmpSamInstId;
                _tmpSamInstId = _cursor.getString(_cursorIndexOfSamInstId);
                final String _tmpSamDevCode;
                _tmpSamDevCode = _cursor.getString(_cursorIndexOfSamDevCode);
                final Double _tmpSamDevGpsLon;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLon)) {
                  _tmpSamDevGpsLon = null;
                } else {
                  _tmpSamDevGpsLon = _cursor.getDouble(_cursorIndexOfSamDevGpsLon);
                }
                final Double _tmpSamDevGpsLat;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLat)) {
                  _tmpSamDevGpsLat = null;
                } else {
                  _tmpSamDevGpsLat = _cursor.getDouble(_cursorIndexOfSamDevGpsLat);
                }
                final String _tmpSamTime;
                _tmpSamTime = _cursor.getString(_cursorIndexOfSamTime);
                final String _tmpSamUserId;
                _tmpSamUserId = _cursor.getString(_cursorIndexOfSamUserId);
                final String _tmpSamId;
                _tmpSamId = _cursor.getString(_cursorIndexOfSamId);
                final String _tmpBelongtoCheckinstId;
                _tmpBelongtoCheckinstId = _cursor.getString(_cursorIndexOfBelongtoCheckinstId);
                final Integer _tmpTubeStatus;
                if (_cursor.isNull(_cursorIndexOfTubeStatus)) {
                  _tmpTubeStatus = null;
                } else {
                  _tmpTubeStatus = _cursor.getInt(_cursorIndexOfTubeStatus);
                }
                final String _tmpBigPackCode;
                _tmpBigPackCode = _cursor.getString(_cursorIndexOfBigPackCode);
                _tmpTube = new Tube(_tmpTubeCode,_tmpSamRatio,_tmpSamInstId,_tmpSamDevCode,_tmpSamDevGpsLon,_tmpSamDevGpsLat,_tmpSamTime,_tmpSamUserId,_tmpSamId,_tmpBelongtoCheckinstId,_tmpTubeStatus,_tmpBigPackCode);
              }
              final ArrayList<User> _tmpCheckUsersCollection = _collectionCheckUsers.get(_cursor.getString(_cursorIndexOfTubeCode));
              final ArrayList<User> _tmpCheckUsers;
              if(_tmpCheckUsersCollection != null) {
                _tmpCheckUsers = _tmpCheckUsersCollection;
              } else {
                _tmpCheckUsers = new ArrayList<User>();
              }
              _result = new ScanResultData(_tmpTube,_tmpCheckUsers);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p0);
  }

  @Override
  public Object getUnSubmitTube(final String userId, Continuation<? super ScanResultData> p1) {
    // Matches only tube_status 2 for the given sam_user_id, with bigPackCode equal to ''. A null
    // userId binds NULL, matches nothing, and gives a null result.
    final String _sql = "SELECT * FROM tubes WHERE tube_status=2 AND sam_user_id=? AND bigPackCode='' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.execute(__db, true, new Callable<ScanResultData>() {
      @Override
      public ScanResultData call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_code");
            final int _cursorIndexOfSamRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_ratio");
            final int _cursorIndexOfSamInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_inst_id");
            final int _cursorIndexOfSamDevCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_code");
            final int _cursorIndexOfSamDevGpsLon = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLon");
            final int _cursorIndexOfSamDevGpsLat = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLat");
            final int _cursorIndexOfSamTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_time");
            final int _cursorIndexOfSamUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_user_id");
            final int _cursorIndexOfSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_id");
            final int _cursorIndexOfBelongtoCheckinstId = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_to_check_inst_id");
            final int _cursorIndexOfTubeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_status");
            final int _cursorIndexOfBigPackCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPackCode");
            final androidx.collection.ArrayMap<String, ArrayList<User>> _collectionCheckUsers = new androidx.collection.ArrayMap<String, ArrayList<User>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTubeCode);
              ArrayList<User> _tmpRelation = _collectionCheckUsers.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<User>();
                _collectionCheckUsers.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(_collectionCheckUsers);
            final ScanResultData _result;
            // A tube is returned with whatever users share its code, or null when the filters
            // leave no row.
            if(_cursor.moveToFirst()) {
              final Tube _tmpTube;
              if (_cursor.isNull(_cursorIndexOfTubeCode) && _cursor.isNull(_cursorIndexOfSamRatio) && _cursor.isNull(_cursorIndexOfSamInstId) && _cursor.isNull(_cursorIndexOfSamDevCode) && _cursor.isNull(_cursorIndexOfSamDevGpsLon) && _cursor.isNull(_cursorIndexOfSamDevGpsLat) && _cursor.isNull(_cursorIndexOfSamTime) && _cursor.isNull(_cursorIndexOfSamUserId) && _cursor.isNull(_cursorIndexOfSamId) && _cursor.isNull(_cursorIndexOfBelongtoCheckinstId) && _cursor.isNull(_cursorIndexOfTubeStatus) && _cursor.isNull(_cursorIndexOfBigPackCode)) {
                _tmpTube = null;
              } else {
                final String _tmpTubeCode;
                _tmpTubeCode = _cursor.getString(_cursorIndexOfTubeCode);
                final Integer _tmpSamRatio;
                if (_cursor.isNull(_cursorIndexOfSamRatio)) {
                  _tmpSamRatio = null;
                } else {
                  _tmpSamRatio = _cursor.getInt(_cursorIndexOfSamRatio);
                }
                final String _tmpSamInstId;
                _tmpSamInstId = _cursor.getString(_cursorIndexOfSamInstId);
                final String _tmpSamDevCode;
                _tmpSamDevCode = _cursor.getString(_cursorIndexOfSamDevCode);
                final Double _tmpSamDevGpsLon;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLon)) {
                  _tmpSamDevGpsLon = null;
                } else {
                  _tmpSamDevGpsLon = _cursor.getDouble(_cursorIndexOfSamDevGpsLon);
                }
                final Double _tmpSamDevGpsLat;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLat)) {
                  _tmpSamDevGpsLat = null;
                } else {
                  _tmpSamDevGpsLat = _cursor.getDouble(_cursorIndexOfSamDevGpsLat);
                }
                final String _tmpSamTime;
                _tmpSamTime = _cursor.getString(_cursorIndexOfSamTime);
                final String _tmpSamUserId;
                _tmpSamUserId = _cursor.getString(_cursorIndexOfSamUserId);
                final String _tmpSamId;
                _tmpSamId = _cursor.getString(_cursorIndexOfSamId);
                final String _tmpBelongtoCheckinstId;
                _tmpBelongtoCheckinstId = _cursor.getString(_cursorIndexOfBelongtoCheckinstId);
                final Integer _tmpTubeStatus;
                if (_cursor.isNull(_cursorIndexOfTubeStatus)) {
                  _tmpTubeStatus = null;
                } else {
                  _tmpTubeStatus = _cursor.getInt(_cursorIndexOfTubeStatus);
                }
                final String _tmpBigPackCode;
                _tmpBigPackCode = _cursor.getString(_cursorIndexOfBigPackCode);
                _tmpTube = new Tube(_tmpTubeCode,_tmpSamRatio,_tmpSamInstId,_tmpSamDevCode,_tmpSamDevGpsLon,_tmpSamDevGpsLat,_tmpSamTime,_tmpSamUserId,_tmpSamId,_tmpBelongtoCheckinstId,_tmpTubeStatus,_tmpBigPackCode);
              }
              final ArrayList<User> _tmpCheckUsersCollection = _collectionCheckUsers.get(_cursor.getString(_cursorIndexOfTubeCode));
              final ArrayList<User> _tmpCheckUsers;
              if(_tmpCheckUsersCollection != null) {
                _tmpCheckUsers = _tmpCheckUsersCollection;
              } else {
                _tmpCheckUsers = new ArrayList<User>();
              }
              _result = new ScanResultData(_tmpTube,_tmpCheckUsers);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object getUnSubmitBigPackTube(final String userId, final String bigPackCode,
      Continuation<? super ScanResultData> p2) {
    // Placeholder 1 is bigPackCode and placeholder 2 is sam_user_id, following their order in the
    // SQL. That is the reverse of the method's parameter order, and the binds below follow the
    // SQL.
    final String _sql = "SELECT * FROM tubes WHERE (tube_status=2 OR tube_status=4 OR tube_status=0) AND bigPackCode=? AND sam_user_id=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bigPackCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bigPackCode);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.execute(__db, true, new Callable<ScanResultData>() {
      @Override
      public ScanResultData call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_code");
            final int _cursorIndexOfSamRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_ratio");
            final int _cursorIndexOfSamInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_inst_id");
            final int _cursorIndexOfSamDevCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_code");
            final int _cursorIndexOfSamDevGpsLon = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLon");
            final int _cursorIndexOfSamDevGpsLat = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLat");
            final int _cursorIndexOfSamTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_time");
            final int _cursorIndexOfSamUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_user_id");
            final int _cursorIndexOfSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_id");
            final int _cursorIndexOfBelongtoCheckinstId = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_to_check_inst_id");
            final int _cursorIndexOfTubeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_status");
            final int _cursorIndexOfBigPackCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPackCode");
            final androidx.collection.ArrayMap<String, ArrayList<User>> _collectionCheckUsers = new androidx.collection.ArrayMap<String, ArrayList<User>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTubeCode);
              ArrayList<User> _tmpRelation = _collectionCheckUsers.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<User>();
                _collectionCheckUsers.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(_collectionCheckUsers);
            final ScanResultData _result;
            // Only the first of the tubes with status 2, 4 or 0 in this pack for this user is
            // returned. Without ORDER BY, which one that is is unspecified.
            if(_cursor.moveToFirst()) {
              final Tube _tmpTube;
              if (_cursor.isNull(_cursorIndexOfTubeCode) && _cursor.isNull(_cursorIndexOfSamRatio) && _cursor.isNull(_cursorIndexOfSamInstId) && _cursor.isNull(_cursorIndexOfSamDevCode) && _cursor.isNull(_cursorIndexOfSamDevGpsLon) && _cursor.isNull(_cursorIndexOfSamDevGpsLat) && _cursor.isNull(_cursorIndexOfSamTime) && _cursor.isNull(_cursorIndexOfSamUserId) && _cursor.isNull(_cursorIndexOfSamId) && _cursor.isNull(_cursorIndexOfBelongtoCheckinstId) && _cursor.isNull(_cursorIndexOfTubeStatus) && _cursor.isNull(_cursorIndexOfBigPackCode)) {
                _tmpTube = null;
              } else {
                final String _tmpTubeCode;
                _tmpTubeCode = _cursor.getString(_cursorIndexOfTubeCode);
                final Integer _tmpSamRatio;
                if (_cursor.isNull(_cursorIndexOfSamRatio)) {
                  _tmpSamRatio = null;
                } else {
                  _tmpSamRatio = _cursor.getInt(_cursorIndexOfSamRatio);
                }
                final String _tmpSamInstId;
                _tmpSamInstId = _cursor.getString(_cursorIndexOfSamInstId);
                final String _tmpSamDevCode;
                _tmpSamDevCode = _cursor.getString(_cursorIndexOfSamDevCode);
                final Double _tmpSamDevGpsLon;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLon)) {
                  _tmpSamDevGpsLon = null;
                } else {
                  _tmpSamDevGpsLon = _cursor.getDouble(_cursorIndexOfSamDevGpsLon);
                }
                final Double _tmpSamDevGpsLat;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLat)) {
                  _tmpSamDevGpsLat = null;
                } else {
                  _tmpSamDevGpsLat = _cursor.getDouble(_cursorIndexOfSamDevGpsLat);
                }
                final String _tmpSamTime;
                _tmpSamTime = _cursor.getString(_cursorIndexOfSamTime);
                final String _tmpSamUserId;
                _tmpSamUserId = _cursor.getString(_cursorIndexOfSamUserId);
                final String _tmpSamId;
                _tmpSamId = _cursor.getString(_cursorIndexOfSamId);
                final String _tmpBelongtoCheckinstId;
                _tmpBelongtoCheckinstId = _cursor.getString(_cursorIndexOfBelongtoCheckinstId);
                final Integer _tmpTubeStatus;
                if (_cursor.isNull(_cursorIndexOfTubeStatus)) {
                  _tmpTubeStatus = null;
                } else {
                  _tmpTubeStatus = _cursor.getInt(_cursorIndexOfTubeStatus);
                }
                final String _tmpBigPackCode;
                _tmpBigPackCode = _cursor.getString(_cursorIndexOfBigPackCode);
                _tmpTube = new Tube(_tmpTubeCode,_tmpSamRatio,_tmpSamInstId,_tmpSamDevCode,_tmpSamDevGpsLon,_tmpSamDevGpsLat,_tmpSamTime,_tmpSamUserId,_tmpSamId,_tmpBelongtoCheckinstId,_tmpTubeStatus,_tmpBigPackCode);
              }
              final ArrayList<User> _tmpCheckUsersCollection = _collectionCheckUsers.get(_cursor.getString(_cursorIndexOfTubeCode));
              final ArrayList<User> _tmpCheckUsers;
              if(_tmpCheckUsersCollection != null) {
                _tmpCheckUsers = _tmpCheckUsersCollection;
              } else {
                _tmpCheckUsers = new ArrayList<User>();
              }
              _result = new ScanResultData(_tmpTube,_tmpCheckUsers);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p2);
  }

  @Override
  public Object getScanResultByDate(final String userId, final String date,
      Continuation<? super List<ScanResultData>> p2) {
    // sam_time must start with the date text, because ? || '%' builds a LIKE prefix pattern: 'ab'
    // matches both 'abc' and 'ab'. SQLite's LIKE ignores ASCII case by default, and a % or _
    // inside the argument acts as a wildcard. A null date makes the whole pattern NULL, so no row
    // matches.
    final String _sql = "SELECT * FROM tubes WHERE sam_user_id=? AND (sam_time LIKE ? || '%') AND (tube_status=0 OR tube_status=1 OR tube_status = 3)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // userId binds to placeholder 1 and date to placeholder 2, in the order they appear in the
    // SQL.
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    return CoroutinesRoom.execute(__db, true, new Callable<List<ScanResultData>>() {
      @Override
      public List<ScanResultData> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_code");
            final int _cursorIndexOfSamRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_ratio");
            final int _cursorIndexOfSamInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_inst_id");
            final int _cursorIndexOfSamDevCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_code");
            final int _cursorIndexOfSamDevGpsLon = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLon");
            final int _cursorIndexOfSamDevGpsLat = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLat");
            final int _cursorIndexOfSamTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_time");
            final int _cursorIndexOfSamUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_user_id");
            final int _cursorIndexOfSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_id");
            final int _cursorIndexOfBelongtoCheckinstId = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_to_check_inst_id");
            final int _cursorIndexOfTubeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_status");
            final int _cursorIndexOfBigPackCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPackCode");
            final androidx.collection.ArrayMap<String, ArrayList<User>> _collectionCheckUsers = new androidx.collection.ArrayMap<String, ArrayList<User>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTubeCode);
              ArrayList<User> _tmpRelation = _collectionCheckUsers.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<User>();
                _collectionCheckUsers.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(_collectionCheckUsers);
            // One ScanResultData per matching tube. When nothing matches, the result is an empty
            // list rather than null.
            final List<ScanResultData> _result = new ArrayList<ScanResultData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Tube _tmpTube;
              if (_cursor.isNull(_cursorIndexOfTubeCode) && _cursor.isNull(_cursorIndexOfSamRatio) && _cursor.isNull(_cursorIndexOfSamInstId) && _cursor.isNull(_cursorIndexOfSamDevCode) && _cursor.isNull(_cursorIndexOfSamDevGpsLon) && _cursor.isNull(_cursorIndexOfSamDevGpsLat) && _cursor.isNull(_cursorIndexOfSamTime) && _cursor.isNull(_cursorIndexOfSamUserId) && _cursor.isNull(_cursorIndexOfSamId) && _cursor.isNull(_cursorIndexOfBelongtoCheckinstId) && _cursor.isNull(_cursorIndexOfTubeStatus) && _cursor.isNull(_cursorIndexOfBigPackCode)) {
                _tmpTube = null;
              } else {
                final String _tmpTubeCode;
                _tmpTubeCode = _cursor.getString(_cursorIndexOfTubeCode);
                final Integer _tmpSamRatio;
                if (_cursor.isNull(_cursorIndexOfSamRatio)) {
                  _tmpSamRatio = null;
                } else {
                  _tmpSamRatio = _cursor.getInt(_cursorIndexOfSamRatio);
                }
                final String _tmpSamInstId;
                _tmpSamInstId = _cursor.getString(_cursorIndexOfSamInstId);
                final String _tmpSamDevCode;
                _tmpSamDevCode = _cursor.getString(_cursorIndexOfSamDevCode);
                final Double _tmpSamDevGpsLon;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLon)) {
                  _tmpSamDevGpsLon = null;
                } else {
                  _tmpSamDevGpsLon = _cursor.getDouble(_cursorIndexOfSamDevGpsLon);
                }
                final Double _tmpSamDevGpsLat;
                if (_cursor.isNull(_cursorIndexOfSamDevGpsLat)) {
                  _tmpSamDevGpsLat = null;
                } else {
                  _tmpSamDevGpsLat = _cursor.getDouble(_cursorIndexOfSamDevGpsLat);
                }
                final String _tmpSamTime;
                _tmpSamTime = _cursor.getString(_cursorIndexOfSamTime);
                final String _tmpSamUserId;
                _tmpSamUserId = _cursor.getString(_cursorIndexOfSamUserId);
                final String _tmpSamId;
                _tmpSamId = _cursor.getString(_cursorIndexOfSamId);
                final String _tmpBelongtoCheckinstId;
                _tmpBelongtoCheckinstId = _cursor.getString(_cursorIndexOfBelongtoCheckinstId);
                final Integer _tmpTubeStatus;
                if (_cursor.isNull(_cursorIndexOfTubeStatus)) {
                  _tmpTubeStatus = null;
                } else {
                  _tmpTubeStatus = _cursor.getInt(_cursorIndexOfTubeStatus);
                }
                final String _tmpBigPackCode;
                _tmpBigPackCode = _cursor.getString(_cursorIndexOfBigPackCode);
                _tmpTube = new Tube(_tmpTubeCode,_tmpSamRatio,_tmpSamInstId,_tmpSamDevCode,_tmpSamDevGpsLon,_tmpSamDevGpsLat,_tmpSamTime,_tmpSamUserId,_tmpSamId,_tmpBelongtoCheckinstId,_tmpTubeStatus,_tmpBigPackCode);
              }
              final ArrayList<User> _tmpCheckUsersCollection = _collectionCheckUsers.get(_cursor.getString(_cursorIndexOfTubeCode));
              final ArrayList<User> _tmpCheckUsers;
              if(_tmpCheckUsersCollection != null) {
                _tmpCheckUsers = _tmpCheckUsersCollection;
              } else {
                _tmpCheckUsers = new ArrayList<User>();
              }
              final ScanResultData _item = new ScanResultData(_tmpTube,_tmpCheckUsers);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, p2);
  }

  @Override
  public Object getUnUploadTubesCount(Continuation<? super Integer> p0) {
    // COUNT(*) without GROUP BY returns exactly one row, so the cursor yields a number, which is 0
    // when nothing matches.
    final String _sql = "SELECT COUNT(*) FROM tubes WHERE (tube_status=0 or tube_status=3) AND bigPackCode=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // inTransaction is false because a single aggregate read needs no transaction. The callable
    // runs on Room's query executor instead.
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  @Override
  public LiveData<Integer> getUnUploadTubesCountLiveData() {
    // Unlike getUnUploadTubesCount, this query has no bigPackCode condition. It counts status 0
    // and 3 tubes whatever their bigPackCode holds.
    final String _sql = "SELECT COUNT(*) FROM tubes WHERE (tube_status=0 or tube_status=3)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While the LiveData is observed, the invalidation tracker reruns the callable whenever the
    // tubes table changes and pushes the new count to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tubes"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same pooled query is rerun on every invalidation. It can therefore be released only
      // when the callable itself is collected, not after each run.
      @Override
	  protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<User>> getUsersByTubeCode(final String usersTubeCode) {
    // Watches only check_users. Every change to that table rebuilds the whole list from a fresh
    // query.
    final String _sql = "SELECT * FROM check_users WHERE users_tube_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (usersTubeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, usersTubeCode);
    }
    // The observed table name must cover every table the query reads. Here that is only
    // check_users, so changes to tubes do not trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"check_users"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUsersTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "users_tube_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "users_name");
          final int _cursorIndexOfUserDisplayId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_display_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfPersonClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "personClassification");
          final int _cursorIndexOfCheckedPersonTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedPersonTelephone");
          // Sized to the cursor's row count. An unknown tube code yields an empty list, not null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final User _item;
            final String _tmpUsersTubeCode;
            _tmpUsersTubeCode = _cursor.getString(_cursorIndexOfUsersTubeCode);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final String _tmpUserDisplayId;
            _tmpUserDisplayId = _cursor.getString(_cursorIndexOfUserDisplayId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpCreateTime;
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            final String _tmpPersonClassification;
            _tmpPersonClassification = _cursor.getString(_cursorIndexOfPersonClassification);
            final String _tmpCheckedPersonTelephone;
            _tmpCheckedPersonTelephone = _cursor.getString(_cursorIndexOfCheckedPersonTelephone);
            // The User constructor takes no id, so _id is read separately and applied with setId.
            // Without that step, each User would keep whatever id the constructor sets, and the
            // _id-keyed delete would not find its row.
            _item = new User(_tmpUsersTubeCode,_tmpUserName,_tmpUserDisplayId,_tmpUserId,_tmpCreateTime,_tmpPersonClassification,_tmpCheckedPersonTelephone);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
	  protected void finalize() {
        // Released only when the callable is collected, for the same reason as the count LiveData:
        // each invalidation reruns this bound query.
        _statement.release();
      }
    });
  }

  @Override
  public User getUserByUserDisplayId(final String userDisplayId) {
    final String _sql = "SELECT * FROM check_users WHERE user_display_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userDisplayId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userDisplayId);
    }
    // Runs on the calling thread with no transaction. The assert rejects calls made from inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUsersTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "users_tube_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "users_name");
      final int _cursorIndexOfUserDisplayId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_display_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfPersonClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "personClassification");
      final int _cursorIndexOfCheckedPersonTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedPersonTelephone");
      final User _result;
      // Only the first matching row becomes the result. Further rows with the same display id are
      // ignored, and no match gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpUsersTubeCode;
        _tmpUsersTubeCode = _cursor.getString(_cursorIndexOfUsersTubeCode);
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        final String _tmpUserDisplayId;
        _tmpUserDisplayId = _cursor.getString(_cursorIndexOfUserDisplayId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        final String _tmpPersonClassification;
        _tmpPersonClassification = _cursor.getString(_cursorIndexOfPersonClassification);
        final String _tmpCheckedPersonTelephone;
        _tmpCheckedPersonTelephone = _cursor.getString(_cursorIndexOfCheckedPersonTelephone);
        _result = new User(_tmpUsersTubeCode,_tmpUserName,_tmpUserDisplayId,_tmpUserId,_tmpCreateTime,_tmpPersonClassification,_tmpCheckedPersonTelephone);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking single-row lookup that returns a bare Tube. No users are loaded and no transaction is
  // opened.
  @Override
  public Tube getTubeByTubeCodeLiveData(final String tubeCode) {
    final String _sql = "SELECT * FROM tubes WHERE tube_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tubeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tubeCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTubeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_code");
      final int _cursorIndexOfSamRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_ratio");
      final int _cursorIndexOfSamInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_inst_id");
      final int _cursorIndexOfSamDevCode = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_code");
      final int _cursorIndexOfSamDevGpsLon = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLon");
      final int _cursorIndexOfSamDevGpsLat = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_dev_gpsLat");
      final int _cursorIndexOfSamTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_time");
      final int _cursorIndexOfSamUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_user_id");
      final int _cursorIndexOfSamId = CursorUtil.getColumnIndexOrThrow(_cursor, "sam_id");
      final int _cursorIndexOfBelongtoCheckinstId = CursorUtil.getColumnIndexOrThrow(_cursor, "belong_to_check_inst_id");
      final int _cursorIndexOfTubeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tube_status");
      final int _cursorIndexOfBigPackCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPackCode");
      final Tube _result;
      // Unlike the ScanResultData readers, this method turns a matched row into a Tube even when
      // all its columns are NULL. Only a missing row yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpTubeCode;
        _tmpTubeCode = _cursor.getString(_cursorIndexOfTubeCode);
        final Integer _tmpSamRatio;
        if (_cursor.isNull(_cursorIndexOfSamRatio)) {
          _tmpSamRatio = null;
        } else {
          _tmpSamRatio = _cursor.getInt(_cursorIndexOfSamRatio);
        }
        final String _tmpSamInstId;
        _tmpSamInstId = _cursor.getString(_cursorIndexOfSamInstId);
        final String _tmpSamDevCode;
        _tmpSamDevCode = _cursor.getString(_cursorIndexOfSamDevCode);
        final Double _tmpSamDevGpsLon;
        if (_cursor.isNull(_cursorIndexOfSamDevGpsLon)) {
          _tmpSamDevGpsLon = null;
        } else {
          _tmpSamDevGpsLon = _cursor.getDouble(_cursorIndexOfSamDevGpsLon);
        }
        final Double _tmpSamDevGpsLat;
        if (_cursor.isNull(_cursorIndexOfSamDevGpsLat)) {
          _tmpSamDevGpsLat = null;
        } else {
          _tmpSamDevGpsLat = _cursor.getDouble(_cursorIndexOfSamDevGpsLat);
        }
        final String _tmpSamTime;
        _tmpSamTime = _cursor.getString(_cursorIndexOfSamTime);
        final String _tmpSamUserId;
        _tmpSamUserId = _cursor.getString(_cursorIndexOfSamUserId);
        final String _tmpSamId;
        _tmpSamId = _cursor.getString(_cursorIndexOfSamId);
        final String _tmpBelongtoCheckinstId;
        _tmpBelongtoCheckinstId = _cursor.getString(_cursorIndexOfBelongtoCheckinstId);
        final Integer _tmpTubeStatus;
        if (_cursor.isNull(_cursorIndexOfTubeStatus)) {
          _tmpTubeStatus = null;
        } else {
          _tmpTubeStatus = _cursor.getInt(_cursorIndexOfTubeStatus);
        }
        final String _tmpBigPackCode;
        _tmpBigPackCode = _cursor.getString(_cursorIndexOfBigPackCode);
        _result = new Tube(_tmpTubeCode,_tmpSamRatio,_tmpSamInstId,_tmpSamDevCode,_tmpSamDevGpsLon,_tmpSamDevGpsLat,_tmpSamTime,_tmpSamUserId,_tmpSamId,_tmpBelongtoCheckinstId,_tmpTubeStatus,_tmpBigPackCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the check_users rows whose users_tube_id is one of the map's keys and appends each one
  // to the list stored under that key. It returns nothing; callers read the filled lists back
  // through the same map. No transaction is opened here, so these reads run inside whichever
  // transaction the caller holds.
  private void __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(
      final androidx.collection.ArrayMap<String, ArrayList<User>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no tubes were read, so there are no users to load.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks within the bind parameter limit.
    if (_map.size() > androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunk maps hold the same ArrayList objects as the outer map, so users added while a chunk
      // is processed land in the caller's lists. For example, if the limit were 999, 2,500 keys
      // would go out as recursive calls of 999, 999 and 502 keys, each under the limit.
      androidx.collection.ArrayMap<String, ArrayList<User>> _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<User>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is sent at once and a fresh map is started, so no key is sent twice.
        if (_tmpIndex == androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.ArrayMap<String, ArrayList<User>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remainder. When the key count is an exact multiple of the limit, _tmpIndex is 0
      // here and no extra query runs.
      if(_tmpIndex > 0) {
        __fetchRelationshipcheckUsersAscomSelritecNatPortableRepositoryModelUser(_tmpInnerMap);
      }
      // The chunked path returns here, so the IN query below is never built with more keys than
      // the limit.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `_id`,`users_tube_id`,`users_name`,`user_display_id`,`user_id`,`create_time`,`personClassification`,`checkedPersonTelephone` FROM `check_users` WHERE `users_tube_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // appendPlaceholders writes one ? per key, separated by commas, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key and no others.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind in keySet iteration order to placeholders 1 through n; order does not affect IN. A
    // null key binds NULL, which IN never matches, so a tube with a null code keeps an empty list.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 for a missing column instead of throwing. Without the key
      // column, rows cannot be matched to tubes, so the method returns and the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "users_tube_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUsersTubeCode = CursorUtil.getColumnIndex(_cursor, "users_tube_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndex(_cursor, "users_name");
      final int _cursorIndexOfUserDisplayId = CursorUtil.getColumnIndex(_cursor, "user_display_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "create_time");
      final int _cursorIndexOfPersonClassification = CursorUtil.getColumnIndex(_cursor, "personClassification");
      final int _cursorIndexOfCheckedPersonTelephone = CursorUtil.getColumnIndex(_cursor, "checkedPersonTelephone");
      while (_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // A row is attached only when its key is in this map, which in a chunked call is the
        // chunk. Each returned row carries one of the keys just sent, so it finds its list.
        final ArrayList<User> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final User _item_1;
          final String _tmpUsersTubeCode;
          // Each field falls back to null when its column is missing, so a User can still be built
          // from whatever columns exist.
          if (_cursorIndexOfUsersTubeCode == -1) {
            _tmpUsersTubeCode = null;
          } else {
            _tmpUsersTubeCode = _cursor.getString(_cursorIndexOfUsersTubeCode);
          }
          final String _tmpUserName;
          if (_cursorIndexOfUserName == -1) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          }
          final String _tmpUserDisplayId;
          if (_cursorIndexOfUserDisplayId == -1) {
            _tmpUserDisplayId = null;
          } else {
            _tmpUserDisplayId = _cursor.getString(_cursorIndexOfUserDisplayId);
          }
          final String _tmpUserId;
          if (_cursorIndexOfUserId == -1) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
          }
          final String _tmpCreateTime;
          if (_cursorIndexOfCreateTime == -1) {
            _tmpCreateTime = null;
          } else {
            _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
          }
          final String _tmpPersonClassification;
          if (_cursorIndexOfPersonClassification == -1) {
            _tmpPersonClassification = null;
          } else {
            _tmpPersonClassification = _cursor.getString(_cursorIndexOfPersonClassification);
          }
          final String _tmpCheckedPersonTelephone;
          if (_cursorIndexOfCheckedPersonTelephone == -1) {
            _tmpCheckedPersonTelephone = null;
          } else {
            _tmpCheckedPersonTelephone = _cursor.getString(_cursorIndexOfCheckedPersonTelephone);
          }
          _item_1 = new User(_tmpUsersTubeCode,_tmpUserName,_tmpUserDisplayId,_tmpUserId,_tmpCreateTime,_tmpPersonClassification,_tmpCheckedPersonTelephone);
          // The id is set only when an _id column is present; otherwise the User keeps the id its
          // constructor gives it.
          if (_cursorIndexOfId != -1) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
          }
          // Users are appended in cursor order. With no ORDER BY, the order within each tube's
          // list is whatever SQLite returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor on every path, including the early return taken when the key column is
      // missing.
      _cursor.close();
    }
  }
}
