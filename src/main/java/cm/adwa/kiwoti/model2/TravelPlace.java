/*
 * A bookable place within a travel class. It keeps the owning class, an index into getSeats, the
 * seat chosen from that index, a selected flag, an optional promo, a car label and a seat number.
 * setIndex keeps index and seat in step, so getSeats must already return a list before any index
 * of 0 or more is set. Subclasses supply the fares, discount, labels, reservation id, zone, seat
 * list and the fetching of details.
 */
package cm.adwa.kiwoti.model2;

import android.os.Build;

import cm.adwa.kiwoti.e.b.callback.DetailCallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedList;

public abstract class TravelPlace implements Serializable {

    protected String carLabel, seatNumber;
    private Promo promo;
    private final TravelClass item;
    private int index;
    private boolean selected;
    private Seat seat;

    public TravelPlace(TravelClass item) {
        this.item = item;
        // -1 means no seat has been chosen yet, so seat stays null.
        this.index = -1;
    }

    public final Seat getSeat() {
        return seat;
    }

    public abstract double getDiscount();

    public abstract String getCarName();

    public abstract double getFare();

    public int getIndex() {
        return index;
    }

    public abstract String getLabel();

    public abstract long getReservationId();

    public abstract LinkedList<Seat> getSeats();

    public Promo getPromo() {
        return promo;
    }

    public void setPromo(Promo promo) {
        this.promo = promo;
    }

    public abstract String getZone();

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIndex(int index) {
        this.index = index;
        // A negative index clears the seat. Otherwise the seat is taken from getSeats: a null list
        // throws NullPointerException and an index past its end throws IndexOutOfBoundsException.
        this.seat = index < 0 ? null : getSeats().get(index);
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public final TravelClass getItem() {
        return item;
    }

    /**
     * From KitKat on, the hash combines seven fields that can change. So a place's hash changes
     * after setIndex, setPromo, setSelected, setSeatNumber or setCarLabel, and it must not be
     * changed while it is a key in a hashed collection. Below KitKat every place hashes to 11.
     */
    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Arrays.hashCode(new Object[]{item, index, promo, seat, selected, seatNumber, carLabel});
        } else {
            return 11;
        }
    }

    public final boolean hasPromo() {
        return promo != null;
    }

    public final boolean hasSeats() {
        final LinkedList<Seat> seats = getSeats();
        return seats != null && seats.size() > 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getCarLabel() {
        return carLabel;
    }

    public void setCarLabel(String carLabel) {
        this.carLabel = carLabel;
    }

    @Override
    public String toString() {
        // The mCarLabel entry prints getCarName(), not the carLabel field. The output ends with
        // the Gson JSON of the whole object, including item.
        return "TravelPlace{" +
                "mItem=" + item +
                ",\ncarLabel=" + carLabel +
                ", promo=" + (promo != null ? promo.describe() : "promo null") +
                ", mSeatNumber='" + seatNumber + '\'' +
                ", mCarLabel='" + getCarName() + '\'' +
                ", hashCode=" + hashCode() +
                '}' + new Gson().toJson(this);
    }

    /**
     * fetch place details; the result is delivered to the callback.
     *
     * @param reference: the reference of the place
     */
    public abstract void fetchDetails(String reference, DetailCallback callback);

}
