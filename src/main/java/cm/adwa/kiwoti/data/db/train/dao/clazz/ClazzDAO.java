/*
 * Maps Clazz objects to and from the class table of the train content provider through the
 * ContentResolver. Code and value are written on insert, and _id, code and value are read back
 * from each row.
 */
package cm.adwa.kiwoti.data.db.train.dao.clazz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract;

import java.util.ArrayList;

public class ClazzDAO implements IClazzDAO {

    private final Context context;

    public ClazzDAO(Context context) {
        this.context = context;
    }

    /**
     * Needs the cursor positioned on a row. A missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    private Clazz getClazzFromCursor(Cursor c) {
        Clazz clazz = new Clazz();
        clazz.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        clazz.setCode(c.getString(c.getColumnIndexOrThrow("code")));
        clazz.setValue(c.getString(c.getColumnIndexOrThrow("value")));
        return clazz;
    }

    /**
     * The id is not included, so insert never sets it.
     */
    private ContentValues getContentValuesFromClazz(Clazz clazz) {
        ContentValues cv = new ContentValues();
        cv.put("code", clazz.getCode());
        cv.put("value", clazz.getValue());
        return cv;
    }

    @Override
    public int clearClazzTable() {
        // Deletes all rows and returns how many were removed.
        return context.getContentResolver().
                delete(TrainContract.ClazzEntry.CONTENT_URI, null, null);
    }

    @Override
    public Uri createClazz(Clazz clazz) {
        ContentValues clazzValues = getContentValuesFromClazz(clazz);
        // Returns the URI from insert, which the provider may leave null.
        return context.getContentResolver().insert(TrainContract.ClazzEntry.CONTENT_URI, clazzValues);

    }

    @Override
    public ArrayList<Clazz> getAllClasses() {
        ArrayList<Clazz> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                TrainContract.ClazzEntry.CONTENT_URI,
                null, null, null, null);

        // A null cursor leaves the list empty, and the cursor is closed after reading every row.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(getClazzFromCursor(cursor));
            }
            cursor.close();
        }
        return list;
    }
}
