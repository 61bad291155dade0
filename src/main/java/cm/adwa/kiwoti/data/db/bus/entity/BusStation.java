/*
 * Bus station record filled by Gson from JSON, where short wire keys are mapped onto readable
 * fields through SerializedName. Inheriting from BusEntity makes it Serializable.
 */
package cm.adwa.kiwoti.data.db.bus.entity;

import com.google.gson.annotations.SerializedName;

public class BusStation extends BusEntity {
    /**
     * Has no SerializedName, so Gson binds it only to a JSON key spelled exactly "id".
     */
    private long id;

    @SerializedName("gacode")
    private long code;

    @SerializedName("galibc")
    private String label;

    @SerializedName("gatown")
    private String town;

    /**
     * Also unannotated. The class never sets it, so it stays 0 until setLastFetchTime is called.
     */
    private long lastFetchTime;

    public long getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public String getTown() {
        return town;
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

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
