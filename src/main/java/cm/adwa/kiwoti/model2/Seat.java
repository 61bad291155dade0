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

}
