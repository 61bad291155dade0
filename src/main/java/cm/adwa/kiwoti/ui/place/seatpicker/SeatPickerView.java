/*
 * Lists the calls the presenter makes on the seat picker screen; SeatPickerFragment implements
 * them, and showToast comes from BaseView.
 */
package cm.adwa.kiwoti.ui.place.seatpicker;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.model2.TravelPlace;

import java.util.ArrayList;

interface SeatPickerView extends BaseView {

    void dismissInfoDialog();

    void showInfoDialog();

    void showSeats(ArrayList<TravelPlace> places, TravelPlace place, int colCount, int groupCount);

    void confirmSeat(TravelPlace seat, TravelPlace busySeat, int position, boolean isDeparture);

    void showFreeCount(int freeCount);
}
