/*
 * Carries one payment transaction as received through Gson, keeping every value as text except the
 * ticket number. isSuccessfull is the only method that interprets a field.
 */
package cm.adwa.kiwoti.data.db.train.entity;

import com.google.gson.annotations.SerializedName;

public class Transaction extends AdwaEntity {

    /**
     * Amounts and dates arrive and stay as strings; this class does no parsing or checking of
     * them.
     */
    @SerializedName("assuranceAnnulationAmount")
    private String mAssuranceAnnulationAmount;
    @SerializedName("assuranceReservationAmount")
    private String mAssuranceReservationAmount;
    @SerializedName("paymentAmount")
    private String mPaymentAmount;
    @SerializedName("paymentCode")
    private String mPaymentCode;
    @SerializedName("paymentDate")
    private String mPaymentDate;
    @SerializedName("paymentMean")
    private String mPaymentMean;
    @SerializedName("paymentStatus")
    private String mPaymentStatus;
    @SerializedName("secretCode")
    private String mSecretCode;
    /**
     * A boxed Long, so an absent or null ticketNumber stays null rather than becoming 0; callers
     * that unbox it must check for null first.
     */
    @SerializedName("ticketNumber")
    private Long mTicketNumber;


    public String getAssuranceAnnulationAmount() {
        return mAssuranceAnnulationAmount;
    }

    public String getAssuranceReservationAmount() {
        return mAssuranceReservationAmount;
    }

    public String getPaymentAmount() {
        return mPaymentAmount;
    }

    public String getPaymentCode() {
        return mPaymentCode;
    }

    public String getPaymentDate() {
        return mPaymentDate;
    }

    public String getPaymentMean() {
        return mPaymentMean;
    }

    public String getPaymentStatus() {
        return mPaymentStatus;
    }

    public String getSecretCode() {
        return mSecretCode;
    }

    public Long getTicketNumber() {
        return mTicketNumber;
    }

    /**
     * True only when paymentStatus, trimmed and compared without case, equals "T", so " t " also
     * passes. A null status throws NullPointerException rather than returning false.
     */
    public boolean isSuccessfull(){
        return mPaymentStatus.trim().equalsIgnoreCase("T");
    }

    public void setAssuranceAnnulationAmount(String assuranceAnnulationAmount) {
        mAssuranceAnnulationAmount = assuranceAnnulationAmount;
    }

    public void setAssuranceReservationAmount(String assuranceReservationAmount) {
        mAssuranceReservationAmount = assuranceReservationAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        mPaymentAmount = paymentAmount;
    }

    public void setPaymentCode(String paymentCode) {
        mPaymentCode = paymentCode;
    }

    public void setPaymentDate(String paymentDate) {
        mPaymentDate = paymentDate;
    }

    public void setPaymentMean(String paymentMean) {
        mPaymentMean = paymentMean;
    }

    public void setPaymentStatus(String paymentStatus) {
        mPaymentStatus = paymentStatus;
    }

    public void setSecretCode(String secretCode) {
        mSecretCode = secretCode;
    }

    public void setTicketNumber(Long ticketNumber) {
        mTicketNumber = ticketNumber;
    }
}
