/*
 * Drives the seat-selection screen for a booking with an outbound leg (primarySource) and a return
 * leg (secondarySource), passing each user action to BookingService and sending the results back
 * to PlaceView. fetchSeats starts the flow: its onSeatsReady shows the outbound rows and keeps the
 * second list for onContinue to show on the return leg. selectSeat stores the matrix from
 * selectPlaces in seatGrid before updatePlace has it filled and flattened, so updatePlace depends
 * on that step having run. Promo and reduction methods change the TravelPlace in place, then ask
 * the view to redraw that row and the leg's total.
 */
package cm.adwa.kiwoti.ui.place;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.cardview.widget.CardView;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.CoachORM;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.PreferenceItem;
import cm.adwa.kiwoti.model2.Promo;
import cm.adwa.kiwoti.model2.Seat;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.e.b.callback.DetailCallback;
import cm.adwa.kiwoti.e.b.callback.FetchCallback;
import cm.adwa.kiwoti.e.b.callback.PlaceCallback;
import cm.adwa.kiwoti.e.b.callback.ReleaseCallback;
import cm.adwa.kiwoti.e.b.callback.SeatMapCallback;
import cm.adwa.kiwoti.utils.Utils;

import network.rest.client.ApiError;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

class PlacePresenter extends BasePresenter<PlaceView> {
    private static final String TAG = "t";
    private final BookingService service;
    private final TravelClass primarySource;
    private final TravelClass secondarySource;
    private final ArrayList<PreferenceItem> coaches;
    /**
     * Passed unchanged to fillSeatMatrix and buildPlaceMatrix; this class never reads it itself.
     */
    private final HashMap<PreferenceItem,Integer> indexMap;
    private TravelPlace selectedSeat;
    /**
     * Set only in onSeatsReady, from its second list, and null until then; onContinue hands it to
     * the view for the return leg.
     */
    private LinkedList<TravelPlace> reservedSeats;
    private boolean hasCoaches;
    /**
     * Leg of the last loadCoaches call; onContinue reads the pending seat with this value rather
     * than its own argument.
     */
    private boolean forward;
    /**
     * -1 means no coach pick is pending; loadCoaches sets it and onContinue puts it back to -1
     * once the picked seat has a car label.
     */
    private int selectedIndex = -1;
    /**
     * Stays -1 until editPerson records a row; onActivityResult does nothing while it is -1.
     */
    private int pendingPosition;
    /**
     * Written by the selectPlaces callback and handed back to fillSeatMatrix by updatePlace; null
     * until the first successful selectSeat.
     */
    private TravelPlace[][] seatGrid;
    public static CardView cardView;

    PlacePresenter(PlaceView view, BookingService service, TravelClass primarySource, TravelClass secondarySource, ArrayList coaches, HashMap indexMap){
        super(view);
        this.service = service;
        this.primarySource = primarySource;
        this.secondarySource = secondarySource;
        this.coaches = coaches;
        this.indexMap = indexMap;
        this.pendingPosition = -1;
        // Only checks whether outbound coaches exist; loadCoaches(false) reads getCoaches
        // separately.
        this.hasCoaches = service.getCoachList() != null;
    }

    /**
     * Keeps list order, so names[i] is the name of seats.get(i); an empty list gives an empty
     * array.
     */
    private String[] namesOf(LinkedList<Seat> seats){
        String[] array = new String[seats.size()];
        for(int i=0;i<seats.size();i++) array[i] = seats.get(i).getSeatName();
        return array;
    }


    /**
     * For the return leg (primary false) the two classes go to fillSeatMatrix in swapped order. It
     * does not show a loading indicator, because selectSeat has already shown one; every callback
     * hides it.
     */
    private void updatePlace(final TravelPlace place, final int position, final boolean primary){
        Log.v("updatePlace","Was called with [ " + place.toString()+" ]");
        service.fillSeatMatrix(seatGrid, place, indexMap, primary?primarySource:secondarySource, primary?secondarySource:primarySource, new SeatMapCallback() {
            @Override
            public void onSeatMatrixLoaded(TravelPlace[][] matrix, int row, int column) {
                getView().hideLoading();
                // matrix[0] requires the filled matrix to have at least one row.
                int rowLen = matrix.length;
                int colLen = matrix[0].length;
                ArrayList<TravelPlace> list = new ArrayList<>();

                // flatten column by column, starting from the last row
                for(int j=0; j<colLen; j++){
                    // For a 2x3 matrix the list is [1][0],[0][0],[1][1],[0][1],[1][2],[0][2], so
                    // each run of rowLen entries is one column read bottom up.
                    for(int i=rowLen-1; i>=0; i--){
                        list.add(matrix[i][j]);
                    }
                }
                // rowLen goes to the view's cols parameter; row and column come straight from the
                // service callback.
                getView().showSeatGrid(list, place, position, primary, rowLen, row, column);

            }

            @Override
            public void onRequestError(ApiError error) {
                getView().hideLoading();
                getView().showErrorSnackbar(error.getMessageRes());

            }

            @Override
            public void onParseError(Exception error) {
                getView().hideLoading();
                getView().showErrorSnackbar(error.getMessage());

            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; requestCode and data are ignored, and the picker opens
        // at the row that editPerson last recorded.
        if(resultCode == Activity.RESULT_OK && pendingPosition!=-1) getView().openPersonPicker(pendingPosition);
    }

    /**
     * Stores the seat, index and leg for onContinue, then keeps only the coaches whose getLiliba
     * matches the seat's class name, ignoring case. The outbound leg filters getCoachList and the
     * return leg filters getCoaches.
     */
    public void loadCoaches(TravelPlace seat, int index, boolean forward) {
        this.selectedSeat = seat;
        this.selectedIndex = index;
        this.forward = forward;

        if(forward) {
            // singletonList wraps the whole coach list as one element, only so it can be logged.
            Log.d("deptCoach", "" + Collections.singletonList(service.getCoachList()));
            ArrayList<CoachORM> coachList3 = new ArrayList<>();
            for (CoachORM  coach : service.getCoachList()) {
                if(coach.getLiliba().equalsIgnoreCase(seat.getItem().getClassName()))
                coachList3.add(coach);
            }
            Log.d("deptC", new Gson().toJson(coachList3));
            getView().showCoaches(coachList3, selectedSeat, index, true);
        }
        else {
            Log.d("deptCoachBack", "" + Collections.singletonList(service.getCoaches()));
            ArrayList<CoachORM> coachList4 = new ArrayList<>();
            for (CoachORM  coach : service.getCoaches()) {
                if(coach.getLiliba().equalsIgnoreCase(seat.getItem().getClassName()))
                coachList4.add(coach);
            }
            Log.d("deptB", new Gson().toJson(coachList4));
            getView().showCoaches(coachList4, selectedSeat, index, false);
        }
    }

    public void submit() {
        // Does nothing unless the service reports it is ready.
        if(service.isReady()) service.swapClasses(primarySource, secondarySource);
    }

    /**
     * forward passes primarySource as the first class, otherwise the two are swapped. Every
     * callback hides the loading shown here; only onSeatFlagged redraws the row, marked selected,
     * using the index and leg captured at call time.
     */
    public void swapSeats(TravelPlace seatA, TravelPlace seatB, final int index, final boolean forward){
        getView().showLoading();
        service.updateSeats(seatA, seatB, forward?primarySource:secondarySource, forward?secondarySource:primarySource, new ReleaseCallback() {
            @Override
            public void onRequestError(ApiError error) {
                getView().hideLoading();
                getView().showErrorSnackbar(error.getMessageRes());
            }

            @Override
            public void onFlagFailed() {
                getView().hideLoading();
                getView().showErrorSnackbar(R.string.error_occur);
            }

            @Override
            public void onSeatUnavailable(TravelPlace bookingSeat) {
               getView().hideLoading();
                getView().showErrorSnackbar(R.string.busy_seat);
            }

            @Override
            public void onSeatFlagged(TravelPlace bookingSeat) {
                getView().hideLoading();
                getView().refreshSeat(bookingSeat, index, forward,true);
            }
        });
    }

    public void onContinue(boolean forward) {

        // With no pending coach pick, moving on is unconditional; the outbound leg opens the seat
        // map and the return leg lists the seats that onSeatsReady kept.
        if(selectedIndex==-1) {
            if (forward)
                getView().showSeatMap(service, primarySource, secondarySource);
            else {
                getView().showSeats(secondarySource, reservedSeats, false, hasCoaches);
                getView().setIcon(R.drawable.ic_done_white);
                getView().setTitle(secondarySource.getClassName(), false);
            }
        }else {

            // The pending seat is read on the leg that loadCoaches stored, while the branch below
            // uses the argument.
            TravelPlace seat = getView().getSeat(selectedIndex,this.forward);

            // Without a car label selectedIndex stays set, so each further press shows
            // showEmptyReduction until a coach is picked.
            if(seat.getCarLabel() !=null && !seat.getCarLabel().isEmpty()) {
                if (forward)
                    getView().showSeatMap(service, primarySource, secondarySource);
                else {
                    getView().showSeats(secondarySource, reservedSeats, false, hasCoaches);
                    getView().setIcon(R.drawable.ic_done_white);
                    getView().setTitle(secondarySource.getClassName(), false);
                }

                selectedIndex=-1;
            }else{
                getView().showEmptyReduction();
            }
        }

    }


    /**
     * pendingPosition is stored first, so a later RESULT_OK reopens the picker for this row. The
     * form opens unless the seat's person has the same traveler code and person id as the person
     * saved in preferences.
     */
    public void editPerson(TravelPlace travelPlace, int position, boolean forward) {
        this.pendingPosition = position;
        Person userPerson = getDataManager().getPersonFromPrefs();
        Person selectedPerson = getDataManager().getPersonById(travelPlace.getReservationId());
        Log.d("onPlaceEdit",new Gson().toJson(selectedPerson));

        if(userPerson!= null && userPerson.getTravelerCode()!=null&&userPerson.getTravelerCode().equals(selectedPerson.getTravelerCode()) &&
                userPerson.getPersonId() == selectedPerson.getPersonId()) getView().showSamePerson();
        else getView().showPersonForm(selectedPerson);
    }

    public void showDetails(TravelPlace travelPlace, int position, boolean forward) { getView().showSeatDetails(travelPlace, position, forward); }

    public void showSeatNames(TravelPlace seat, int position, boolean forward) {
        // Rows without seats get a not_available message instead of the names dialog.
        if(seat.hasSeats()) getView().showSeatNames(namesOf(seat.getSeats()), seat, position, forward);
        else getView().showErrorSnackbar(R.string.not_available);
    }

    /**
     * Needs a pending order in the service; without one, only the error is shown and no request is
     * made. On success the matrix is stored before updatePlace runs, and loading stays visible
     * until updatePlace's own callback hides it.
     */
    public void selectSeat(final TravelPlace place, final int position, final boolean forward) {
        Log.v("onPlaceSeat",place.toString());
        if(service.hasPendingOrder()){
            getView().showLoading();
            service.selectPlaces(forward?primarySource:secondarySource, place, new PlaceCallback() {
                @Override
                public void onPlaceMatrixLoaded(TravelPlace[][] matrix) {
                    PlacePresenter.this.seatGrid = matrix;
                    Log.d("onSuccess", Arrays.deepToString(matrix));
                    updatePlace(place, position, forward);

                }

                @Override
                public void onRequestError(ApiError error) {
                    getView().hideLoading();
                    getView().showErrorSnackbar(error.getMessageRes());

                }

                @Override
                public void onParseError(Exception error) {
                    getView().hideLoading();
                    getView().showErrorSnackbar(error.getMessage());

                }
            });
        }else getView().showErrorSnackbar(R.string.not_available);
    }

    public void hideProgress() { getView().dismissDialog(); }

    /**
     * An empty code shows an error without any request. The saved fare decides the result: 500,
     * for example, stores the promo and refreshes the total, while 0 or less clears any promo,
     * redraws the row and shows promo_code_error without refreshing the total.
     */
    public void applyPromo(String promoCode, final TravelPlace travelPlace, final int position, final boolean forward) {

        if (Utils.isEmpty(promoCode)) getView().showEmptyPromoError();
        else {
            getView().showLoading();
            travelPlace.fetchDetails(promoCode, new DetailCallback() {
                @Override
                public void onPromoAmountLoaded(String promoCode, final Integer promoSavedFare) {
                    getView().hideLoading();
                    getView().dismissDialog();
                    Promo promo = new Promo(promoCode, promoSavedFare.intValue());
                    Log.e("TravePromo ", promo.toString());

                    Log.e("PROMO_Place ", travelPlace.toString());
                    Log.e("PROMO_Place position", position+"");
                    // A new promo replaces the old one only when there is none or the seat's
                    // reduction is cumulative; otherwise reductions cannot be stacked.
                    if(travelPlace.getPromo() == null || travelPlace.getSeat() == null || travelPlace.getSeat().isAvailable()) {
                        if (promoSavedFare > 0) {
                            travelPlace.setPromo(new Promo(promoCode, promoSavedFare));
                            getView().refreshSeat(travelPlace, position, forward, false);
                            getView().refreshTotal(forward);
                        } else {
                            travelPlace.setPromo(null);
                            getView().refreshSeat(travelPlace, position, forward, false);
                            getView().showErrorSnackbar(R.string.promo_code_error);
                        }
                    }else{
                        getView().showErrorSnackbar(R.string.non_cumulative_reduction_motive);
                    }

                }

                @Override
                public void onRequestError(ApiError error) {
                    // Unlike the success path, a request error does not dismiss the dialog and
                    // reports through showError.
                    getView().hideLoading();
                    getView().showError(error.getMessageRes());
                }
            });

        }
    }

    /**
     * Clears only the promo; the reduction index set by applyReduction stays on the seat.
     */
    public void removeReduction(TravelPlace travelPlace, int position, boolean forward) {

        getView().dismissDialog();
        travelPlace.setPromo(null);
        getView().refreshSeat(travelPlace, position, forward, false);
        getView().refreshTotal(forward);
    }

    /**
     * A promo that the chosen reduction cannot be combined with is dropped before the refresh,
     * so the total never includes it.
     */
    public void applyReduction(int selectedCoacheId, TravelPlace seat, int position, boolean forward) {
        // The chosen coach id is stored as the seat's index; clearReduction sets it back to -1.
        seat.setIndex(selectedCoacheId);
        Log.e(TAG, "REDUCTION ici "+ seat.toString());
        if(seat.getPromo() != null && seat.getSeat() != null && !seat.getSeat().isAvailable())   {
            seat.setPromo(null);
        }
        Log.e(TAG, "Position Reduction "+ position);
        getView().refreshSeat(seat, position,forward, false);
        getView().refreshTotal(forward);

        if(seat.getPromo() != null && seat.getSeat() != null && !seat.getSeat().isAvailable())   {

            getView().showErrorSnackbar(R.string.non_cumulative_reduction_motive);
        }

    }

    /**
     * Sets the seat's index to -1 whatever id is passed, then redraws the row and the leg total;
     * any promo stays.
     */
    public void clearReduction(int selectedCoacheId, TravelPlace seat, int position, boolean forward) {

        seat.setIndex(-1);
        getView().refreshSeat(seat, position, forward, false);
        getView().refreshTotal(forward);
    }


    /**
     * Uses showProgress and hideSearchProgress instead of showLoading, and every callback hides
     * that progress before showing its result.
     */
    public void fetchSeats() {

        Log.e(TAG, "onSetupFinished: "+ coaches );

        getView().showProgress(R.string.searching_for_seats_to_go_in_progress);
        service.buildPlaceMatrix(primarySource, secondarySource, indexMap, new FetchCallback() {
            @Override
            public void onReturnSeatsEmpty() {

                getView().hideSearchProgress();
                getView().showSeatsFound();
            }

            @Override
            public void onRequestError(ApiError error) {
                getView().hideSearchProgress();
                getView().showError(error.getMessageRes());
            }

            @Override
            public void onParseError(Exception error) {
                getView().hideSearchProgress();
                getView().showError(R.string.error_occur);
            }

            @Override
            public void onReturnSeatsMissing() {
                getView().hideSearchProgress();
                getView().showError(R.string.error_occur);
            }

            @Override
            public void onSeatsReady(LinkedList<TravelPlace> reserved, LinkedList<TravelPlace> available) {
                Log.d("onFetchFinished", "onFetchFinish: "+ reserved);
                getView().hideSearchProgress();
                reservedSeats = available;
                getView().showSeats(primarySource, reserved, true, hasCoaches);
                getView().setTitle(primarySource.getClassName(), true);
            }

            @Override
            public void onNoSeatsAvailable() {
                getView().hideSearchProgress();
                getView().showNoSeats();
            }
        });
    }
}
