/*
 * Maps one entry with five JSON keys to fields for Gson, and overrides toString so the object
 * prints as its mRMrlibl text. It is Serializable, and all its fields are String or long.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MotifORM implements Serializable {

    @SerializedName("r_mrlibl")
    private String mRMrlibl;
    /**
     * The only primitive field, so an absent key leaves 0.
     */
    @SerializedName("r_rucumu")
    private long mRRucumu;
    @SerializedName("r_rumont")
    private String mRRumont;
    @SerializedName("r_rumoti")
    private String mRRumoti;
    @SerializedName("r_rupour")
    private String mRRupour;

    public String getRMrlibl() {
        return mRMrlibl;
    }

    public long getRRucumu() {
        return mRRucumu;
    }

    public String getRRumont() {
        return mRRumont;
    }

    public String getRRumoti() {
        return mRRumoti;
    }

    public String getRRupour() {
        return mRRupour;
    }

    public void setRMrlibl(String RMrlibl) {
        mRMrlibl = RMrlibl;
    }

    public void setRRucumu(long RRucumu) {
        mRRucumu = RRucumu;
    }

    public void setRRumont(String RRumont) {
        mRRumont = RRumont;
    }

    public void setRRumoti(String RRumoti) {
        mRRumoti = RRumoti;
    }

    public void setRRupour(String RRupour) {
        mRRupour = RRupour;
    }

    @Override
    public String toString() {
        // Anything that prints this object through toString, such as string concatenation or a
        // list showing items, shows this field; it returns null if the key was absent.
        return mRMrlibl;
    }
}
