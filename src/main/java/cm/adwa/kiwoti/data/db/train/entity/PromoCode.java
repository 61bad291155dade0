/*
 * Maps a promo code JSON object onto fields through Gson's SerializedName keys. Every value,
 * including the amount and both dates, is kept as the raw string received.
 */
package cm.adwa.kiwoti.data.db.train.entity;

import com.google.gson.annotations.SerializedName;

public class PromoCode extends AdwaEntity {
    /**
     * Gson fills these fields directly by the annotated keys. Renaming a field keeps the mapping,
     * but changing a key breaks it, and the setters are not needed for deserialization.
     */
    @SerializedName("amount")
    private String mAmount;
    @SerializedName("beginDate")
    private String mBeginDate;
    @SerializedName("code")
    private String mCode;
    @SerializedName("endDate")
    private String mEndDate;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("type")
    private String mType;

    public String getAmount() {
        return mAmount;
    }

    public String getBeginDate() {
        return mBeginDate;
    }

    public String getCode() {
        return mCode;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setBeginDate(String beginDate) {
        mBeginDate = beginDate;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setType(String type) {
        mType = type;
    }
}
