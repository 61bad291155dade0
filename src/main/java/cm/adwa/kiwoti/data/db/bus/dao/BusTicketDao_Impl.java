/*
 * Stores, reads and deletes BusTicket rows in the SQLite table bus_ticket through Room. The
 * constructor builds three reusable statements: an insert, an update keyed by id, and a delete
 * filtered by state. Each write method runs one of them inside its own transaction, so a failure
 * rolls the change back. Each read method binds its argument to a pooled RoomSQLiteQuery and
 * copies every cursor row into a new BusTicket through its setters. The same order of 17 columns
 * appears in the insert binding, the update binding and both row mappers, so a column added to one
 * of them must be added to all of them at the matching position.
 */
package cm.adwa.kiwoti.data.db.bus.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements BusTicketDao against one RoomDatabase; every method reaches the database only through
 * __db or through statements created from it.
 */
public final class BusTicketDao_Impl implements BusTicketDao {
    /**
     * Supplies transactions, cursors and the invalidation tracker to every method, and owns the
     * three statement helpers below.
     */
    private final RoomDatabase __db;

    /**
     * Compiles the INSERT statement once and binds a BusTicket's fields to it for each insert;
     * insertBusTicket and addMultipleBusTickets both use it.
     */
    private final EntityInsertionAdapter<BusTicket> __insertionAdapterOfBusTicket;

    /**
     * Compiles the UPDATE statement once; handle binds one ticket and returns how many rows that
     * ticket changed.
     */
    private final EntityDeletionOrUpdateAdapter<BusTicket> __updateAdapterOfBusTicket;

    /**
     * Holds the DELETE-by-state statement; Room hands out one compiled copy at a time through
     * acquire, and release returns it for reuse.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearBusTicketTable;

    /**
     * Builds the three statement helpers but runs no SQL; each query string is read only when its
     * statement is first needed.
     */
    public BusTicketDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfBusTicket = new EntityInsertionAdapter<BusTicket>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a ticket that has never been saved
                // gets a new rowid when id is the integer primary key. OR ABORT makes a constraint
                // clash, such as an id that already exists, throw instead of replacing the row.
                return "INSERT OR ABORT INTO `bus_ticket` (`id`,`ticketTTC`,`personName`,`ticketCode`,`serverTicketDate`,`state`,`departureAgency`,`arrivalAgency`,`solibc`,`localUri`,`totalBytes`,`consumedBytes`,`createDate`,`downloadDate`,`downloadState`,`serverParsedDate`,`detail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BusTicket entity) {
                // Parameter indexes 1 to 17 follow the column list in the query above. Each
                // nullable String is sent as NULL when absent, because bindString cannot take
                // null.
                stmt.bindLong(1, entity.getId());
                if (entity.getTicketTTC() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getTicketTTC());
                }
                if (entity.getPersonName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getPersonName());
                }
                if (entity.getTicketCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getTicketCode());
                }
                if (entity.getServerTicketDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getServerTicketDate());
                }
                if (entity.getState() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getState());
                }
                if (entity.getDepartureAgency() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getDepartureAgency());
                }
                if (entity.getArrivalAgency() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getArrivalAgency());
                }
                if (entity.getSolibc() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getSolibc());
                }
                if (entity.getLocalUri() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getLocalUri());
                }
                // These seven columns are primitive getters, so they are bound directly with no
                // null check; downloadState is an int, widened to long by bindLong.
                stmt.bindLong(11, entity.getTotalBytes());
                stmt.bindLong(12, entity.getConsumedBytes());
                stmt.bindLong(13, entity.getCreateDate());
                stmt.bindLong(14, entity.getDownloadDate());
                stmt.bindLong(15, entity.getDownloadState());
                stmt.bindLong(16, entity.getServerParsedDate());
                if (entity.getDetail() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getDetail());
                }
            }
        };
        this.__updateAdapterOfBusTicket = new EntityDeletionOrUpdateAdapter<BusTicket>(db) {
            @Override
            public String createQuery() {
                // Every column, id included, is overwritten with the entity's values, and the
                // WHERE clause picks the row by that same id. A ticket whose id matches no row
                // changes nothing.
                return "UPDATE OR ABORT `bus_ticket` SET `id` = ?,`ticketTTC` = ?,`personName` = ?,`ticketCode` = ?,`serverTicketDate` = ?,`state` = ?,`departureAgency` = ?,`arrivalAgency` = ?,`solibc` = ?,`localUri` = ?,`totalBytes` = ?,`consumedBytes` = ?,`createDate` = ?,`downloadDate` = ?,`downloadState` = ?,`serverParsedDate` = ?,`detail` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BusTicket entity) {
                // Parameters 1 to 17 repeat the insert binding exactly; only the extra parameter
                // 18 below differs.
                stmt.bindLong(1, entity.getId());
                if (entity.getTicketTTC() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getTicketTTC());
                }
                if (entity.getPersonName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getPersonName());
                }
                if (entity.getTicketCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getTicketCode());
                }
                if (entity.getServerTicketDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getServerTicketDate());
                }
                if (entity.getState() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getState());
                }
                if (entity.getDepartureAgency() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getDepartureAgency());
                }
                if (entity.getArrivalAgency() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getArrivalAgency());
                }
                if (entity.getSolibc() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getSolibc());
                }
                if (entity.getLocalUri() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getLocalUri());
                }
                stmt.bindLong(11, entity.getTotalBytes());
                stmt.bindLong(12, entity.getConsumedBytes());
                stmt.bindLong(13, entity.getCreateDate());
                stmt.bindLong(14, entity.getDownloadDate());
                stmt.bindLong(15, entity.getDownloadState());
                stmt.bindLong(16, entity.getServerParsedDate());
                if (entity.getDetail() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getDetail());
                }
                // Parameter 18 fills the WHERE id = ? clause. The row is found and rewritten under
                // the same id, so the key never changes.
                stmt.bindLong(18, entity.getId());
            }
        };
        this.__preparedStmtOfClearBusTicketTable = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Deletes only the rows whose state equals the bound value, not the whole table.
                // An equality test against NULL is never true in SQL, so binding null deletes
                // nothing.
                final String _query = "DELETE FROM bus_ticket WHERE bus_ticket.state = ?";
                return _query;
            }
        };
    }

    @Override
    public long insertBusTicket(BusTicket busTicket) {
        // Room throws here if the call comes from inside a suspending transaction, where blocking
        // work on this thread is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the new row. When the id was 0, this is the value SQLite
            // assigned, and callers can store it back on the ticket.
            final long _result = __insertionAdapterOfBusTicket.insertAndReturnId(busTicket);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on success and on failure. Without the earlier setTransactionSuccessful, for
            // example after an ABORT conflict, the insert is rolled back and the exception reaches
            // the caller.
            __db.endTransaction();
        }
    }

    @Override
    public long[] addMultipleBusTickets(BusTicket[] busTicket) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserts the tickets one by one in array order inside this single transaction,
            // returning one rowid per element at the same index. If any insert aborts, none of
            // them are kept. An empty array gives an empty result.
            final long[] _result = __insertionAdapterOfBusTicket.insertAndReturnIdsArray(busTicket);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateBusTicket(BusTicket busTicket) {
        // Holds the number of rows changed: 1 when a row with the ticket's id exists, 0 when none
        // does.
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the ticket and runs executeUpdateDelete, whose affected-row count is
            // added to the total.
            _total +=__updateAdapterOfBusTicket.handle(busTicket);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int clearBusTicketTable(String state) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement; it must be released in the finally block below so
        // that later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearBusTicketTable.acquire();
        int _argIndex = 1;
        // Binds NULL for a null state. Because state = NULL matches no row, the method then
        // deletes nothing and returns 0.
        if (state == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, state);
        }
        // The argument is bound before the transaction opens, so only the DELETE itself runs
        // inside it.
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, for example 3 when three tickets carried the
            // given state.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The statement goes back to the shared holder only after the transaction has ended,
            // whether the delete succeeded or threw.
            __preparedStmtOfClearBusTicketTable.release(_stmt);
        }
    }

    @Override
    public BusTicket getBusTicketById(long id) {
        // id is matched exactly, so at most one row comes back when id is the table's key.
        final String _sql = "SELECT * FROM bus_ticket WHERE id = ?";
        // Takes a pooled query sized for one argument; the release call in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread. false means the cursor is not copied into memory
        // first, and null means there is no cancellation signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name rather than assumed, so the mapping still
            // works if SELECT * returns the columns in another order. A missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTicketTTC = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ticketTTC");
            final int _cursorIndexOfPersonName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "personName");
            final int _cursorIndexOfTicketCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ticketCode");
            final int _cursorIndexOfServerTicketDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverTicketDate");
            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfDepartureAgency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departureAgency");
            final int _cursorIndexOfArrivalAgency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalAgency");
            final int _cursorIndexOfSolibc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "solibc");
            final int _cursorIndexOfLocalUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUri");
            final int _cursorIndexOfTotalBytes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
            final int _cursorIndexOfConsumedBytes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "consumedBytes");
            final int _cursorIndexOfCreateDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
            final int _cursorIndexOfDownloadDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
            final int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            final int _cursorIndexOfServerParsedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverParsedDate");
            final int _cursorIndexOfDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
            final BusTicket _result;
            // Only the first row is read. Nullable text columns come back as null through
            // getString, and downloadState is read with getInt to match its int setter.
            if(_cursor.moveToFirst()) {
                _result = new BusTicket();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setTicketTTC(_cursor.getString(_cursorIndexOfTicketTTC));
                _result.setPersonName(_cursor.getString(_cursorIndexOfPersonName));
                _result.setTicketCode(_cursor.getString(_cursorIndexOfTicketCode));
                _result.setServerTicketDate(_cursor.getString(_cursorIndexOfServerTicketDate));
                _result.setState(_cursor.getString(_cursorIndexOfState));
                _result.setDepartureAgency(_cursor.getString(_cursorIndexOfDepartureAgency));
                _result.setArrivalAgency(_cursor.getString(_cursorIndexOfArrivalAgency));
                _result.setSolibc(_cursor.getString(_cursorIndexOfSolibc));
                _result.setLocalUri(_cursor.getString(_cursorIndexOfLocalUri));
                _result.setTotalBytes(_cursor.getLong(_cursorIndexOfTotalBytes));
                _result.setConsumedBytes(_cursor.getLong(_cursorIndexOfConsumedBytes));
                _result.setCreateDate(_cursor.getLong(_cursorIndexOfCreateDate));
                _result.setDownloadDate(_cursor.getLong(_cursorIndexOfDownloadDate));
                _result.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                _result.setServerParsedDate(_cursor.getLong(_cursorIndexOfServerParsedDate));
                _result.setDetail(_cursor.getString(_cursorIndexOfDetail));
            } else {
                // No row with this id gives null rather than an exception, so callers must check
                // the result for null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the pooled query is released, on both the normal path
            // and the exception path.
            _statement.release();
        }
    }

    @Override
    public LiveData<List<BusTicket>> getAllBusTickets(String state) {
        // Same filter as the delete: a null state becomes state = NULL and yields an empty list.
        final String _sql = "SELECT * FROM bus_ticket WHERE state = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument is bound once, outside the Callable, so every later run of the query reuses
        // this binding.
        if (state == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, state);
        }
        // Builds a LiveData that watches the bus_ticket table and runs the Callable again whenever
        // that table changes while the LiveData is active. false means the Callable does not run
        // inside a transaction. The query therefore runs off the caller's thread, and this method
        // returns without touching the database.
        return __db.getInvalidationTracker().createLiveData(new String[]{"bus_ticket"}, false, new Callable<List<BusTicket>>() {
            @Override
            public List<BusTicket> call() throws Exception {
                // Each run opens a fresh cursor over the same bound statement and closes it in the
                // finally block below.
                final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTicketTTC = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ticketTTC");
                    final int _cursorIndexOfPersonName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "personName");
                    final int _cursorIndexOfTicketCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ticketCode");
                    final int _cursorIndexOfServerTicketDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverTicketDate");
                    final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfDepartureAgency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "departureAgency");
                    final int _cursorIndexOfArrivalAgency = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalAgency");
                    final int _cursorIndexOfSolibc = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "solibc");
                    final int _cursorIndexOfLocalUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localUri");
                    final int _cursorIndexOfTotalBytes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                    final int _cursorIndexOfConsumedBytes = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "consumedBytes");
                    final int _cursorIndexOfCreateDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createDate");
                    final int _cursorIndexOfDownloadDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadDate");
                    final int _cursorIndexOfDownloadState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                    final int _cursorIndexOfServerParsedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverParsedDate");
                    final int _cursorIndexOfDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
                    // getCount gives the exact row count up front, so the list never needs to grow
                    // while rows are added.
                    final List<BusTicket> _result = new ArrayList<BusTicket>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits every row once;
                    // an empty result leaves the list empty rather than null.
                    while(_cursor.moveToNext()) {
                        final BusTicket _item;
                        _item = new BusTicket();
                        final long _tmpId;
                        // Each value is read into a local and then set on the item, in the same
                        // column order as the single-ticket read above.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpTicketTTC;
                        _tmpTicketTTC = _cursor.getString(_cursorIndexOfTicketTTC);
                        _item.setTicketTTC(_tmpTicketTTC);
                        final String _tmpPersonName;
                        _tmpPersonName = _cursor.getString(_cursorIndexOfPersonName);
                        _item.setPersonName(_tmpPersonName);
                        final String _tmpTicketCode;
                        _tmpTicketCode = _cursor.getString(_cursorIndexOfTicketCode);
                        _item.setTicketCode(_tmpTicketCode);
                        final String _tmpServerTicketDate;
                        _tmpServerTicketDate = _cursor.getString(_cursorIndexOfServerTicketDate);
                        _item.setServerTicketDate(_tmpServerTicketDate);
                        final String _tmpState;
                        _tmpState = _cursor.getString(_cursorIndexOfState);
                        _item.setState(_tmpState);
                        final String _tmpDepartureAgency;
                        _tmpDepartureAgency = _cursor.getString(_cursorIndexOfDepartureAgency);
                        _item.setDepartureAgency(_tmpDepartureAgency);
                        final String _tmpArrivalAgency;
                        _tmpArrivalAgency = _cursor.getString(_cursorIndexOfArrivalAgency);
                        _item.setArrivalAgency(_tmpArrivalAgency);
                        final String _tmpSolibc;
                        _tmpSolibc = _cursor.getString(_cursorIndexOfSolibc);
                        _item.setSolibc(_tmpSolibc);
                        final String _tmpLocalUri;
                        _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
                        _item.setLocalUri(_tmpLocalUri);
                        final long _tmpTotalBytes;
                        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                        _item.setTotalBytes(_tmpTotalBytes);
                        final long _tmpConsumedBytes;
                        _tmpConsumedBytes = _cursor.getLong(_cursorIndexOfConsumedBytes);
                        _item.setConsumedBytes(_tmpConsumedBytes);
                        final long _tmpCreateDate;
                        _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
                        _item.setCreateDate(_tmpCreateDate);
                        final long _tmpDownloadDate;
                        _tmpDownloadDate = _cursor.getLong(_cursorIndexOfDownloadDate);
                        _item.setDownloadDate(_tmpDownloadDate);
                        final int _tmpDownloadState;
                        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                        _item.setDownloadState(_tmpDownloadState);
                        final long _tmpServerParsedDate;
                        _tmpServerParsedDate = _cursor.getLong(_cursorIndexOfServerParsedDate);
                        _item.setServerParsedDate(_tmpServerParsedDate);
                        final String _tmpDetail;
                        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                        _item.setDetail(_tmpDetail);
                        // Rows keep the order the cursor returns them in; the SQL has no ORDER BY,
                        // so callers must not rely on any particular order.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The bound statement is shared by every run of the Callable, so it is returned to
                // the pool only when this Callable object is finalized, not after each run.
                _statement.release();
            }
        });
    }

    @Override
    public int getBusTicketCount(String state) {
        // COUNT(*) returns one row even when nothing matches, for example 0 for a state no ticket
        // has or for a null state.
        final String _sql = "SELECT COUNT(*) FROM bus_ticket WHERE state = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (state == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, state);
        }
        // Unlike getAllBusTickets, this read blocks the calling thread, so the same
        // suspending-transaction check as the write methods applies here.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // The count is the first and only column, read by position 0 instead of by name.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // This fallback of 0 applies only if the cursor unexpectedly has no row.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Releasing the query after closing the cursor returns it to Room's pool for reuse by
            // a later call.
            _statement.release();
        }
    }
}
