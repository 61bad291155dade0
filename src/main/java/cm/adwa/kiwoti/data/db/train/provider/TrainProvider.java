/*
 * Exposes the five train tables through a ContentProvider. A static UriMatcher turns each incoming
 * URI into an integer code. Every operation switches on that code to pick the table, and for id or
 * state routes it builds its own where clause from the URI instead of using the caller's
 * selection. The database comes from one DbHelper created in onCreate and opened on each call
 * through getWritableDatabase. Writes notify the request URI, and query registers each cursor on
 * its URI, so open cursors learn of later changes. Tickets have two extra routes that filter by
 * the state column, alone or together with an id.
 */
package cm.adwa.kiwoti.data.db.train.provider;

import static android.provider.BaseColumns._ID;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.helper.DbHelper;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.CivilityEntry;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.ClazzEntry;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.PersonEntry;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.StationEntry;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.TicketEntry;

public class TrainProvider extends ContentProvider {

    /**
     * Shared by all instances. It maps each registered pattern to one of the codes below and
     * yields NO_MATCH (-1) for anything else, which every switch sends to a default branch that
     * throws.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();
    private static final int CIVILITY = 1;
    private static final int CIVILITY_ID = 2;
    private static final int PERSON = 3;
    private static final int PERSON_ID = 4;
    private static final int STATION = 5;
    private static final int STATION_ID = 6;
    private static final int CLAZZ = 7;
    private static final int CLAZZ_ID = 8;
    private static final int TICKET = 9;
    private static final int TICKET_ID = 10;
    private static final int TICKET_STATE = 11;
    private static final int TICKET_STATE_ID = 12;

    /**
     * Set in onCreate, which the platform calls before any query or write, so the other methods
     * use it without a null check.
     */
    private DbHelper mDbHelper;

    /**
     * In these patterns '#' matches one all-digit segment and '*' matches any one segment.
     */
    private static UriMatcher buildUriMatcher(){
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_CIVILITY, CIVILITY);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_CIVILITY + "/#", CIVILITY_ID);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_PERSON, PERSON);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_PERSON + "/#", PERSON_ID);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_STATION, STATION);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_STATION + "/#", STATION_ID);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_CLAZZ, CLAZZ);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_CLAZZ + "/#", CLAZZ_ID);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_TICKET, TICKET);
        // Patterns are tried in the order they are added, so this pattern must stay ahead of the
        // '*' one. With that order tickets/12 resolves to an id, while tickets/paid falls through
        // to the state route. tickets/paid/12 has three segments and can only match
        // TICKET_STATE_ID.
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_TICKET + "/#", TICKET_ID);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_TICKET + "/*", TICKET_STATE);
        uriMatcher.addURI(TrainContract.AUTHORITY, TrainContract.PATH_TICKET + "/*/#", TICKET_STATE_ID);
        return uriMatcher;
    }

    /**
     * Accepts only the civility, tickets and tickets/state collection routes. Each batch runs in
     * one transaction: if any insert throws, endTransaction rolls back the rows already written
     * and the exception reaches the caller. Returns the number of rows inserted, and notifies the
     * request URI only when that number is above zero.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        // Checked for the whole batch before the database is opened, so one row carrying _id
        // rejects the entire call with nothing written. Ids come from each table's AUTOINCREMENT
        // key.
        for (ContentValues value : values) {
            if (value.containsKey(_ID)){
                throw new IllegalArgumentException("Remove _id from content values");
            }
        }

        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int rowsCreated = 0;
        switch (sUriMatcher.match(uri)){
            case CIVILITY:
                db.beginTransaction();
                try {

                    for (ContentValues value : values) {
                        long id = db.insertOrThrow(CivilityEntry.TABLE_NAME, null, value);
                        if (id != -1){
                            rowsCreated++;
                        }
                    }

                    // Reached only if no insert threw; without it endTransaction would roll the
                    // whole batch back.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;


            case TICKET:
                db.beginTransaction();
                try {

                    for (ContentValues value : values) {
                        long id = db.insertOrThrow(TicketEntry.TABLE_NAME, null, value);
                        if (id != -1){
                            rowsCreated++;
                        }
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;

            case TICKET_STATE:
                db.beginTransaction();
                try {

                    // Last segment of tickets/state. It is written into every row, replacing any
                    // state the caller set, and the caller's ContentValues objects are changed in
                    // place.
                    String state = uri.getLastPathSegment();
                    for (ContentValues value : values) {
                        value.put(TicketEntry.COLUMN_STATE, state);
                        long id = db.insertOrThrow(TicketEntry.TABLE_NAME, null, value);
                        if (id != -1){
                            rowsCreated++;
                        }
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;


            default:
                throw new UnsupportedOperationException("failed to bulk insert on " + uri);
        }

        // An empty values array inserts nothing, leaves the count at 0 and wakes no observers.
        if (rowsCreated > 0 && getContext() != null){
            //noinspection ConstantConditions
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsCreated;
    }

    /**
     * Collection routes pass the caller's selection through, so a null selection deletes every row
     * of that table. Id and state routes ignore the caller's selection and arguments and use a
     * where clause built from the URI. Returns the number of rows removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;
        switch (sUriMatcher.match(uri)){
            case CIVILITY:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(CivilityEntry.TABLE_NAME, selection, selectionArgs);
                break;
            case CIVILITY_ID:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(CivilityEntry.TABLE_NAME, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;
            case PERSON:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(PersonEntry.TABLE_NAME, selection, selectionArgs);
                break;
            case PERSON_ID:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(PersonEntry.TABLE_NAME, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;
            case STATION:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(StationEntry.TABLE_NAME, selection, selectionArgs);
                break;
            case STATION_ID:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(StationEntry.TABLE_NAME, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;
            case CLAZZ:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(ClazzEntry.TABLE_NAME, selection, selectionArgs);
                break;
            case CLAZZ_ID:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(ClazzEntry.TABLE_NAME, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;
            case TICKET:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(TicketEntry.TABLE_NAME, selection, selectionArgs);
                break;
            case TICKET_ID:
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(TicketEntry.TABLE_NAME, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;

            case TICKET_STATE:
                // Deletes every ticket whose state column equals the segment; for example,
                // tickets/paid removes all rows with state paid.
                String state = uri.getLastPathSegment();
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(TicketEntry.TABLE_NAME, "state=?",
                                new String[]{ state });
                break;

            case TICKET_STATE_ID:
                // For tickets/paid/7 the segments are [tickets, paid, 7], size 3, so index 1 gives
                // paid. The row is deleted only when both state and _id match, so an id whose
                // ticket is in another state deletes nothing and the method returns 0.
                state = uri.getPathSegments().get(uri.getPathSegments().size() - 2);
                rowsDeleted = mDbHelper.getWritableDatabase()
                        .delete(TicketEntry.TABLE_NAME, "state=? AND _id=?",
                                new String[]{ state, String.valueOf(ContentUris.parseId(uri))});
                break;

            default:
                throw new UnsupportedOperationException("failed to delete " + uri);
        }

        // Observers of the request URI are notified only when at least one row was removed.
        if (rowsDeleted != 0 && getContext() != null){
            //noinspection ConstantConditions
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)){
            case CIVILITY:
                return CivilityEntry.CONTENT_DIR_TYPE;
            case CIVILITY_ID:
                return CivilityEntry.CONTENT_ITEM_TYPE;
            case PERSON:
                return PersonEntry.CONTENT_DIR_TYPE;
            case PERSON_ID:
                return PersonEntry.CONTENT_ITEM_TYPE;
            case STATION:
                return StationEntry.CONTENT_DIR_TYPE;
            case STATION_ID:
                return StationEntry.CONTENT_ITEM_TYPE;
            case CLAZZ:
                return ClazzEntry.CONTENT_DIR_TYPE;
            case CLAZZ_ID:
                return ClazzEntry.CONTENT_ITEM_TYPE;
            case TICKET:
                return TicketEntry.CONTENT_DIR_TYPE;
            case TICKET_ID:
                return TicketEntry.CONTENT_ITEM_TYPE;
            case TICKET_STATE:
                return TicketEntry.CONTENT_DIR_TYPE;
            case TICKET_STATE_ID:
                return TicketEntry.CONTENT_ITEM_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri : " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the five plain collection routes insert. Id and state URIs, including
        // tickets/state, reach the default branch and throw, although bulkInsert accepts
        // tickets/state. insertOrThrow raises SQLException on a constraint failure such as a
        // missing passenger_name, so a returned URI always names a row that was written.
        if (values != null && values.containsKey(_ID)){
            throw new IllegalArgumentException("Remove _id from content values");
        }
        long id;
        switch (sUriMatcher.match(uri)){
            case CIVILITY:
                id = mDbHelper.getWritableDatabase()
                        .insertOrThrow(CivilityEntry.TABLE_NAME, null, values);
                // Runs without a row count check, because reaching this line means insertOrThrow
                // returned a new row.
                if (getContext() != null)
                    getContext().getContentResolver().notifyChange(uri, null);
                // Appends the new row id to the collection URI; for example, row 15 gives
                // civility/15, which the CIVILITY_ID route then matches.
                return CivilityEntry.buildCivilityEntry(id);
            case PERSON:
                id = mDbHelper.getWritableDatabase()
                        .insertOrThrow(PersonEntry.TABLE_NAME, null, values);
                if (getContext() != null)
                    getContext().getContentResolver().notifyChange(uri, null);
                return PersonEntry.buildPersonEntry(id);
            case STATION:
                id = mDbHelper.getWritableDatabase()
                        .insertOrThrow(StationEntry.TABLE_NAME, null, values);
                if (getContext() != null)
                    getContext().getContentResolver().notifyChange(uri, null);
                return StationEntry.buildStationEntry(id);
            case CLAZZ:
                id = mDbHelper.getWritableDatabase()
                        .insertOrThrow(ClazzEntry.TABLE_NAME, null, values);
                if (getContext() != null)
                    getContext().getContentResolver().notifyChange(uri, null);
                return ClazzEntry.buildClazzEntry(id);
            case TICKET:

                id = mDbHelper.getWritableDatabase()
                        .insertOrThrow(TicketEntry.TABLE_NAME, null, values);
                if (getContext() != null)
                    getContext().getContentResolver().notifyChange(uri, null);
                return TicketEntry.buildTicketEntry(id);
            default:
                throw new UnsupportedOperationException("Unknown uri " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // Building the helper does not open the file. The database is created or upgraded on the
        // first getWritableDatabase in a later call. Returning true reports the provider as
        // loaded.
        mDbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        switch (sUriMatcher.match(uri)){
            case CIVILITY:
                cursor = mDbHelper.getWritableDatabase()
                        .query(CivilityEntry.TABLE_NAME, projection, selection, selectionArgs, null,
                                null, sortOrder);
                break;
            case CIVILITY_ID:
                cursor = mDbHelper.getWritableDatabase()
                        .query(CivilityEntry.TABLE_NAME, projection, "_id=?",
                                new String[]{String.valueOf(ContentUris.parseId(uri))}, null,
                                null, sortOrder);
                break;
            case PERSON:
                cursor = mDbHelper.getWritableDatabase()
                        .query(PersonEntry.TABLE_NAME, projection, selection, selectionArgs, null,
                                null, sortOrder);
                break;
            case PERSON_ID:
                cursor = mDbHelper.getWritableDatabase()
                        .query(PersonEntry.TABLE_NAME, projection, "_id=?",
                                new String[]{String.valueOf(ContentUris.parseId(uri))}, null,
                                null, sortOrder);
                break;
            case STATION:
                cursor = mDbHelper.getWritableDatabase()
                        .query(StationEntry.TABLE_NAME, projection, selection, selectionArgs, null,
                                null, sortOrder);
                break;
            case STATION_ID:
                cursor = mDbHelper.getWritableDatabase()
                        .query(StationEntry.TABLE_NAME, projection, "_id=?",
                                new String[]{String.valueOf(ContentUris.parseId(uri))}, null,
                                null, sortOrder);
                break;
            case CLAZZ:
                cursor = mDbHelper.getWritableDatabase()
                        .query(ClazzEntry.TABLE_NAME, projection, selection, selectionArgs, null,
                                null, sortOrder);
                break;
            case CLAZZ_ID:
                cursor = mDbHelper.getWritableDatabase()
                        .query(ClazzEntry.TABLE_NAME, projection, "_id=?",
                                new String[]{String.valueOf(ContentUris.parseId(uri))}, null,
                                null, sortOrder);
                break;
            case TICKET:
                cursor = mDbHelper.getWritableDatabase()
                        .query(TicketEntry.TABLE_NAME, projection, selection, selectionArgs, null,
                                null, sortOrder);
                break;
            case TICKET_ID:
                cursor = mDbHelper.getWritableDatabase()
                        .query(TicketEntry.TABLE_NAME, projection, "_id=?",
                                new String[]{String.valueOf(ContentUris.parseId(uri))}, null,
                                null, sortOrder);
                break;

            case TICKET_STATE:
                // For example, tickets/pending queries rows whose state is pending. The segment is
                // bound as an argument, not spliced into the SQL text.
                String state = uri.getLastPathSegment();
                cursor = mDbHelper.getWritableDatabase()
                        .query(TicketEntry.TABLE_NAME, projection, "state=?",
                                new String[]{ state },
                                null, null, sortOrder);
                break;


            case TICKET_STATE_ID:
                // Reads the state from the second-to-last segment and the id from the last, as
                // delete does.
                state = uri.getPathSegments().get(uri.getPathSegments().size() - 2);
                cursor = mDbHelper.getWritableDatabase()
                        .query(TicketEntry.TABLE_NAME, projection, "state=? AND _id=?",
                                new String[]{ state, String.valueOf(ContentUris.parseId(uri))}, null, null, sortOrder);
                break;



            default:
                throw new UnsupportedOperationException("unknown uri : " + uri);
        }
        // Registers the cursor on the exact request URI, so a later notifyChange on that URI from
        // insert, update, delete or bulkInsert tells the cursor's observers the data changed.
        if(getContext() != null) cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        switch (sUriMatcher.match(uri)){
            case CIVILITY:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(CivilityEntry.TABLE_NAME, values, selection, selectionArgs);
                break;
            case CIVILITY_ID:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(CivilityEntry.TABLE_NAME, values, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;
            case PERSON:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(PersonEntry.TABLE_NAME, values, selection, selectionArgs);
                break;
            case PERSON_ID:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(PersonEntry.TABLE_NAME, values, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;
            case STATION:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(StationEntry.TABLE_NAME, values, selection, selectionArgs);
                break;
            case STATION_ID:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(StationEntry.TABLE_NAME, values, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;
            case CLAZZ:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(ClazzEntry.TABLE_NAME, values, selection, selectionArgs);
                break;
            case CLAZZ_ID:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(ClazzEntry.TABLE_NAME, values, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;
            case TICKET:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(TicketEntry.TABLE_NAME, values, selection, selectionArgs);
                break;
            case TICKET_ID:
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(TicketEntry.TABLE_NAME, values, "_id=?",
                                new String[]{ String.valueOf(ContentUris.parseId(uri)) });
                break;

            case TICKET_STATE:
                // Updates every ticket currently in this state. When values sets a new state, all
                // of them move to it in one call.
                String state = uri.getLastPathSegment();
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(TicketEntry.TABLE_NAME, values, "state=?",
                                new String[]{ state });
                break;


            case TICKET_STATE_ID:
                // Matches on state and id together, so a ticket in another state is left as it is
                // and the count is 0.
                state = uri.getPathSegments().get(uri.getPathSegments().size() - 2);
                rowsUpdated = mDbHelper.getWritableDatabase()
                        .update(TicketEntry.TABLE_NAME, values, "state=? AND _id=?",
                                new String[]{ state, String.valueOf(ContentUris.parseId(uri))});
                break;



            default:
                throw new UnsupportedOperationException("failed to update " + uri);
        }

        // A call that matched no rows returns 0 and notifies no observers.
        if (rowsUpdated != 0 && getContext() != null){
            //noinspection ConstantConditions
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}
