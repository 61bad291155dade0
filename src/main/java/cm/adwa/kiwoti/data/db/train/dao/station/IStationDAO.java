/*
 * Declares the operations on stored Station records: creation, bulk clearing, lookups by code,
 * exact label or label filter, the recent-station list, and fetch count and fetch time updates.
 */
package cm.adwa.kiwoti.data.db.train.dao.station;

import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Station;

import java.util.ArrayList;

public interface IStationDAO {

    int clearStationTable();

    Uri createStation(Station fromStation);

	ArrayList<Station> getAllStation(String filter);

	ArrayList<Station> getRecentStations();

	Station getStationByCode(long stationCode);

	Station getStationByLabel(String label);

    int increaseStationFetchCount(Station station);

    int updateStationLastFetchTime(Station station);
}
