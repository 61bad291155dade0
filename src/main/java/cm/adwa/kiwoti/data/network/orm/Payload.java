/*
 * Groups a set of payment-related values that callers set one at a time and read back later, as a
 * mutable bean with no logic between setters and getters. Amounts, commission and codes are kept
 * as strings, so any parsing or arithmetic happens in the code that fills or reads it.
 */
package cm.adwa.kiwoti.data.network.orm;

import java.util.ArrayList;

public class Payload
{

    private String agency;
    /**
     * Primitive int, so an unset caller reads as 0 rather than null; paymentId behaves the same
     * way.
     */
    private int caller;
    private String applicationCode;
    private String paymentValue;
    private String phoneNumber;
    private String commission;
    private String flagToken;
    private String currencyCode;
    private int paymentId;
    private String paymentCode;
    /**
     * Stays null until setTravelPlaces runs.
     */
    private ArrayList<String> travelPlaces;
    /**
     * The accessors are isGoBackPayload and setGoBackPayload, following boolean bean naming rather
     * than the field name; the value defaults to false.
     */
    private boolean isGoBackPayload;

    public String getAgency()
    {
        return agency;
    }

    public String getApplicationCode()
    {
        return applicationCode;
    }

    public int getCaller()
    {
        return caller;
    }

    public String getCommission()
    {
        return commission;
    }

    public String getCurrencyCode()
    {
        return currencyCode;
    }

    public String getFlagToken() {
        return flagToken;
    }

    public String getPaymentCode()
    {
        return paymentCode;
    }

    public int getPaymentId()
    {
        return paymentId;
    }

    public String getPaymentValue()
    {
        return paymentValue;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    /**
     * Returns the stored list itself, so edits made through it change this payload's contents.
     */
    public ArrayList<String> getTravelPlaces()
    {
        return travelPlaces;
    }

    public boolean isGoBackPayload()
    {
        return isGoBackPayload;
    }

    public void setAgency(final String agency)
    {
        this.agency = agency;
    }

    public void setApplicationCode(final String applicationCode)
    {
        this.applicationCode = applicationCode;
    }

    public void setCaller(final int caller)
    {
        this.caller = caller;
    }

    public void setCommission(final String commission)
    {
        this.commission = commission;
    }

    public void setCurrencyCode(final String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public void setFlagToken(final String flagToken) {
        this.flagToken = flagToken;
    }

    public void setGoBackPayload(final boolean goBackPayload)
    {
        isGoBackPayload = goBackPayload;
    }

    public void setPaymentCode(final String paymentCode)
    {
        this.paymentCode = paymentCode;
    }

    public void setPaymentId(final int paymentId)
    {
        this.paymentId = paymentId;
    }

    public void setPaymentValue(final String paymentValue)
    {
        this.paymentValue = paymentValue;
    }

    public void setPhoneNumber(final String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setTravelPlaces(final ArrayList<String> travelPlaces)
    {
        this.travelPlaces = travelPlaces;
    }

}
