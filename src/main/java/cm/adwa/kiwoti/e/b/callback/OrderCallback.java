package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.model2.TravelClass;

import java.util.ArrayList;

/**
 * Dates are boxed Long values, so implementations must handle null before unboxing. onTickets
 * passes one travel class for each direction.
 */
public interface OrderCallback {
    void onSearch(Long departureDate, Long returnDate, String fromLibelle, boolean ramallah);

    void onCancel();

    void onDateChanged(Long departureDate, Long returnDate);

    void onStart();

    void onTickets(ArrayList<TicketData> tickets, TravelClass travelClassDeparture, TravelClass travelClassReturn);

    void onEmpty();

    void onRetry();

    void onLoading();
}
