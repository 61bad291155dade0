/*
 * Implements BusClassDao against a RoomDatabase with plain SQL on the classes table. The
 * constructor prepares one insertion adapter and one shared DELETE statement, and every call
 * reuses them. Each write runs in its own transaction, which commits only if the statement returns
 * normally. The read maps every cursor row onto a fresh BusClass.
 */
package cm.adwa.kiwoti.data.db.bus.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import cm.adwa.kiwoti.data.db.bus.entity.BusClass;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusClassDao_Impl implements BusClassDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BusClass> __insertionAdapterOfBusClass;

  private final SharedSQLiteStatement __preparedStmtOfClearBusClassesTable;

  public BusClassDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusClass = new EntityInsertionAdapter<BusClass>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an unsaved id of 0 into NULL instead of storing key 0. OR IGNORE drops a
        // conflicting row silently rather than aborting the batch.
        return "INSERT OR IGNORE INTO `classes` (`_id`,`code`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusClass value) {
        stmt.bindLong(1, value.getId());
        // Both code and value are text here and may be null, so each is bound as SQL NULL when
        // missing.
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getValue());
        }
      }
    };
    this.__preparedStmtOfClearBusClassesTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM classes";
        return _query;
      }
    };
  }

  @Override
  public long[] insertMultipleBusClasses(final BusClass... busClasses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole array. The returned array lines up with the input, with
      // -1 where a row was ignored, and a thrown error rolls every row back.
      long[] _result = __insertionAdapterOfBusClass.insertAndReturnIdsArray(busClasses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearBusClassesTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBusClassesTable.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted, so 0 on an already empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement to its holder even if the delete fails.
      __preparedStmtOfClearBusClassesTable.release(_stmt);
    }
  }

  @Override
  public List<BusClass> getAllBusClasses() {
    final String _sql = "SELECT * FROM classes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<BusClass> _result = new ArrayList<BusClass>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BusClass _item;
        _item = new BusClass();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
