/*
 * A seat with a fare, surcharge, status, name and availability supplied by subclasses. getMotif
 * and getCount are worked out from getStatus and isAvailable, for example getCount is 1 for an
 * available seat and 0 otherwise.
 */
package cm.adwa.kiwoti.model2;

import java.io.Serializable;

public abstract class Seat implements Serializable {

    public abstract double getFare();

    public abstract double getSurcharge();

    public abstract String getStatus();

    public abstract String getSeatName();

    public abstract boolean isAvailable();

    /**
     * The reduction's motive code, which getStatus holds.
     */
    public String getMotif() {
        return getStatus();
    }

    /**
     * The reduction's cumulative count as the sale parameters test it: above 0 when the reduction
     * may be combined, which isAvailable reports.
     */
    public int getCount() {
        return isAvailable() ? 1 : 0;
    }

}
