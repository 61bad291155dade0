/*
 * Defines the names shared by the database schema and the content provider: one authority, one
 * path segment per table, and for each of the five tables a nested class with its table and column
 * names, content URI, MIME types and id URI builder. The helper creates tables from these column
 * names. The provider registers the same paths in its URI matcher and returns these types and
 * URIs. Renaming a constant therefore changes both the stored schema and the URIs callers must
 * use. Each entry inherits _ID from BaseColumns, and that column is what the id-suffixed URIs
 * address.
 */
package cm.adwa.kiwoti.data.db.train.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class TrainContract {

    /**
     * Must match the authority the provider is registered under, or resolvers cannot reach it. It
     * also forms the first part of every URI and MIME type below.
     */
    static final String AUTHORITY = "cm.adwa.kiwoti.provider";
    /**
     * Root URI built from the content scheme and the authority; each CONTENT_URI appends one path
     * segment to it.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Used here to build URIs and in the provider to register matcher patterns. The provider
     * routes by matcher code, not by comparing these strings with table names.
     */
    static final String PATH_CIVILITY = "civility";
    static final String PATH_CLAZZ = "classes";
    static final String PATH_PERSON = "person";
    static final String PATH_STATION = "station";
    static final String PATH_TICKET = "tickets";

    public static final class TicketEntry implements BaseColumns{

        /**
         * Returned by the provider's getType: the item form for URIs ending in an id and the dir
         * form for collections. Each joins the Android cursor base type, the authority and the
         * path with slashes.
         */
        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + AUTHORITY + "/" + PATH_TICKET;
        static final String CONTENT_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_TICKET;
        /**
         * Collection URI for tickets. The provider treats an appended all-digit segment as a row
         * id and any other single segment as a ticket state.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TICKET).build();

        public static final String TABLE_NAME = "tickets";
        public static final String COLUMN_SERVER_TICKET_DATE = "server_ticket_date";
        public static final String COLUMN_PASSENGER_NAME = "passenger_name";
        public static final String COLUMN_TICKET_TTC = "ticket_ttc";
        public static final String COLUMN_TICKET_CODE = "ticket_code";
        public static final String COLUMN_DEPARTURE_STATION_LABEL = "departure_station_label";
        public static final String COLUMN_ARRIVAL_STATION_LABEL = "arrival_station_label";
        public static final String COLUMN_LOCAL_URI = "local_uri";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_CONSUMED_BYTES = "consumed_bytes";
        public static final String COLUMN_CREATE_DATE = "create_date";
        public static final String COLUMN_DOWNLOAD_DATE = "download_date";
        public static final String COLUMN_DOWNLOAD_STATE = "download_state";
        public static final String COLUMN_STATE = "state";
        public static final String COLUMN_DETAIL = "detail";

        /**
         * Appends id as the last segment; for example, id 7 gives the tickets URI plus /7, which
         * the provider matches as one ticket. The provider's insert returns this form.
         */
        public static Uri buildTicketEntry(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Adds state as one encoded path segment. The provider reads it back with
         * getLastPathSegment and matches rows whose state column equals it. A state made only of
         * digits would be matched as a ticket id instead.
         */
        public static Uri buildTicketStateEntry(String state) {
            return CONTENT_URI.buildUpon().appendPath(state).build();
        }

        /**
         * Builds tickets/state/id. The provider reads the state from the second-to-last segment
         * and the id from the last one, and acts on a row only when both match.
         */
        public static Uri buildTicketStateEntry(String state, long id) {
            return ContentUris.withAppendedId(buildTicketStateEntry(state), id);
        }
    }




    public static final class ClazzEntry implements BaseColumns {

        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_CLAZZ;
        static final String CONTENT_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_CLAZZ;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CLAZZ).build();

        public static final String TABLE_NAME = "classes";
        public static final String COLUMN_CODE = "code";
        public static final String COLUMN_VALUE = "value";

        /**
         * Package-private, so it can't be called from outside the provider package; the provider's
         * insert uses it to return the new row's URI.
         */
        static Uri buildClazzEntry(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }



    public static final class StationEntry implements BaseColumns {

        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_STATION;
        static final String CONTENT_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_STATION;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_STATION).build();

        public static final String TABLE_NAME = "station";
        public static final String COLUMN_CODE = "code";
        public static final String COLUMN_LABEL = "label";
        public static final String COLUMN_LAST_FETCH_TIME = "last_fetch_time";
        public static final String COLUMN_FETCH_COUNT = "fetch_count";

        public static Uri buildStationEntry(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }






    public static final class PersonEntry implements BaseColumns {

        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_PERSON;
        static final String CONTENT_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_PERSON;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PERSON).build();

        public static final String TABLE_NAME = "person";
        /**
         * Holds the _id of a civility row, matching the foreign key the helper declares.
         */
        public static final String COLUMN_CIVILITY_ID = "civility_id";
        public static final String COLUMN_LAST_NAME = "last_name";
        public static final String COLUMN_FIRST_NAME = "first_name";
        public static final String COLUMN_CNI = "cni";
        public static final String COLUMN_COUNTRY = "country";
        public static final String COLUMN_COUNTRY_CODE = "country_code";
        public static final String COLUMN_PHONE = "phone";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_TRAVELER_CODE = "traveler_code";
        public static final String COLUMN_IS_CHECKED = "is_checked";
        public static final String COLUMN_BIRTHDAY = "birthday";
        /**
         * Stored as an ordinary column, separate from _ID. The provider's id routes filter on _ID,
         * never on this column.
         */
        public static final String COLUMN_PERSON_ID = "personId";

        public static Uri buildPersonEntry(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }





    public static final class CivilityEntry implements BaseColumns {

        static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_CIVILITY;
        static final String CONTENT_DIR_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" +AUTHORITY + "/" + PATH_CIVILITY;
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CIVILITY).build();

        public static final String TABLE_NAME = "civility";
        public static final String COLUMN_CODE = "code";
        public static final String COLUMN_VALUE = "value";

        public static Uri buildCivilityEntry(long id){
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }


}
