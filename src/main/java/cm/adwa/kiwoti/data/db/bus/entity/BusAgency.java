/*
 * Gson-mapped holder whose code and label are filled from the "socode" and "solibc" keys. Its
 * toString returns the label for display in adapters.
 */
package cm.adwa.kiwoti.data.db.bus.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Bus agency row of the agencies table; code and label come from the same keys as the agency of
 * a bus search reply.
 */
public class BusAgency extends BusEntity {
    /**
     * Gson matches this by its field name, id.
     */
    private long id;

    @SerializedName("socode")
    private long code;

    @SerializedName("solibc")
    private String label;

    public long getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // null while no label is set.
        return label;
    }
}
