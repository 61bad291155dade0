/*
 * Connects the picker screen to the data layer: it reads station lists and pushes them to the
 * view, and records picks.
 */
package cm.adwa.kiwoti.ui.main.train.garepicker;

import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.base.BasePresenter;

class GarePickerPresenter extends BasePresenter {

    GarePickerPresenter(GarePickerView garePickerView) {
        super(garePickerView);
    }

    /**
     * Recent stations are fetched even when a query is set; the adapter drops them whenever the
     * query is non-empty.
     */
    public void filterStations(String query) {
        ((GarePickerView) getView()).showStations(getDataManager().getRecentStations(),
                getDataManager().getAllStation(query),
                query);
    }

    public void loadStations() {
        // Loading is filtering with an empty query, so the recent section stays visible.
        filterStations("");
    }

    public void selectStation(final Station station) {
        // The pick is recorded on the executor, and the view is notified right away without
        // waiting for it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                getDataManager().updateStationLastFetchTime(station);
                getDataManager().increaseStationFetchCount(station);
            }
        });
        ((GarePickerView) getView()).onStationSelected(station);
    }
}
