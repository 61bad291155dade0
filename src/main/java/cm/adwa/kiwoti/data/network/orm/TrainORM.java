/*
 * Maps one train record from JSON through Gson, with each field tied to the key in its
 * @SerializedName and a plain getter and setter per field. Dates, hours and the travel duration
 * are kept as the strings the JSON sends, so nothing here parses, orders or validates them.
 * Serializable lets it be written as part of a serialized Train, which holds one.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainORM implements Serializable
{

    @SerializedName("tptyp1")
    private String mTptyp1;
    @SerializedName("trdtra")
    private String mTrdtra;
    @SerializedName("trctra")
    private String mTrctra;
    /**
     * arrivalHour and arrivalDate come from English keys, while heured and heurea are separate
     * keys; the class keeps all four without relating them.
     */
    @SerializedName("arrivalHour")
    private String mArrivalHour;
    /**
     * Shares the key tpnabr with TicketDetailORM, so both read the same JSON name into a String.
     */
    @SerializedName("tpnabr")
    private String mTpnabr;
    @SerializedName("heured")
    private String mHeured;
    @SerializedName("trntra")
    private String mTrntra;
    @SerializedName("arrivalDate")
    private String mArrivalDate;
    @SerializedName("arrivalLibelle")
    private String mArrivalLibelle;
    /**
     * Boxed Long, as is mTpgafn, so an absent key leaves it null, and unboxing the getter's result
     * would then throw NullPointerException.
     */
    @SerializedName("tpgadb")
    private Long mTpgadb;
    @SerializedName("heurea")
    private String mHeurea;
    @SerializedName("tpgafn")
    private Long mTpgafn;
    /**
     * Kept as text, so any arithmetic on the duration needs parsing by the caller.
     */
    @SerializedName("travelDuration")
    private String mTravelDuration;
    @SerializedName("departureLibelle")
    private String mDepartureLibelle;

    public String getArrivalDate()
    {
        return mArrivalDate;
    }
    public String getArrivalHour()
    {
        return mArrivalHour;
    }
    public String getArrivalLibelle()
    {
        return mArrivalLibelle;
    }
    public String getDepartureLibelle()
    {
        return mDepartureLibelle;
    }
    public String getHeurea()
    {
        return mHeurea;
    }
    public String getHeured()
    {
        return mHeured;
    }
    /**
     * Can return null; check it before using the value as a primitive long.
     */
    public Long getTpgadb()
    {
        return mTpgadb;
    }
    public Long getTpgafn()
    {
        return mTpgafn;
    }
    public String getTpnabr()
    {
        return mTpnabr;
    }
    public String getTptyp1()
    {
        return mTptyp1;
    }
    public String getTravelDuration()
    {
        return mTravelDuration;
    }
    public String getTrctra()
    {
        return mTrctra;
    }
    public String getTrdtra()
    {
        return mTrdtra;
    }
    public String getTrntra()
    {
        return mTrntra;
    }
    public void setArrivalDate(final String arrivalDate)
    {
        this.mArrivalDate = arrivalDate;
    }
    public void setArrivalHour(final String arrivalHour)
    {
        this.mArrivalHour = arrivalHour;
    }
    public void setArrivalLibelle(final String arrivalLibelle)
    {
        this.mArrivalLibelle = arrivalLibelle;
    }
    public void setDepartureLibelle(final String departureLibelle)
    {
        this.mDepartureLibelle = departureLibelle;
    }
    public void setHeurea(final String heurea)
    {
        this.mHeurea = heurea;
    }
    public void setHeured(final String heured)
    {
        this.mHeured = heured;
    }
    /**
     * Accepts null, which leaves the same state as a key missing from the JSON.
     */
    public void setTpgadb(final Long tpgadb)
    {
        this.mTpgadb = tpgadb;
    }
    public void setTpgafn(final Long tpgafn)
    {
        this.mTpgafn = tpgafn;
    }
    public void setTpnabr(final String tpnabr)
    {
        this.mTpnabr = tpnabr;
    }
    public void setTptyp1(final String tptyp1)
    {
        this.mTptyp1 = tptyp1;
    }
    public void setTravelDuration(final String travelDuration)
    {
        this.mTravelDuration = travelDuration;
    }
    public void setTrctra(final String trctra)
    {
        this.mTrctra = trctra;
    }
    public void setTrdtra(final String trdtra)
    {
        this.mTrdtra = trdtra;
    }
    public void setTrntra(final String trntra)
    {
        this.mTrntra = trntra;
    }
}
