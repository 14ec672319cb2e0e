/*
 * Carries out ExpMsgDao's reads and writes on exp_message through the RoomDatabase it is given.
 * Writes go through insert, update and delete adapters for whole ExpMsg objects, or through shared
 * one-statement SQL for a status change and for deletes by id, by date or of all rows, each inside
 * its own transaction. Reads bind their arguments into pooled RoomSQLiteQuery objects, turn rows
 * into ExpMsg with readExpMsg and release the query afterwards, except the LiveData count, which
 * keeps its query until it is finalized. Suspending methods hand their work to
 * CoroutinesRoom.execute; the others assert they are not inside a suspending transaction.
 */
package com.selritec.nat.common.exception.log.db;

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
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selritec.nat.common.exception.log.ExpMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room's implementation of ExpMsgDao over table exp_message, written in the form Room's compiler
 * gives, as the project runs no annotation processor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExpMsgDao_Impl implements ExpMsgDao {
  // Column order fixes the bind indices 1 to 8 that bindExpMsg uses for both insert and update.
  private static final String COLUMNS = "`id`,`status`,`date`,`logTime`,`errorCode`,`errorMsg`,`deviceType`,`deviceCode`";

  private final RoomDatabase __db;

  // INSERT OR REPLACE: inserting a record whose id already exists overwrites the old row instead
  // of failing.
  private final EntityInsertionAdapter<ExpMsg> __insertionAdapterOfExpMsg;

  private final EntityDeletionOrUpdateAdapter<ExpMsg> __deletionAdapterOfExpMsg;

  // UPDATE OR ABORT with the id bound twice, as the new value at 1 and as the key at 9; an object
  // whose id matches no row changes nothing.
  private final EntityDeletionOrUpdateAdapter<ExpMsg> __updateAdapterOfExpMsg;

  // Shared statements are compiled once and reused through acquire and release; each acquire must
  // be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfSetExpMsgStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpMsg;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpMsgsBeforeData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExpMsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExpMsg = new EntityInsertionAdapter<ExpMsg>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `exp_message` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExpMsg value) {
        bindExpMsg(stmt, value);
      }
    };
    this.__deletionAdapterOfExpMsg = new EntityDeletionOrUpdateAdapter<ExpMsg>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `exp_message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExpMsg value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__updateAdapterOfExpMsg = new EntityDeletionOrUpdateAdapter<ExpMsg>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `exp_message` SET `id` = ?,`status` = ?,`date` = ?,`logTime` = ?,`errorCode` = ?,`errorMsg` = ?,`deviceType` = ?,`deviceCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExpMsg value) {
        bindExpMsg(stmt, value);
        stmt.bindString(9, value.getId());
      }
    };
    this.__preparedStmtOfSetExpMsgStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update exp_message set status=? where id = ?";
      }
    };
    this.__preparedStmtOfDeleteExpMsg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from exp_message where id = ?";
      }
    };
    this.__preparedStmtOfDeleteExpMsgsBeforeData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from exp_message where date <= ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from exp_message";
      }
    };
  }

  // Null becomes SQL NULL, since the statement's bindString is for non-null values only.
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Fills indices 1 to 8 in COLUMNS order; status, a primitive, is always bound as a number, and a
  // null deviceType becomes NULL.
  private static void bindExpMsg(SupportSQLiteStatement stmt, ExpMsg value) {
    stmt.bindString(1, value.getId());
    stmt.bindLong(2, value.getStatus());
    bindString(stmt, 3, value.getDate());
    bindString(stmt, 4, value.getLogTime());
    bindString(stmt, 5, value.getErrorCode());
    bindString(stmt, 6, value.getErrorMsg());
    if (value.getDeviceType() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getDeviceType());
    }
    bindString(stmt, 8, value.getDeviceCode());
  }

  // Finds each column by name, so it serves any select * row and throws if a column is absent; the
  // UUID and date made by new ExpMsg are overwritten by the stored values.
  private static ExpMsg readExpMsg(Cursor cursor) {
    final ExpMsg _item = new ExpMsg();
    _item.setId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
    _item.setStatus(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "status")));
    _item.setDate(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "date")));
    _item.setLogTime(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "logTime")));
    _item.setErrorCode(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "errorCode")));
    _item.setErrorMsg(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "errorMsg")));
    final int _deviceType = CursorUtil.getColumnIndexOrThrow(cursor, "deviceType");
    // Checked first so a NULL column stays null instead of becoming whatever getInt returns for
    // it.
    _item.setDeviceType(cursor.isNull(_deviceType) ? null : cursor.getInt(_deviceType));
    _item.setDeviceCode(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "deviceCode")));
    return _item;
  }

  // Returns the first row, or null when there is none, and releases the query back to the pool, so
  // that statement must not be used again.
  private ExpMsg queryOne(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readExpMsg(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // count(*) always yields one row, so null comes back only for a NULL value; release is false for
  // the LiveData query, which is run again on every change.
  private Integer queryCount(RoomSQLiteQuery _statement, boolean release) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
    } finally {
      _cursor.close();
      if (release) {
        _statement.release();
      }
    }
  }

  // Binds args from index 1 in order, a null arg as NULL, and deleteAll passes none; the statement
  // goes back to the pool even when the update throws.
  private void executeShared(SharedSQLiteStatement shared, String... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = shared.acquire();
    for (int _i = 0; _i < args.length; _i++) {
      bindString(_stmt, _i + 1, args[_i]);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  @Override
  public void insertExpMsg(final ExpMsg expMsg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExpMsg.insert(expMsg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ExpMsg... expMsg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects are handled in one transaction, so if one fails none of the updates stay.
      __updateAdapterOfExpMsg.handleMultiple(expMsg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object setExpMsgStatus(final String id, final int status, Continuation<? super Unit> p2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetExpMsgStatus.acquire();
        _stmt.bindLong(1, status);
        bindString(_stmt, 2, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetExpMsgStatus.release(_stmt);
        }
      }
    }, p2);
  }

  @Override
  public void delete(final ExpMsg... expMsg) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfExpMsg.handleMultiple(expMsg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExpMsg(final String id) {
    executeShared(__preparedStmtOfDeleteExpMsg, id);
  }

  @Override
  public ExpMsg getExpMsg(final String id) {
    // A null id binds NULL, and id = NULL matches no row, so the result is null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from exp_message where id = ?", 1);
    bindString(_statement, 1, id);
    __db.assertNotSuspendingTransaction();
    return queryOne(_statement);
  }

  @Override
  public Object getFirstUnUploadExpMsg(Continuation<? super ExpMsg> p0) {
    // No ORDER BY, so which unsent record comes back is up to SQLite; null when none is left.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from exp_message where status = 0 LIMIT 1", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<ExpMsg>() {
      @Override
      public ExpMsg call() throws Exception {
        return queryOne(_statement);
      }
    }, p0);
  }

  @Override
  public List<ExpMsg> getExpMsgs() {
    // Returns only records with status 0, not the uploaded ones.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from exp_message where status = 0", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; an empty table gives an empty list, not null.
      final List<ExpMsg> _result = new ArrayList<ExpMsg>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readExpMsg(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteExpMsgsBeforeData(final String date) {
    // Inclusive cutoff: a row whose date text equals the argument is deleted too.
    executeShared(__preparedStmtOfDeleteExpMsgsBeforeData, date);
  }

  @Override
  public void deleteAll() {
    executeShared(__preparedStmtOfDeleteAll);
  }

  @Override
  public Object getUnUploadExpMsgsCount(Continuation<? super Integer> p0) {
    // The query is released in queryCount after its one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from exp_message where status = 0", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        return queryCount(_statement, true);
      }
    }, p0);
  }

  @Override
  public LiveData<Integer> getUnUploadExpMsgsCountLiveData() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from exp_message where status = 0", 0);
    // Recomputed each time the tracker reports a write to exp_message while the LiveData is
    // observed; false means the callable runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"exp_message"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        return queryCount(_statement, false);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
