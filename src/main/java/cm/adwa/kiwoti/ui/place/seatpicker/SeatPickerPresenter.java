/*
 * Holds the seat picker's arguments unchanged and turns view events into calls on the
 * SeatPickerView it was built with. loadSeats pushes the grid data and the free count, showInfo
 * and dismissInfo open and close the info dialog, and selectSeat either confirms a seat or warns.
 */
package cm.adwa.kiwoti.ui.place.seatpicker;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.model2.TravelPlace;

import java.util.ArrayList;

class SeatPickerPresenter extends BasePresenter {

    private final ArrayList<TravelPlace> places;
    private final int position;
    private final TravelPlace place;
    private final boolean isDeparture;
    private final int colCount;
    private final int freeCount;
    private final int groupCount;

    SeatPickerPresenter(SeatPickerView view,
                        ArrayList<TravelPlace> places, int position, TravelPlace place, boolean isDeparture,
                        int colCount, int freeCount, int groupCount) {
        super(view);
        this.places = places;
        this.position = position;
        this.place = place;
        this.isDeparture = isDeparture;
        this.colCount = colCount;
        this.freeCount = freeCount;
        this.groupCount = groupCount;
    }

    public void dismissInfo() {
        ((SeatPickerView) getView()).dismissInfoDialog();
    }

    public void showInfo() {
        ((SeatPickerView) getView()).showInfoDialog();
    }

    public void selectSeat(TravelPlace seat, TravelPlace busySeat) {
        // Only a seat whose selected flag is set is confirmed, along with the stored position and
        // departure flag; otherwise the busy-seat message is shown and the sheet stays open.
        if (seat.isSelected())
            ((SeatPickerView) getView()).confirmSeat(seat, busySeat, position, isDeparture);
        else ((SeatPickerView) getView()).showToast(R.string.busy_seat);


    }

    public void loadSeats() {
        ((SeatPickerView) getView()).showSeats(places,place,colCount, groupCount);
        ((SeatPickerView) getView()).showFreeCount(freeCount);
    }
}
