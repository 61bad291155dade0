/*
 * Creates and versions the train data's SQLite database. On first open it builds the civility,
 * person, station, classes and tickets tables from the column names in TrainContract. On any
 * version change, in either direction, it drops and rebuilds only the tickets table. The provider
 * holds one instance and opens the database through it.
 */
package cm.adwa.kiwoti.data.db.train.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cm.adwa.kiwoti.data.db.train.provider.TrainContract.CivilityEntry;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.ClazzEntry;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.PersonEntry;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.StationEntry;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.TicketEntry;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "database.db";
    /**
     * Compared with the version stored in the file on open: a higher value runs onUpgrade and a
     * lower one runs onDowngrade.
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. IF NOT EXISTS lets onUpgrade call this
     * method again: tables that survived the upgrade are skipped, and only the dropped tickets
     * table is recreated.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS "+CivilityEntry.TABLE_NAME+" ("+
                CivilityEntry._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                CivilityEntry.COLUMN_CODE+" TEXT NOT NULL,"+
                CivilityEntry.COLUMN_VALUE+" TEXT NOT NULL"+
                ");");

        // civility_id refers to civility._id, with updates to that id cascading and deletes
        // restricted. No person column is NOT NULL, so rows with any column left empty are
        // accepted.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+PersonEntry.TABLE_NAME+" ("+
                PersonEntry._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                PersonEntry.COLUMN_CIVILITY_ID+" INTEGER,"+
                PersonEntry.COLUMN_LAST_NAME+" TEXT,"+
                PersonEntry.COLUMN_FIRST_NAME+" TEXT,"+
                PersonEntry.COLUMN_CNI+" TEXT,"+
                PersonEntry.COLUMN_COUNTRY+" TEXT,"+
                PersonEntry.COLUMN_COUNTRY_CODE+" TEXT,"+
                PersonEntry.COLUMN_PHONE+" TEXT,"+
                PersonEntry.COLUMN_EMAIL+" TEXT,"+
                PersonEntry.COLUMN_TRAVELER_CODE+" TEXT,"+
                PersonEntry.COLUMN_IS_CHECKED+" INTEGER,"+
                PersonEntry.COLUMN_BIRTHDAY+" INTEGER,"+
                PersonEntry.COLUMN_PERSON_ID+" INTEGER,"+
                "FOREIGN KEY ("+PersonEntry.COLUMN_CIVILITY_ID+") REFERENCES "+CivilityEntry.TABLE_NAME+"("+
                CivilityEntry._ID+") ON UPDATE CASCADE ON DELETE RESTRICT);");

        // Both fetch columns default to 0, so a station inserted with only code and label starts
        // with them at zero.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+StationEntry.TABLE_NAME+" ("+
                StationEntry._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                StationEntry.COLUMN_CODE+" INTEGER NOT NULL,"+
                StationEntry.COLUMN_LABEL+" TEXT NOT NULL,"+
                StationEntry.COLUMN_LAST_FETCH_TIME+" INTEGER DEFAULT 0,"+
                StationEntry.COLUMN_FETCH_COUNT+" INTEGER DEFAULT 0"+
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS "+ClazzEntry.TABLE_NAME+" ("+
                ClazzEntry._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                ClazzEntry.COLUMN_CODE+" TEXT NOT NULL,"+
                ClazzEntry.COLUMN_VALUE+" TEXT NOT NULL"+
                ");");


        // passenger_name is the only required ticket column, so an insert without it fails. The
        // provider's state URIs filter on the state column.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TicketEntry.TABLE_NAME+" ("+
                TicketEntry._ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                TicketEntry.COLUMN_SERVER_TICKET_DATE+" INTEGER, "+
                TicketEntry.COLUMN_PASSENGER_NAME+" TEXT NOT NULL,"+
                TicketEntry.COLUMN_TICKET_TTC+" TEXT,"+
                TicketEntry.COLUMN_TICKET_CODE+" TEXT,"+
                TicketEntry.COLUMN_DEPARTURE_STATION_LABEL+" TEXT,"+
                TicketEntry.COLUMN_ARRIVAL_STATION_LABEL+" TEXT,"+
                TicketEntry.COLUMN_LOCAL_URI+" TEXT,"+
                TicketEntry.COLUMN_TOTAL_BYTES+" INTEGER,"+
                TicketEntry.COLUMN_CONSUMED_BYTES+" INTEGER,"+
                TicketEntry.COLUMN_CREATE_DATE+" INTEGER,"+
                TicketEntry.COLUMN_DOWNLOAD_DATE+" INTEGER,"+
                TicketEntry.COLUMN_DOWNLOAD_STATE+" INTEGER,"+
                TicketEntry.COLUMN_STATE+" TEXT,"+
                TicketEntry.COLUMN_DETAIL+" TEXT"+
                ");");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Treats a lower version the same way as a higher one, so a downgrade rebuilds tickets
        // instead of failing to open.
        this.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only tickets loses its data. The other four tables keep their rows and schema, so
        // changes to their columns are not applied by raising the version alone.
        db.execSQL("DROP TABLE IF EXISTS " + TicketEntry.TABLE_NAME);
        this.onCreate(db);
    }
}
