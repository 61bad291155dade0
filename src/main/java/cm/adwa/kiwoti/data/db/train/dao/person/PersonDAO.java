/*
 * Reads and writes Person rows through the app's content resolver, using either the person
 * collection URI or a single-row URI built from a row id. Two private helpers do the mapping: one
 * flattens a Person into column values for inserts and full updates, and the other rebuilds a
 * Person from the current cursor row and resolves its civility through the database's civility
 * DAO. Query methods walk the cursor, map each row and close the cursor, while single-row lookups
 * keep only the first row. Row ids (_id) address single-row URIs, whereas personId is a separate
 * column that is searched by selection.
 */
package cm.adwa.kiwoti.data.db.train.dao.person;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.db.train.TrainDataBase;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract;

import java.util.ArrayList;

/**
 * Realize all operations on Person Entry
 *
 */
public class PersonDAO implements IPersonDAO {
    private static final String TAG = PersonDAO.class.getSimpleName();

    /**
     * Supplies the content resolver used by every operation.
     */
    private final Context context;

    public PersonDAO(Context context){
        this.context= context;
    }


    /**
     * Maps every persisted column except _id, so an update never rewrites the row id. The civility
     * is stored as its id, so p.getCivility() must not be null, and the checked flag is stored as
     * 1 or 0.
     */
    private ContentValues getContentValuesFromPerson(Person p){
        ContentValues contentValues = new ContentValues();
        contentValues.put("civility_id", p.getCivility().getId());
        contentValues.put("last_name", p.getlName());
        contentValues.put("first_name", p.getfName());
        contentValues.put("cni", p.getCni());
        contentValues.put("country", p.getCountry());
        contentValues.put("country_code", p.getCountryCode());
        contentValues.put("email", p.getEmail());
        contentValues.put("traveler_code", p.getTravelerCode());
        contentValues.put("phone", p.getPhone());
        contentValues.put("is_checked", p.isChecked() ? 1 : 0);
        contentValues.put("birthday", p.getBirthday());
        contentValues.put("personId", p.getPersonId());

        return contentValues;
    }

    /**
     * Expects a cursor positioned on a row that holds all mapped columns, because
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing one. Each call makes its
     * own civility lookup through the TrainDataBase singleton, so listing n persons costs n extra
     * lookups.
     */
    private Person getPersonFromCursor(Cursor cursor){
        Person person = new Person();
        person.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        int civilityIdIndex = cursor.getColumnIndexOrThrow("civility_id");
        person.setCivility(
                (TrainDataBase.getInstance(AppShell.getInstance().getApplicationContext())
                        .getCivilityDAO()
                        .getCivilityById(cursor.getLong(civilityIdIndex))));
        person.setlName(cursor.getString(cursor.getColumnIndexOrThrow("last_name")));
        person.setfName(cursor.getString(cursor.getColumnIndexOrThrow("first_name")));
        person.setCni(cursor.getString(cursor.getColumnIndexOrThrow("cni")));
        person.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
        person.setCountryCode(cursor.getString(cursor.getColumnIndexOrThrow("country_code")));
        person.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
        person.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        person.setTravelerCode(cursor.getString(cursor.getColumnIndexOrThrow("traveler_code")));
        // Only a stored 1 reads as checked; any other value gives false.
        person.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("is_checked")) == 1);
        person.setBirthday(cursor.getLong(cursor.getColumnIndexOrThrow("birthday")));
        person.setPersonId(cursor.getLong(cursor.getColumnIndexOrThrow("personId")));

        return person;
    }

    /**
     * Inserts all mapped columns and returns the provider's URI for the new row; p itself is not
     * given the new id.
     */
    @Override
    public Uri addPerson(Person p) {

        ContentValues cv = getContentValuesFromPerson(p);

        Uri uri = this.context.getContentResolver().insert(TrainContract.PersonEntry.CONTENT_URI, cv);

        Log.e(TAG, "addPerson: "+uri);

        return uri;
    }

    /**
     * Writes only the is_checked column of the row with p's row id and returns the affected row
     * count. The in-memory flag is set before the update and stays set even if no row is affected.
     */
    @Override
    public int changePersonCheckedStatus(Person p, boolean checked) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_checked", (checked ? 1 : 0));
        p.setChecked(checked);
        return context.getContentResolver()
                .update(
                        TrainContract.PersonEntry.buildPersonEntry(p.getId()),
                        contentValues,
                        null,
                        null
                );
    }

    /**
     * Sends no selection to the collection URI, asking the provider to remove every person row,
     * and returns the deleted count.
     */
    @Override
    public int clearPersonTable() {
        return context.getContentResolver()
                .delete(
                        TrainContract.PersonEntry.CONTENT_URI,
                        null,
                        null
                );
    }

    /**
     * Targets the row by p.getId(), the _id column, not by personId.
     */
    @Override
    public int deletePerson(Person p) {
        return context.getContentResolver()
                .delete(
                        TrainContract.PersonEntry.buildPersonEntry(p.getId()),
                        null,
                        null
                );
    }

    /**
     * The selection is a fixed literal, so no arguments are bound, and rows come back in the
     * provider's default order.
     */
    @Override
    public ArrayList<Person> getAllCheckedPersons() {
        ArrayList<Person> personList = new ArrayList<>();

        Cursor c = this.context.getContentResolver().query(
                TrainContract.PersonEntry.CONTENT_URI,
                null,
                "is_checked=1",
                null,
                null
        );

        if (c!=null) {

            while (c.moveToNext()) {
                personList.add(getPersonFromCursor(c));

            }
            c.close();
        }

        return personList;
    }

    @Override
    public ArrayList<Person> getAllPersons() {
        ArrayList<Person> personList = new ArrayList<>();

        Cursor c = this.context.getContentResolver().query(
                TrainContract.PersonEntry.CONTENT_URI,
                null,
                null,
                null,
                null
        );

        if (c!=null) {

            while (c.moveToNext()) {
                personList.add(getPersonFromCursor(c));

            }
            c.close();
        }

        return personList;
    }

    /**
     * Both name columns use the same pattern: for example, the filter "an" becomes "%an%" and
     * matches "Jean" in either column. A % or _ inside the filter acts as a wildcard, and a null
     * filter turns into the text "%null%".
     */
    @Override
    public ArrayList<Person> getAllPersons(String personNameFilter) {
        ArrayList<Person> personList = new ArrayList<>();

        /* filter on first or last name, sorted by last name */
        Cursor c = this.context.getContentResolver().query(
                TrainContract.PersonEntry.CONTENT_URI,
                null,
                "first_name LIKE ? OR last_name LIKE ?",
                new String[]{"%" + personNameFilter + "%", "%" + personNameFilter + "%"},
                "last_name"
        );

        if (c!=null) {

            while (c.moveToNext()) {
                personList.add(getPersonFromCursor(c));
                Log.i("person_1","hit");
            }
            c.close();
        }

        return personList;
    }

    /**
     * Queries through the single-row URI and returns null when the cursor is null or empty.
     */
    @Override
    public Person getPersonById(long id) {
        Person p = null;

        Cursor c = this.context.getContentResolver().query(
                TrainContract.PersonEntry.buildPersonEntry(id),
                null,
                null,
                null,
                null
        );

        if (c!=null && c.moveToFirst()){
            p = getPersonFromCursor(c);
            c.close();
        }

        return p;
    }

    /**
     * Matches the personId column, binding the id as its decimal string. If several rows share a
     * personId, only the first is returned; null is returned when none match.
     */
    @Override
    public Person getPersonByPersonId(long id) {
        Person p = null;

        Cursor c = this.context.getContentResolver().query(
                TrainContract.PersonEntry.CONTENT_URI,
                null,
                "personId=?",
                new String[]{String.valueOf(id)},
                null
        );

        if (c!=null && c.moveToFirst()){
            p = getPersonFromCursor(c);
            c.close();
        }

        return p;
    }

    /**
     * Overwrites every mapped column of the row with p's row id, is_checked included, and returns
     * the affected row count.
     */
    @Override
    public int updatePerson(Person p) {
        int rows = this.context.getContentResolver().update(
                TrainContract.PersonEntry.buildPersonEntry(p.getId()),
                getContentValuesFromPerson(p),
                null,
                null
        );

        Log.e(TAG, "updatePerson: "+rows+" items" );

        return rows;
    }

}
