/*
 * Maps one agency entry of a reply together with its buses. Gson decodes the "bus" array into a
 * list of Bus objects nested in this one, and the other keys into plain String fields, so one
 * parse builds the whole tree.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusAgencyORM  implements Serializable {

    /**
     * Stays null when the key is absent, so code iterating getBus() must check for null; when
     * present, Gson fills each element as a Bus.
     */
    @SerializedName("bus")
    private List<Bus> mBus;
    @SerializedName("galiba")
    private String mGaliba;
    @SerializedName("galibd")
    private String mGalibd;
    @SerializedName("socode")
    private String mSocode;
    @SerializedName("solibc")
    private String mSolibc;
    @SerializedName("tpgadb")
    private String mTpgadb;
    @SerializedName("tpgafn")
    private String mTpgafn;
    @SerializedName("trdtra")
    private String mTrdtra;

    public List<Bus> getBus() {
        return mBus;
    }

    public String getGaliba() {
        return mGaliba;
    }

    public String getGalibd() {
        return mGalibd;
    }

    public String getSocode() {
        return mSocode;
    }

    public String getSolibc() {
        return mSolibc;
    }

    public String getTpgadb() {
        return mTpgadb;
    }

    public String getTpgafn() {
        return mTpgafn;
    }

    public String getTrdtra() {
        return mTrdtra;
    }

    public void setBus(List<Bus> bus) {
        mBus = bus;
    }

    public void setGaliba(String galiba) {
        mGaliba = galiba;
    }

    public void setGalibd(String galibd) {
        mGalibd = galibd;
    }

    public void setSocode(String socode) {
        mSocode = socode;
    }

    public void setSolibc(String solibc) {
        mSolibc = solibc;
    }

    public void setTpgadb(String tpgadb) {
        mTpgadb = tpgadb;
    }

    public void setTpgafn(String tpgafn) {
        mTpgafn = tpgafn;
    }

    public void setTrdtra(String trdtra) {
        mTrdtra = trdtra;
    }
}
