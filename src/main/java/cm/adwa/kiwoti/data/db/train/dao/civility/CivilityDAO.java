/*
 * Maps Civility objects to and from the civility table of the train content provider. Writes turn
 * a Civility into ContentValues holding code and value. Reads turn each cursor row with _id, code
 * and value back into a Civility. Each cursor opened here is closed before the method returns.
 */
package cm.adwa.kiwoti.data.db.train.dao.civility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract;

import java.util.ArrayList;
import java.util.List;

public class CivilityDAO implements ICivilityDAO {

    private final Context context;

    public CivilityDAO(Context context) {
        this.context = context;
    }


    /**
     * The cursor must already sit on a row. getColumnIndexOrThrow throws IllegalArgumentException
     * when a column is missing from the projection.
     */
    private Civility getCivilityFromCursor(Cursor c) {
        Civility civility = new Civility();
        civility.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        civility.setCode(c.getString(c.getColumnIndexOrThrow("code")));
        civility.setValue(c.getString(c.getColumnIndexOrThrow("value")));
        return civility;
    }

    /**
     * The id is left out, so it is never written by insert or bulkInsert.
     */
    private ContentValues getContentValuesFromCivility(Civility civility) {
        ContentValues cv = new ContentValues();
        cv.put("code", civility.getCode());
        cv.put("value", civility.getValue());
        return cv;
    }

    @Override
    public int clearCivilityTable() {
        // Null selection and arguments select every row. The number of rows deleted is returned.
        return context.getContentResolver().
                delete(TrainContract.CivilityEntry.CONTENT_URI, null, null);
    }

    @Override
    public Uri createCivility(Civility civility) {
        ContentValues civilityValues = getContentValuesFromCivility(civility);
        return context.getContentResolver().insert(TrainContract.CivilityEntry.CONTENT_URI, civilityValues);
    }

    @Override
    public int createMultipleCivilities(List<Civility> list) {
        // Builds one ContentValues per list entry in the same order. An empty list sends an empty
        // array.
        ContentValues[] values = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = getContentValuesFromCivility(list.get(i));
        }

        // Returns the row count reported by bulkInsert.
        return context.getContentResolver().bulkInsert(TrainContract.CivilityEntry.CONTENT_URI, values);
    }

    @Override
    public ArrayList<Civility> getAllCivilities() {
        ArrayList<Civility> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                TrainContract.CivilityEntry.CONTENT_URI,
                null, null, null, null);
        // A null cursor yields an empty list rather than null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(getCivilityFromCursor(cursor));
            }
            cursor.close();
        }
        return list;
    }

    @Override
    public Civility getCivilityByCode(String code) {
        // Matches only the upper- and lower-case forms, so "mr" queries "MR" and "mr" but never
        // "Mr". Case follows the default locale, and a null code throws.
        Cursor cursor = context.getContentResolver().query(
                TrainContract.CivilityEntry.CONTENT_URI,
                null,
                "code=? OR code=?",
                new String[]{code.toUpperCase(), code.toLowerCase()}, null);
        // Only the first matching row is used. With no match the method returns null.
        if (cursor != null && cursor.moveToFirst()) {
            Civility civility = getCivilityFromCursor(cursor);
            cursor.close();
            return civility;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    @Override
    public Civility getCivilityById(long civilityId) {
        // Queries the single-row URI built from the id, rather than a selection on _id.
        Uri uri = TrainContract.CivilityEntry.buildCivilityEntry(civilityId);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            Civility civility = getCivilityFromCursor(cursor);
            cursor.close();
            return civility;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

    }
}
