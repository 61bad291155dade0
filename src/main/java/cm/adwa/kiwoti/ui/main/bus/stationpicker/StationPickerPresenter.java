/*
 * Supplies the picker's station lists and records each pick. search copies the recent stations and
 * the stations matching the query wrapped in % signs ("dou" becomes "%dou%") and pushes both, with
 * the query, to the view; loadStations is search with an empty query. A pick stores the current
 * time on the station off the calling thread and returns the station at once.
 */
package cm.adwa.kiwoti.ui.main.bus.stationpicker;

import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;

import java.util.ArrayList;

class StationPickerPresenter extends BasePresenter {
    StationPickerPresenter(StationPickerView stationPickerView) {
        super(stationPickerView);
    }

    public void search(String query) {
        ArrayList<BusStation> recentStations = new ArrayList<>(getDataManager().getRecentBusStations());
        ArrayList<BusStation> allStations = new ArrayList<>(getDataManager().getAllBusStation("%" + query + "%"));

        ((StationPickerView) getView()).showStations(recentStations, allStations, query);
    }

    public void loadStations() {
        search("");
    }

    public void onStationSelected(final BusStation station) {
        // The update runs on the executor while returnStation is called right away, so the screen
        // may close before the save finishes.
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        station.setLastFetchTime(System.currentTimeMillis());
                        getDataManager().updateBusStation(station);
                    }
                }
        );

        ((StationPickerView) getView()).returnStation(station);
    }
}
