/*
 * Concrete BusDatabase that defines the four-table schema, opens the SQLite file and hands out one
 * DAO object per table. createOpenHelper wraps the schema in a RoomOpenHelper delegate: it creates
 * tables and indexes on a fresh file, compares each existing table with the expected layout, and
 * routes create, open and destructive-migration events to registered callbacks.
 * createInvalidationTracker names the same four tables so Room can report changes to them.
 * clearAllTables empties all four tables in one transaction and then compacts the file. Each DAO
 * getter builds its object on first use and caches it in a volatile field.
 */
package cm.adwa.kiwoti.data.db.bus;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import cm.adwa.kiwoti.data.db.bus.dao.BusAgencyDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusAgencyDao_Impl;
import cm.adwa.kiwoti.data.db.bus.dao.BusClassDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusClassDao_Impl;
import cm.adwa.kiwoti.data.db.bus.dao.BusStationDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusStationDao_Impl;
import cm.adwa.kiwoti.data.db.bus.dao.BusTicketDao;
import cm.adwa.kiwoti.data.db.bus.dao.BusTicketDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusDatabase_Impl extends BusDatabase {
    // The four volatile DAO fields start null and are filled by their getters below, so a thread
    // sees a DAO only after it is fully built.
    private volatile BusAgencyDao _busAgencyDao;

    private volatile BusClassDao _busClassDao;

    private volatile BusStationDao _busStationDao;

    private volatile BusTicketDao _busTicketDao;

    // Builds the helper Room opens the file with; the delegate below supplies the schema work for
    // each lifecycle event.
    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 1 of the schema. The two strings after the delegate are compared by
        // RoomOpenHelper with the value stored in room_master_table when an existing file opens.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Agencies and stations use `_id` as an auto-increment key and an INTEGER `code`
                // that must not be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `agencies` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` INTEGER NOT NULL, `label` TEXT)");
                // Unique index: a second agency row with the same code violates it.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_agencies_code` ON `agencies` (`code`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `classes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `value` TEXT)");
                // `code` here is nullable TEXT, and SQLite lets several NULLs share a unique
                // index. So two classes with null code can coexist, but two with code "A" cannot.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_classes_code` ON `classes` (`code`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `stations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` INTEGER NOT NULL, `label` TEXT, `town` TEXT, `last_fetch_time` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stations_code` ON `stations` (`code`)");
                // Tickets use `id` rather than `_id` as key and have no index. Byte counts and
                // dates are NOT NULL integers, while all text fields may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bus_ticket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ticketTTC` TEXT, `personName` TEXT, `ticketCode` TEXT, `serverTicketDate` TEXT, `state` TEXT, `departureAgency` TEXT, `arrivalAgency` TEXT, `solibc` TEXT, `localUri` TEXT, `totalBytes` INTEGER NOT NULL, `consumedBytes` INTEGER NOT NULL, `createDate` INTEGER NOT NULL, `downloadDate` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `serverParsedDate` INTEGER NOT NULL, `detail` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the same first string passed to RoomOpenHelper, so a later open can
                // tell whether the file matches this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '302e1837e1914799a28a3692b2c12664')");
            }

            // Runs on destructive migration; it drops only the four entity tables, leaving
            // room_master_table, then lets each callback react.
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `agencies`");
                _db.execSQL("DROP TABLE IF EXISTS `classes`");
                _db.execSQL("DROP TABLE IF EXISTS `stations`");
                _db.execSQL("DROP TABLE IF EXISTS `bus_ticket`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Called after createAllTables on a new file, so callbacks see empty tables that
            // already exist.
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Keeps the open handle and starts the invalidation tracker before user callbacks run,
            // so writes made in those callbacks happen on a tracked database.
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Clears any FTS sync triggers before migration; this schema declares no FTS tables.
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing to restore after migration, since no triggers or views are defined here.
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }

            // Checks the tables in the order agencies, classes, stations, bus_ticket, and returns
            // at the first mismatch with an Expected/Found message. It reports valid only if all
            // four match.
            protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAgencies = new HashMap<>(3);
                // Column arguments are name, type, NOT NULL flag, position in the primary key,
                // default value and a source marker. Position 1 marks `_id` as the only key
                // column, and 0 means the column is outside the key.
                _columnsAgencies.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAgencies.put("code", new androidx.room.util.TableInfo.Column("code", "INTEGER", true, 0, null, 1));
                _columnsAgencies.put("label", new androidx.room.util.TableInfo.Column("label", "TEXT", false, 0, null, 1));
                // No foreign keys, so an existing table that has any will fail the check.
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAgencies = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesAgencies = new HashSet<>(1);
                _indicesAgencies.add(new androidx.room.util.TableInfo.Index("index_agencies_code", true, Arrays.asList("code")));
                final androidx.room.util.TableInfo _infoAgencies = new androidx.room.util.TableInfo("agencies", _columnsAgencies, _foreignKeysAgencies, _indicesAgencies);
                final androidx.room.util.TableInfo _existingAgencies = androidx.room.util.TableInfo.read(_db, "agencies");
                // TableInfo equality covers columns, foreign keys and indices. A table missing
                // index_agencies_code, or with `label` made NOT NULL, fails here.
                if (!_infoAgencies.equals(_existingAgencies)) {
                    return new RoomOpenHelper.ValidationResult(false, "agencies(cm.adwa.kiwoti.data.db.bus.entity.BusAgency).\n"
                            + " Expected:\n" + _infoAgencies + "\n"
                            + " Found:\n" + _existingAgencies);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsClasses = new HashMap<>(3);
                _columnsClasses.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                // Unlike agencies, classes expects `code` as TEXT with NOT NULL false, matching
                // the CREATE statement above.
                _columnsClasses.put("code", new androidx.room.util.TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsClasses.put("value", new androidx.room.util.TableInfo.Column("value", "TEXT", false, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysClasses = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesClasses = new HashSet<>(1);
                _indicesClasses.add(new androidx.room.util.TableInfo.Index("index_classes_code", true, Arrays.asList("code")));
                final androidx.room.util.TableInfo _infoClasses = new androidx.room.util.TableInfo("classes", _columnsClasses, _foreignKeysClasses, _indicesClasses);
                final androidx.room.util.TableInfo _existingClasses = androidx.room.util.TableInfo.read(_db, "classes");
                if (!_infoClasses.equals(_existingClasses)) {
                    return new RoomOpenHelper.ValidationResult(false, "classes(cm.adwa.kiwoti.data.db.bus.entity.BusClass).\n"
                            + " Expected:\n" + _infoClasses + "\n"
                            + " Found:\n" + _existingClasses);
                }
                // Five expected columns; `last_fetch_time` must be an INTEGER NOT NULL, so a file
                // where it is nullable is rejected.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsStations = new HashMap<>(5);
                _columnsStations.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsStations.put("code", new androidx.room.util.TableInfo.Column("code", "INTEGER", true, 0, null, 1));
                _columnsStations.put("label", new androidx.room.util.TableInfo.Column("label", "TEXT", false, 0, null, 1));
                _columnsStations.put("town", new androidx.room.util.TableInfo.Column("town", "TEXT", false, 0, null, 1));
                _columnsStations.put("last_fetch_time", new androidx.room.util.TableInfo.Column("last_fetch_time", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysStations = new HashSet<>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesStations = new HashSet<>(1);
                _indicesStations.add(new androidx.room.util.TableInfo.Index("index_stations_code", true, Arrays.asList("code")));
                final androidx.room.util.TableInfo _infoStations = new androidx.room.util.TableInfo("stations", _columnsStations, _foreignKeysStations, _indicesStations);
                final androidx.room.util.TableInfo _existingStations = androidx.room.util.TableInfo.read(_db, "stations");
                if (!_infoStations.equals(_existingStations)) {
                    return new RoomOpenHelper.ValidationResult(false, "stations(cm.adwa.kiwoti.data.db.bus.entity.BusStation).\n"
                            + " Expected:\n" + _infoStations + "\n"
                            + " Found:\n" + _existingStations);
                }
                // Capacity 17 matches the seventeen columns put below, which must mirror the
                // CREATE TABLE for bus_ticket exactly.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsBusTicket = new HashMap<>(17);
                _columnsBusTicket.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBusTicket.put("ticketTTC", new androidx.room.util.TableInfo.Column("ticketTTC", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("personName", new androidx.room.util.TableInfo.Column("personName", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("ticketCode", new androidx.room.util.TableInfo.Column("ticketCode", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("serverTicketDate", new androidx.room.util.TableInfo.Column("serverTicketDate", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("state", new androidx.room.util.TableInfo.Column("state", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("departureAgency", new androidx.room.util.TableInfo.Column("departureAgency", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("arrivalAgency", new androidx.room.util.TableInfo.Column("arrivalAgency", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("solibc", new androidx.room.util.TableInfo.Column("solibc", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("localUri", new androidx.room.util.TableInfo.Column("localUri", "TEXT", false, 0, null, 1));
                _columnsBusTicket.put("totalBytes", new androidx.room.util.TableInfo.Column("totalBytes", "INTEGER", true, 0, null, 1));
                _columnsBusTicket.put("consumedBytes", new androidx.room.util.TableInfo.Column("consumedBytes", "INTEGER", true, 0, null, 1));
                _columnsBusTicket.put("createDate", new androidx.room.util.TableInfo.Column("createDate", "INTEGER", true, 0, null, 1));
                _columnsBusTicket.put("downloadDate", new androidx.room.util.TableInfo.Column("downloadDate", "INTEGER", true, 0, null, 1));
                _columnsBusTicket.put("downloadState", new androidx.room.util.TableInfo.Column("downloadState", "INTEGER", true, 0, null, 1));
                _columnsBusTicket.put("serverParsedDate", new androidx.room.util.TableInfo.Column("serverParsedDate", "INTEGER", true, 0, null, 1));
                _columnsBusTicket.put("detail", new androidx.room.util.TableInfo.Column("detail", "TEXT", false, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysBusTicket = new HashSet<>(0);
                // Empty index set: an existing bus_ticket table that carries any index no longer
                // matches.
                final HashSet<androidx.room.util.TableInfo.Index> _indicesBusTicket = new HashSet<>(0);
                final androidx.room.util.TableInfo _infoBusTicket = new androidx.room.util.TableInfo("bus_ticket", _columnsBusTicket, _foreignKeysBusTicket, _indicesBusTicket);
                final androidx.room.util.TableInfo _existingBusTicket = androidx.room.util.TableInfo.read(_db, "bus_ticket");
                if (!_infoBusTicket.equals(_existingBusTicket)) {
                    return new RoomOpenHelper.ValidationResult(false, "bus_ticket(cm.adwa.kiwoti.data.db.bus.entity.BusTicket).\n"
                            + " Expected:\n" + _infoBusTicket + "\n"
                            + " Found:\n" + _existingBusTicket);
                }
                // Reached only when all four tables equal their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "302e1837e1914799a28a3692b2c12664", "babfc752d6e1f8a479264dade52d6520");
        // The SQLite configuration takes the context and file name from Room's configuration and
        // the RoomOpenHelper as callback. The factory in that configuration then builds the real
        // helper.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqCfgBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqCfgBuilder.name(configuration.name);
        _sqCfgBuilder.callback(_openCallback);
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqCfg = _sqCfgBuilder.build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper _sqlHelper = configuration.sqliteOpenHelperFactory.create(_sqCfg);
        return _sqlHelper;
    }

    // Watches the four tables by name; there are no shadow tables or views to map.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "agencies","classes","stations","bus_ticket");
    }

    // Removes every row but keeps the tables and indexes. DELETE does not reset AUTOINCREMENT
    // counters, so new rows continue after the highest id used before.
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back all four deletes together.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `agencies`");
            _db.execSQL("DELETE FROM `classes`");
            _db.execSQL("DELETE FROM `stations`");
            _db.execSQL("DELETE FROM `bus_ticket`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes the deletions into the main file before VACUUM; the
            // returned cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped while a caller
            // still holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Same pattern as the other three getters: a lock-free read when the DAO already exists,
    // otherwise a second check under this object's lock. Only one DAO object is ever built per
    // database.
    @Override
    public BusAgencyDao getBusAgencyDao() {
        if (_busAgencyDao != null) {
            return _busAgencyDao;
        } else {
            synchronized(this) {
                if(_busAgencyDao == null) {
                    _busAgencyDao = new BusAgencyDao_Impl(this);
                }
                return _busAgencyDao;
            }
        }
    }

    @Override
    public BusClassDao getBusClassDao() {
        if (_busClassDao != null) {
            return _busClassDao;
        } else {
            synchronized(this) {
                if(_busClassDao == null) {
                    _busClassDao = new BusClassDao_Impl(this);
                }
                return _busClassDao;
            }
        }
    }

    @Override
    public BusStationDao getBusStationDao() {
        if (_busStationDao != null) {
            return _busStationDao;
        } else {
            synchronized(this) {
                if(_busStationDao == null) {
                    _busStationDao = new BusStationDao_Impl(this);
                }
                return _busStationDao;
            }
        }
    }

    @Override
    public BusTicketDao getBusTicketDao() {
        if (_busTicketDao != null) {
            return _busTicketDao;
        } else {
            synchronized(this) {
                if(_busTicketDao == null) {
                    _busTicketDao = new BusTicketDao_Impl(this);
                }
                return _busTicketDao;
            }
        }
    }
}
