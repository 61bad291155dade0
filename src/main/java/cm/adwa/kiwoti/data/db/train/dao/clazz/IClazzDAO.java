/*
 * Contract for class storage: clear the table, insert one, list all.
 */
package cm.adwa.kiwoti.data.db.train.dao.clazz;

import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Clazz;

import java.util.ArrayList;

public interface IClazzDAO {


    int clearClazzTable();

    Uri createClazz(Clazz clazz);

    ArrayList<Clazz> getAllClasses();
}
