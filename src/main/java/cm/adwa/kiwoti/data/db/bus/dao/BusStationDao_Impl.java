/*
 * Implements BusStationDao over a RoomDatabase with plain SQL on the stations table. The
 * constructor builds an insertion adapter, an update adapter and a shared DELETE statement once,
 * and every method reuses them with the single database handle. Each write runs in its own
 * transaction, committed only when the statement returns normally, so an exception leaves the
 * table as it was. The three queries that return stations read the same five columns and copy them
 * field by field into new BusStation objects. The count query reads one integer.
 */
package cm.adwa.kiwoti.data.db.bus.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import cm.adwa.kiwoti.data.db.bus.entity.BusStation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusStationDao_Impl implements BusStationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BusStation> __insertionAdapterOfBusStation;

  private final EntityDeletionOrUpdateAdapter<BusStation> __updateAdapterOfBusStation;

  private final SharedSQLiteStatement __preparedStmtOfClearBusStationsTable;

  public BusStationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusStation = new EntityInsertionAdapter<BusStation>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL, so a station not yet saved does not take key 0. OR
        // IGNORE skips a row that breaks a constraint, leaving -1 in the ids returned for it.
        return "INSERT OR IGNORE INTO `stations` (`_id`,`code`,`label`,`town`,`last_fetch_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusStation value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCode());
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getTown() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTown());
        }
        // The fetch time is bound as a plain long, and getRecentBusStations lists a station only
        // when this value is above 0.
        stmt.bindLong(5, value.getLastFetchTime());
      }
    };
    this.__updateAdapterOfBusStation = new EntityDeletionOrUpdateAdapter<BusStation>(__db) {
      @Override
      public String createQuery() {
        // The row to change is picked by its current _id in the WHERE clause. OR ABORT makes a
        // constraint violation throw, which rolls back the transaction in updateBusStation.
        return "UPDATE OR ABORT `stations` SET `_id` = ?,`code` = ?,`label` = ?,`town` = ?,`last_fetch_time` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusStation value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCode());
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getTown() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTown());
        }
        stmt.bindLong(5, value.getLastFetchTime());
        // Parameter 6 feeds the WHERE clause, so the id is bound twice and the row keeps its key.
        // A station whose id matches no row changes nothing.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfClearBusStationsTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stations";
        return _query;
      }
    };
  }

  @Override
  public long[] insertMultipleBusStations(final BusStation... stations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfBusStation.insertAndReturnIdsArray(stations);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBusStation(final BusStation station) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is dropped here, so callers cannot tell whether a
      // matching row existed.
      __updateAdapterOfBusStation.handle(station);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearBusStationsTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBusStationsTable.acquire();
    __db.beginTransaction();
    try {
      // Yields the count of deleted rows, which is 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing in finally lets the next clear reuse the compiled statement even after a
      // failure.
      __preparedStmtOfClearBusStationsTable.release(_stmt);
    }
  }

  @Override
  public List<BusStation> getAllBusStation(final String query) {
    final String _sql = "SELECT * FROM stations WHERE label LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query is bound as SQL NULL, and label LIKE NULL is never true, so the result is then
    // empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if the stations table lacks any of these five columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfTown = CursorUtil.getColumnIndexOrThrow(_cursor, "town");
      final int _cursorIndexOfLastFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_fetch_time");
      // The list is presized to the row count, and no match gives an empty list, not null.
      final List<BusStation> _result = new ArrayList<BusStation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BusStation _item;
        _item = new BusStation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCode;
        _tmpCode = _cursor.getLong(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final String _tmpTown;
        _tmpTown = _cursor.getString(_cursorIndexOfTown);
        _item.setTown(_tmpTown);
        final long _tmpLastFetchTime;
        _tmpLastFetchTime = _cursor.getLong(_cursorIndexOfLastFetchTime);
        _item.setLastFetchTime(_tmpLastFetchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BusStation getBusStationByLabel(final String bStationName) {
    final String _sql = "SELECT * FROM stations WHERE label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Comparing with = NULL matches no row, so a null name always yields null.
    if (bStationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bStationName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfTown = CursorUtil.getColumnIndexOrThrow(_cursor, "town");
      final int _cursorIndexOfLastFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_fetch_time");
      final BusStation _result;
      // Only the first row is read. If several stations share the label, the rest are ignored, and
      // with no match the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new BusStation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpCode;
        _tmpCode = _cursor.getLong(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final String _tmpTown;
        _tmpTown = _cursor.getString(_cursorIndexOfTown);
        _result.setTown(_tmpTown);
        final long _tmpLastFetchTime;
        _tmpLastFetchTime = _cursor.getLong(_cursorIndexOfLastFetchTime);
        _result.setLastFetchTime(_tmpLastFetchTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getBusStationCount() {
    final String _sql = "SELECT COUNT(*) FROM stations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even on an empty table, giving 0. The else branch is only a
      // fallback for a cursor with no row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BusStation> getRecentBusStations() {
    // LIMIT 0,2 means skip none and take two. With fetch times 0, 100, 300 and 200, the list holds
    // the station at 300 and then the one at 200, and the one at 0 is left out.
    final String _sql = "SELECT * FROM stations WHERE last_fetch_time > 0 ORDER BY last_fetch_time DESC LIMIT 0,2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfTown = CursorUtil.getColumnIndexOrThrow(_cursor, "town");
      final int _cursorIndexOfLastFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_fetch_time");
      final List<BusStation> _result = new ArrayList<BusStation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BusStation _item;
        _item = new BusStation();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCode;
        _tmpCode = _cursor.getLong(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final String _tmpTown;
        _tmpTown = _cursor.getString(_cursorIndexOfTown);
        _item.setTown(_tmpTown);
        final long _tmpLastFetchTime;
        _tmpLastFetchTime = _cursor.getLong(_cursorIndexOfLastFetchTime);
        _item.setLastFetchTime(_tmpLastFetchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees them whether the mapping
      // succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
