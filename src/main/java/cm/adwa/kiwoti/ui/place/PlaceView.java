/*
 * Declares what PlacePresenter needs the place screen to do: show progress and errors, list each
 * leg's seat rows, draw the flattened seat grid, offer coaches and open person forms; a boolean
 * forward argument picks the outbound or return leg.
 */
package cm.adwa.kiwoti.ui.place;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.CoachORM;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;

import java.util.ArrayList;
import java.util.LinkedList;

interface PlaceView extends BaseView {
    void showNoSeats();
    void showError(int messageId);
    void showSeatsFound();
    void setTitle(String title, boolean forward);
    void setIcon(int icon);
    void showProgress(int messageId);
    void dismissDialog();
    void hideSearchProgress();
    /**
     * PlacePresenter reads this row's car label in onContinue.
     */
    TravelPlace getSeat(int index, boolean forward);

    void showSeats(TravelClass travelClass, LinkedList<TravelPlace> seats, boolean forward, boolean hasCoaches);

    /**
     * Seats arrive column by column, each read bottom up; cols holds the source matrix's row
     * count.
     */
    void showSeatGrid(ArrayList<TravelPlace> matrix, TravelPlace place, int position, boolean forward, int cols, int rowIndex, int colIndex);

    /**
     * selected is true only after swapSeats succeeds.
     */
    void refreshSeat(TravelPlace place, int position, boolean forward, boolean selected);
    void refreshTotal(boolean forward);

    void showSeatDetails(TravelPlace place, int position, boolean forward);
    void showSeatNames(String[] names, TravelPlace place, int position, boolean forward);
    void showSamePerson();
    void showEmptyReduction();
    void showEmptyPromoError();
    void openPersonPicker(int position);
    void showPersonForm(Person person);
    void showSeatMap(BookingService service, TravelClass primarySource, TravelClass secondarySource);
    void showCoaches(ArrayList<CoachORM> coaches, TravelPlace place,int index, boolean forw);
}
