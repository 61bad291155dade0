/*
 * Callbacks the presenter makes on the picker screen: render stations for a query, or hand back
 * the chosen station.
 */
package cm.adwa.kiwoti.ui.main.train.garepicker;

import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.base.BaseView;

import java.util.ArrayList;

interface GarePickerView extends BaseView {

    void showStations(ArrayList<Station> recentStations, ArrayList<Station> allStation, String query);

    void onStationSelected(Station station);
}
