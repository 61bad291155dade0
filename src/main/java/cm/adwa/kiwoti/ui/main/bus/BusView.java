/*
 * Contract that the bus form screen implements for BusPresenter: a prompt for each failed check,
 * result and empty-result displays, pickers, form setters, and the two label getters the presenter
 * reads when no station object was picked.
 */
package cm.adwa.kiwoti.ui.main.bus;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.bus.entity.BusAgency;
import cm.adwa.kiwoti.data.db.bus.entity.BusClass;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.bus.BusBookingHelper;

import java.util.List;

interface BusView extends BaseView {
        void showNoFromStation();
    void showNoToStation();
    void showNoDate();
    void showNoPassengers();
    void showUpdateRequired();
    void showNoResults();
    void showResults(BusBookingHelper busLoader);
    /**
     * BusPresenter passes false when the outbound list is empty and true when only an empty "R"
     * array came back.
     */
    void showResultsFor(boolean isReturn);
    void onFormReady();
    void showMissingFields();
    void showNoBusClass();
    void showNoOutboundTrips();
    void openFromStationPicker();
    void showPassengerPicker();
    void setPassengerCount(int passengerCount);
    void openAdvancedOptions();
    void setDate(int year, int month, int day);
    void setArrivalDate(int year, int month, int day);
    void setFromStation(BusStation busStation);
    void setToStation(BusStation busStation);
    void openStoreLink(String url);
    void dismissDeprecatedAppDialog();
    void populateFilters(List<BusClass> busClasses, List<BusAgency> busAgencies);
    void showNoBusesFound();
    void hideProgress();
    String getOriginLabel();
    String getDestinationLabel();
    void hideDialog();
}
