/*
 * Holds an agency's numeric code and its display label, neither of which can change. toString
 * gives, for example, "[12, Label]".
 */
package cm.adwa.kiwoti.model2;

import java.io.Serializable;

public class Agency implements Serializable {

    private final long code;
    private final String label;

    public Agency(long agencyCode, String label) {
        this.code = agencyCode;
        this.label = label;
    }

    public long getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "[" + code + ", " + label + "]";
    }

}
