/*
 * Base for a transport-specific booking flow: listing trips, choosing a trip and payment means,
 * building and filling a seat-preference matrix, choosing and updating seats, reserving,
 * confirming the booking and paying the order. Steps that take a callback hand their result back
 * through that callback interface. Subclasses provide every step. The base itself only works out
 * hasTrips and isActive from getAvailableTrips.
 */
package cm.adwa.kiwoti.model2;

import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.data.network.orm.CoachORM;
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.e.b.callback.FetchCallback;
import cm.adwa.kiwoti.e.b.callback.OrderCallback;
import cm.adwa.kiwoti.e.b.callback.PaymentCallback;
import cm.adwa.kiwoti.e.b.callback.PaymentCallback2;
import cm.adwa.kiwoti.e.b.callback.PaymentMeansListener;
import cm.adwa.kiwoti.e.b.callback.PlaceCallback;
import cm.adwa.kiwoti.e.b.callback.ReleaseCallback;
import cm.adwa.kiwoti.e.b.callback.SeatMapCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class BookingService implements Serializable {

    /**
     * The flag is ignored and the constructor does nothing.
     */
    public BookingService(boolean flag) {
    }

    public abstract ArrayList<Trip> getAvailableTrips();

    public abstract ArrayList<Trip> getTrips();

    public abstract Clazz getClazz();

    public abstract boolean isReady();

    public abstract boolean hasPendingOrder();

    public abstract void updateSeats(TravelPlace destPlace, TravelPlace backPlace, TravelClass preferDest, TravelClass preferBack, ReleaseCallback callback);

    public abstract void selectTrip(int pos, final PaymentMeansListener meansListener, Trip trip);

    public abstract void reserve(String clientCode, String accountRef, final PaymentCallback callback);

    public abstract void selectPlaces(TravelClass originClazz, TravelPlace originPlace, PlaceCallback callback);

    /**
     * prefs is keyed by PreferenceItem, which compares items by title resource only, so the map
     * holds at most one value per title.
     */
    public abstract void buildPlaceMatrix(final TravelClass originClazz, final TravelClass backClazz, HashMap<PreferenceItem, Integer> prefs, FetchCallback callback);

    public abstract void fillSeatMatrix(final TravelPlace[][] matrix, TravelPlace destWaitingPlace, HashMap<PreferenceItem, Integer> prefs, final TravelClass originClazz, final TravelClass backClazz, SeatMapCallback callback);

    /**
     * Calls getAvailableTrips twice, so that method should return the same list each time and have
     * no side effects. The result is true only for a list that is non-null and non-empty.
     */
    public final boolean hasTrips() {
        return getAvailableTrips() != null && getAvailableTrips().size() > 0;
    }

    /**
     * The round-trip flag that the payment limit check sends as its travel type.
     */
    public final boolean isActive() {
        // Returns the same value as hasTrips: true exactly when getAvailableTrips gives a
        // non-empty list.
        return hasTrips();
    }

    public abstract ArrayList<CoachORM> getCoaches();

    public abstract void swapClasses(TravelClass destClazz, TravelClass backClazz);

    public abstract void confirmBooking(PaymentOptions paymentOptions, String payerNumber, int nPassengers, TravelClass destTravelClass, TravelClass backTravelClass, PaymentCallback2 callback);

    public abstract ArrayList<CoachORM> getCoachList();

    public abstract void payOrder(TravelClass origin, TravelClass back, PaymentOptions typedeChn, String mPayingCall, int nPassm, JSONObject selectedPayment, OrderCallback callback);
}
