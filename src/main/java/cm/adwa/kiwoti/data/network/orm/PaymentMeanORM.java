/*
 * Maps one payment-mean entry from JSON through Gson, with each field bound to the key in its
 * @SerializedName, and exposes plain getters and setters. All eight values are kept as strings,
 * including the amounts and commissions split into departure and arrival, so callers parse them
 * before any arithmetic. Serializable lets an instance be written whole by Java serialization.
 */
package cm.adwa.kiwoti.data.network.orm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMeanORM implements Serializable
{

    /**
     * The JSON key is spelled payementMean. Renaming the Java field is harmless, but the
     * annotation value must match the incoming key exactly or the field stays null.
     */
    @SerializedName("payementMean")
    private String mPayementMean;
    @SerializedName("longLibelle")
    private String mLongLibelle;
    @SerializedName("type")
    private String mType;
    @SerializedName("conservationStatus")
    private String mConservationStatus;
    @SerializedName("departureCommission")
    private String mDepartureCommission;
    @SerializedName("arrivalCommission")
    private String mArrivalCommission;
    /**
     * Amounts stay strings, so a missing key yields null and a non-numeric value is not rejected
     * here.
     */
    @SerializedName("departureAmount")
    private String mDepartureAmount;
    @SerializedName("arrivalAmount")
    private String mArrivalAmount;

    public String getArrivalAmount()
    {
        return mArrivalAmount;
    }

    public String getArrivalCommission()
    {
        return mArrivalCommission;
    }

    public String getConservationStatus()
    {
        return mConservationStatus;
    }

    public String getDepartureAmount()
    {
        return mDepartureAmount;
    }

    public String getDepartureCommission()
    {
        return mDepartureCommission;
    }

    public String getLongLibelle()
    {
        return mLongLibelle;
    }

    public String getPayementMean()
    {
        return mPayementMean;
    }

    public String getType()
    {
        return mType;
    }

    public void setArrivalAmount(final String arrivalAmount)
    {
        this.mArrivalAmount = arrivalAmount;
    }

    public void setArrivalCommission(final String arrivalCommission)
    {
        this.mArrivalCommission = arrivalCommission;
    }

    public void setConservationStatus(final String conservationStatus)
    {
        this.mConservationStatus = conservationStatus;
    }

    public void setDepartureAmount(final String departureAmount)
    {
        this.mDepartureAmount = departureAmount;
    }

    public void setDepartureCommission(final String departureCommission)
    {
        this.mDepartureCommission = departureCommission;
    }

    public void setLongLibelle(final String longLibelle)
    {
        this.mLongLibelle = longLibelle;
    }

    public void setPayementMean(final String payementMean)
    {
        this.mPayementMean = payementMean;
    }

    public void setType(final String type)
    {
        this.mType = type;
    }
}
