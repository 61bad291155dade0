/*
 * Contract for civility storage: clear the table, insert one or many, and look entries up by code
 * or id.
 */
package cm.adwa.kiwoti.data.db.train.dao.civility;

import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Civility;

import java.util.ArrayList;
import java.util.List;

public interface ICivilityDAO {


    int clearCivilityTable();

    Uri createCivility(Civility civility);

    int createMultipleCivilities(List<Civility> civilities);

    ArrayList<Civility> getAllCivilities();

    Civility getCivilityByCode(String code);

    Civility getCivilityById(long civilityId);
}
