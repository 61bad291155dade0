/*
 * Holds four payment option values as strings in a mutable bean, with no serialization annotations
 * and no logic between setters and getters.
 */
package cm.adwa.kiwoti.data.network.orm;

public class PaymentOptions {

    private String payableTotal;
    private String feesAmount;
    /**
     * Although the name reads as a yes/no flag, this is a String, so callers compare text rather
     * than test a boolean.
     */
    private String hasfeesAmount;
    private String paymentMeanCode;

    public String getFeesAmount() {
        return feesAmount;
    }

    public String getHasfeesAmount() {
        return hasfeesAmount;
    }

    public String getPayableTotal() {
        return payableTotal;
    }

    public String getPaymentMeanCode() {
        return paymentMeanCode;
    }

    public void setFeesAmount(final String feesAmount) {
        this.feesAmount = feesAmount;
    }

    public void setHasfeesAmount(final String hasfeesAmount) {
        this.hasfeesAmount = hasfeesAmount;
    }

    public void setPayableTotal(final String payableTotal) {
        this.payableTotal = payableTotal;
    }

    public void setPaymentMeanCode(final String paymentMeanCode) {
        this.paymentMeanCode = paymentMeanCode;
    }

}
