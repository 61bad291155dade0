/*
 * Lists the calls TrainPresenter makes on its screen: showing pickers and dialogs, setting form
 * values and reporting errors, plus two getters that return the text typed in the station fields.
 */
package cm.adwa.kiwoti.ui.main.train;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.model2.BookingService;

import java.util.ArrayList;

interface TrainView extends BaseView {
    void showArrivalDatePicker();

    void openArrivalStationPicker();

    void showOnlyDepartureFound();

    void showTrainClasses(ArrayList<Clazz> classes);

    void showDepartureStationError();

    void setDepartureStation(Station station);

    void openDepartureStationPicker();

    void setPassengerCount(int passengers);

    void openPassengerScreen();

    void showDeprecatedAppDialog();

    void setArrivalStation(Station station);

    /**
     * month is zero-based, as it comes from Calendar and DatePicker.
     */
    void setDepartureDate(int year, int month, int day);

    String getArrivalStationQuery();

    void showArrivalStationError();

    void showDepartureDateError();

    void setArrivalDate(int year, int month, int day);

    void showTravelResult(BookingService service);

    void openStoreLink(String playStoreUrlString);

    void showOnlyDepartureNotice();

    void dismissDeprecatedAppDialog();

    /**
     * waId true selects the wording that mentions the arrival, used when only an empty R list came
     * back.
     */
    void showNoTrainAvailable(boolean waId);

    String getDepartureStationQuery();

    void resetArrivalDate();

    void showDepartureDatePicker();

    void showPassengerError();
}
