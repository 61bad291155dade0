/*
 * A station record whose code and label come from the JSON keys gacode and galibc. Its two
 * unannotated counters would be mapped by Gson under their field names.
 */
package cm.adwa.kiwoti.data.db.train.entity;

import com.google.gson.annotations.SerializedName;

public class Station extends AdwaEntity {
    @SerializedName("gacode")
    private int code;
    @SerializedName("galibc")
    private String label;
    private long fetchCount;
    private long lastFetchTime;

    public int getCode() {
        return code;
    }

    public long getFetchCount() {
        return fetchCount;
    }

    public String getLabel() {
        return label;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFetchCount(long fetchCount) {
        this.fetchCount = fetchCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    /**
     * Returns the label alone, so a station shown through toString displays its label; a null
     * label gives null.
     */
    @Override
    public String toString() {
        return label;
    }
}
