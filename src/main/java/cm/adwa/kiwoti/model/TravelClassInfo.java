/*
 * Immutable value pairing a TicketAttachment travel class with its seat count and price, both
 * stored as long and read back through getters; values are kept as given, with no range checks.
 */
package cm.adwa.kiwoti.model;

import cm.adwa.kiwoti.component.TicketAttachment;

public class TravelClassInfo {

    private final TicketAttachment travelClass;
    private final long seats;
    private final long price;

    public TravelClassInfo(TicketAttachment travelClass, long seats, long price) {
        this.travelClass = travelClass;
        this.seats = seats;
        this.price = price;
    }

    public TicketAttachment getTravelClass() {
        return travelClass;
    }

    public long getSeats() {
        return seats;
    }

    public long getPrice() {
        return price;
    }
}
