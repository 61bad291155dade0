/*
 * Package-private contract merging the database, preferences and web service interfaces, and
 * adding cleanAppData.
 */
package cm.adwa.kiwoti.data;

import cm.adwa.kiwoti.data.db.IDbManager;
import cm.adwa.kiwoti.data.network.IWebService;
import cm.adwa.kiwoti.data.prefs.ISharedPrefsManager;

interface IDataManager extends IDbManager, ISharedPrefsManager, IWebService {
    void cleanAppData();

}
