/*
 * Declares the operations on stored Person records: insert, full update, checked-flag change,
 * single and bulk delete, and lookups by row id, by personId, by name filter or by checked flag.
 */
package cm.adwa.kiwoti.data.db.train.dao.person;

import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Person;

import java.util.ArrayList;

public interface IPersonDAO {

    Uri addPerson(Person p);

    int changePersonCheckedStatus(Person p, boolean checked);

    int clearPersonTable();

    int deletePerson(Person p);

    ArrayList<Person> getAllCheckedPersons();

    ArrayList<Person> getAllPersons();

    ArrayList<Person> getAllPersons(String personNameFilter);

    Person getPersonById(long id);

    Person getPersonByPersonId(long id);

    int updatePerson(Person p);

}
