/*
 * Implements BusAgencyDao over a RoomDatabase with plain SQL on the agencies table. The
 * constructor builds an insertion adapter and a reusable DELETE statement once, and the methods
 * share them along with the database handle. Each write runs inside its own transaction. That
 * transaction is marked successful only after the statement finishes, so an exception rolls it
 * back. The read turns each cursor row into a new BusAgency.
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

import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusAgencyDao_Impl implements BusAgencyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BusAgency> __insertionAdapterOfBusAgency;

  private final SharedSQLiteStatement __preparedStmtOfClearBusAgencyTable;

  public BusAgencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusAgency = new EntityInsertionAdapter<BusAgency>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound, but nullif turns it into NULL, so an agency that has not been saved
        // yet never claims key 0. OR IGNORE skips any row that breaks a constraint instead of
        // failing.
        return "INSERT OR IGNORE INTO `agencies` (`_id`,`code`,`label`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusAgency value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCode());
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
      }
    };
    this.__preparedStmtOfClearBusAgencyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM agencies";
        return _query;
      }
    };
  }

  @Override
  public long[] insertMultipleBusAgency(final BusAgency... agencies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All agencies go in under one transaction, so a thrown error discards the whole batch. A
      // row skipped by OR IGNORE gets -1 in its slot of the returned array.
      long[] _result = __insertionAdapterOfBusAgency.insertAndReturnIdsArray(agencies);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearBusAgencyTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBusAgencyTable.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The shared statement is handed back even when the delete throws, so the next call can
      // reuse it.
      __preparedStmtOfClearBusAgencyTable.release(_stmt);
    }
  }

  @Override
  public List<BusAgency> getAllBusAgencies() {
    final String _sql = "SELECT * FROM agencies";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      // getColumnIndexOrThrow fails if the result lacks any of the three columns. The list is
      // presized to the row count, and an empty table gives an empty list, never null.
      final List<BusAgency> _result = new ArrayList<BusAgency>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BusAgency _item;
        _item = new BusAgency();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCode;
        _tmpCode = _cursor.getLong(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
