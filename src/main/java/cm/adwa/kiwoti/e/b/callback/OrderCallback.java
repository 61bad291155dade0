package cm.adwa.kiwoti.e.b.callback;

import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.model2.TravelClass;

import java.util.ArrayList;

/**
 * Progress values are boxed Long values, so implementations must handle null before unboxing.
 * onTicketsDownloaded passes one travel class for each direction.
 */
public interface OrderCallback {
    void onTicketDownloadStarted(Long ticketNumber, Long ticketCount, String passengerName, boolean isReturn);

    void onStorageUnavailable();

    void onDownloadProgress(Long bytesRead, Long totalBytes);

    void onDownloadStarted();

    void onTicketsDownloaded(ArrayList<TicketData> tickets, TravelClass travelClassDeparture, TravelClass travelClassReturn);

    void onDownloadFailed();

    void onOrderFailed();

    void onOrderStarted();
}
