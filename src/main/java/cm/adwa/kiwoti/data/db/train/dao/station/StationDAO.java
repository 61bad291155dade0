/*
 * Stores and reads Station rows through the content resolver, using the station collection URI for
 * inserts and queries and a single-row URI built from the row id for updates. A private pair of
 * helpers converts between Station objects and column values. Fetch statistics are kept by two
 * separate update methods: one increments fetch_count and the other stamps last_fetch_time. The
 * recent-station query then ranks stations by that stamp.
 */
package cm.adwa.kiwoti.data.db.train.dao.station;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract;

import java.util.ArrayList;

/**
 * Realize all operation on Station Entry
 *
 */
public class StationDAO implements IStationDAO {

    /**
     * Supplies the content resolver for every query and write.
     */
    private final Context context;

    public StationDAO (Context context){
        this.context = context;
    }

    /**
     * Covers code, label, last_fetch_time and fetch_count but not _id, so inserts leave the id to
     * the provider.
     */
    private ContentValues getContentValuesFromStation(Station station){
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", station.getCode());
        contentValues.put("label", station.getLabel());
        contentValues.put("last_fetch_time", station.getLastFetchTime());
        contentValues.put("fetch_count", station.getFetchCount());

        return contentValues;
    }

    /**
     * Requires all five columns in the cursor, since getColumnIndexOrThrow throws
     * IllegalArgumentException for a missing one. The code column is read with getInt.
     */
    private Station getStationFromCursor(Cursor cursor){
        Station station = new Station();
        station.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        station.setCode(cursor.getInt(cursor.getColumnIndexOrThrow("code")));
        station.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("label")));
        station.setLastFetchTime(cursor.getLong(cursor.getColumnIndexOrThrow("last_fetch_time")));
        station.setFetchCount(cursor.getLong(cursor.getColumnIndexOrThrow("fetch_count")));

        return station;
    }

    /**
     * Passes no selection on the collection URI, asking the provider to remove every station row,
     * and returns the deleted count.
     */
    @Override
    public int clearStationTable() {
        return this.context.getContentResolver().delete(
                TrainContract.StationEntry.CONTENT_URI,
                null,
                null
        );
    }

    /**
     * Inserts the mapped columns, including whatever fetch statistics the station already carries,
     * and returns the provider's URI for the new row.
     */
    @Override
	public Uri createStation(Station station) {
        ContentValues contentValues = getContentValuesFromStation(station);

		return this.context.getContentResolver().insert(
		        TrainContract.StationEntry.CONTENT_URI,
                contentValues
        );
	}

    /**
     * Does a substring match on label: for example, the filter "ba" becomes "%ba%". Results are
     * sorted by label ascending, and a null filter becomes the text "%null%".
     */
    @Override
    public ArrayList<Station> getAllStation(String filter) {
        ArrayList<Station> list = new ArrayList<>();

        Cursor cursor = this.context.getContentResolver().query(
                TrainContract.StationEntry.CONTENT_URI,
                null,
                "label LIKE ?",
                new String[]{"%" + filter + "%"},
                "label"
        );

        if (cursor != null) {

            while (cursor.moveToNext()) {
                list.add(getStationFromCursor(cursor));
            }
            cursor.close();
        }

        return list;
    }


    /**
     * Stations whose last_fetch_time is 0 have never been stamped and are excluded. The LIMIT
     * clause rides in the sort-order argument, so it only takes effect if the provider places the
     * sort order verbatim at the end of its query; then at most two stations return, most recently
     * stamped first.
     */
    @Override
    public ArrayList<Station> getRecentStations() {
        ArrayList<Station> list = new ArrayList<>();

        Cursor cursor = this.context.getContentResolver().query(
                TrainContract.StationEntry.CONTENT_URI,
                null,
                "last_fetch_time>0",
                null,
                "last_fetch_time DESC LIMIT 0,2"
        );

        if (cursor != null) {

            while (cursor.moveToNext()) {
                list.add(getStationFromCursor(cursor));
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Binds the code as its decimal string. If several rows share the code, only the first is
     * returned; null is returned when none match.
     */
    @Override
    public Station getStationByCode(long stationCode) {
        Station station = null;

        Cursor cursor = this.context.getContentResolver().query(
                TrainContract.StationEntry.CONTENT_URI,
                null,
                "code=?",
                new String[]{String.valueOf(stationCode)},
                null
        );

        if (cursor != null && cursor.moveToFirst()) {
            station = getStationFromCursor(cursor);
            cursor.close();
        }

        return station;
    }

    /**
     * Looks for an exact label match and returns the first matching row, or null when there is
     * none.
     */
    @Override
    public Station getStationByLabel(String label) {
        Station station = null;

        Cursor cursor = this.context.getContentResolver().query(
                TrainContract.StationEntry.CONTENT_URI,
                null,
                "label=?",
                new String[]{label},
                null
        );

        if (cursor != null && cursor.moveToFirst()) {
            station = getStationFromCursor(cursor);
            cursor.close();
        }

        return station;
    }

    /**
     * Increments from the count held in the object, not the stored one: a station read with
     * fetch_count 4 is set to 5 in memory and 5 is written, so a stale object overwrites any newer
     * stored count. Only fetch_count is written, and the affected row count is returned.
     */
    @Override
    public int increaseStationFetchCount(Station station) {

        long newFetchCount = station.getFetchCount() + 1;

        station.setFetchCount(newFetchCount);

        ContentValues contentValues = new ContentValues();
        contentValues.put("fetch_count", newFetchCount);

        return this.context.getContentResolver().update(
                TrainContract.StationEntry.buildStationEntry(station.getId()),
                contentValues,
                null,
                null
        );
    }

    /**
     * Stamps the row with the current epoch milliseconds, the value getRecentStations orders by.
     * The Station object's own last fetch time is not changed, so it stays stale until the row is
     * read again.
     */
    @Override
    public int updateStationLastFetchTime(Station station) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_fetch_time", System.currentTimeMillis());

        return this.context.getContentResolver().update(
                TrainContract.StationEntry.buildStationEntry(station.getId()),
                contentValues,
                null,
                null
        );
    }

}
