/*
 * Maps one seat from JSON through Gson and adds client-side pricing state on top. The annotated
 * fields arrive from the server, mostly as boxed Long values. The unannotated motif, promo and
 * reduction fields are filled by setters, and getFinalPrice combines them with a coach's split
 * amount to give this seat's price. getFinalPrice both reads and writes reductionPrice, and
 * setMotifORM must run before it for a motif to count.
 */
package cm.adwa.kiwoti.data.network.orm;

import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeatORM implements Serializable
{
    @SerializedName("seatNumber")
    private String mSeatNumber;
    @SerializedName("ticketCode")
    private String mTicketCode;
    /**
     * Primitive long, unlike the Long fields around it, so a missing personId reads as 0 instead
     * of null.
     */
    @SerializedName("personId")
    private long mPersonId;
    @SerializedName("seatLineNumber")
    private Long mSeatLineNumber;
    @SerializedName("saloonNumber")
    private Long mSaloonNumber;
    @SerializedName("status")
    private String mStatus;
    /**
     * Boxed Long, so an absent key leaves it null; unboxing a getter result would then throw
     * NullPointerException.
     */
    @SerializedName("isSaloon")
    private Long mIsSaloon;
    @SerializedName("hasPlug")
    private Long mHasPlug;
    @SerializedName("hasSensOfTrain")
    private Long mHasSensOfTrain;
    @SerializedName("isNearClothe")
    private Long mIsNearClothe;
    @SerializedName("seatColumnNumber")
    private Long mSeatColumnNumber;
    @SerializedName("isVip")
    private Long mIsVip;
    @SerializedName("isNearWindow")
    private Long mIsNearWindow;
    @SerializedName("isSouvereignty")
    private Long mIsSouvereignty;

    private MotifORM motifORM;
    private int motifIndex;
    private String promoCode;
    private int promoPrice;
    private int reductionPrice;
    private String reductionLabel;

    /**
     * motifIndex starts at -1 instead of Java's default 0, so index 0 is not implied before
     * setMotifIndex runs. Gson uses this no-arg constructor, so the -1 also survives
     * deserialization.
     */
    public SeatORM() {
        this.motifIndex = -1;
    }

    /**
     * Private, so within this class only getFinalPrice reads the motif; it is null until
     * setMotifORM is called.
     */
    private MotifORM getMotifORM() {
        return motifORM;
    }

    /**
     * Computes the price from coach.getSplitAmount(). With no motif, the result is split minus
     * promoPrice minus the stored reductionPrice, floored at 0. For example, split 5000, promo
     * 6000 and reduction 0 give -1000, which is returned as 0.
     */
    public int getFinalPrice(final CoachORM coach) {
        final int splitAmount = Utils.convertToInt(coach.getSplitAmount());

        if (getMotifORM() != null) {
            final int flatReduction = Utils.convertToInt(getMotifORM().getRRumont());

            // A positive fixed amount on the motif is returned as is; otherwise the rate applies
            if (flatReduction > 0) {
                return flatReduction;
            }
            else {
                // Double.parseDouble throws NumberFormatException on non-numeric text and
                // NullPointerException on null, so the rate must be present whenever the fixed
                // amount is not positive.
                final double percentageReduction = Double.parseDouble(getMotifORM().getRRupour());
                // Overwrites the reductionPrice field, so getReductionPrice sees this value
                // afterwards and any earlier setReductionPrice is lost. For example, split 10000
                // and rate 0.25 store (int)(10000 - 2500) = 7500 here, and then 10000 - 0 - 7500 =
                // 2500 is returned with no promo. The cast truncates any fraction.
                reductionPrice = (int) (splitAmount - (percentageReduction * splitAmount));
            }
        }

        final int finalPrice = splitAmount - promoPrice - reductionPrice;
        return finalPrice > 0 ? finalPrice : 0;
    }

    public Long getHasPlug()
    {
        return mHasPlug;
    }

    public Long getHasSensOfTrain()
    {
        return mHasSensOfTrain;
    }

    public Long getIsNearClothe()
    {
        return mIsNearClothe;
    }

    public Long getIsNearWindow()
    {
        return mIsNearWindow;
    }

    public Long getIsSaloon()
    {
        return mIsSaloon;
    }

    public Long getIsSouvereignty()
    {
        return mIsSouvereignty;
    }

    public Long getIsVip()
    {
        return mIsVip;
    }

    public int getMotifIndex() {
        return motifIndex;
    }

    public long getPersonId()
    {
        return mPersonId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public int getPromoPrice() {
        return promoPrice;
    }

    public String getReductionLabel() {
        return reductionLabel;
    }

    public int getReductionPrice() {
        return reductionPrice;
    }

    public Long getSaloonNumber()
    {
        return mSaloonNumber;
    }

    public Long getSeatColumnNumber()
    {
        return mSeatColumnNumber;
    }

    public Long getSeatLineNumber()
    {
        return mSeatLineNumber;
    }

    public String getSeatNumber()
    {
        return mSeatNumber;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public String getTicketCode()
    {
        return mTicketCode;
    }

    public void setHasPlug(final Long hasPlug)
    {
        this.mHasPlug = hasPlug;
    }

    public void setHasSensOfTrain(final Long hasSensOfTrain)
    {
        this.mHasSensOfTrain = hasSensOfTrain;
    }

    public void setIsNearClothe(final Long isNearClothe)
    {
        this.mIsNearClothe = isNearClothe;
    }

    public void setIsNearWindow(final Long isNearWindow)
    {
        this.mIsNearWindow = isNearWindow;
    }

    public void setIsSaloon(final Long isSaloon)
    {
        this.mIsSaloon = isSaloon;
    }

    public void setIsSouvereignty(final Long isSouvereignty)
    {
        this.mIsSouvereignty = isSouvereignty;
    }

    public void setIsVip(final Long isVip)
    {
        this.mIsVip = isVip;
    }

    public void setMotifIndex(int motifIndex) {
        this.motifIndex = motifIndex;
    }

    public void setMotifORM(MotifORM motifORM) {
        this.motifORM = motifORM;
    }

    public void setPersonId(long personId)
    {
        this.mPersonId = personId;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPromoPrice(int promoPrice) {
        this.promoPrice = promoPrice;
    }

    public void setReductionLabel(String reductionLabel) {
        this.reductionLabel = reductionLabel;
    }

    public void setReductionPrice(int reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    public void setSaloonNumber(final Long saloonNumber)
    {
        this.mSaloonNumber = saloonNumber;
    }

    public void setSeatColumnNumber(final Long seatColumnNumber)
    {
        this.mSeatColumnNumber = seatColumnNumber;
    }

    public void setSeatLineNumber(final Long seatLineNumber)
    {
        this.mSeatLineNumber = seatLineNumber;
    }

    public void setSeatNumber(final String seatNumber)
    {
        this.mSeatNumber = seatNumber;
    }

    public void setStatus(final String status)
    {
        this.mStatus = status;
    }

    public void setTicketCode(final String ticketCode)
    {
        this.mTicketCode = ticketCode;
    }
}
