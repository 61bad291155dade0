/*
 * Contract the picker screen implements: StationPickerPresenter pushes station lists and the query
 * with showStations and returns the chosen station with returnStation.
 */
package cm.adwa.kiwoti.ui.main.bus.stationpicker;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;

import java.util.ArrayList;

interface StationPickerView extends BaseView {
    void showStations(ArrayList<BusStation> recentStations, ArrayList<BusStation> allStations, String query);
    void returnStation(BusStation station);
}
