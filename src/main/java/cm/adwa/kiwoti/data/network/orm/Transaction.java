/*
 * Holds the changeable state of one booking transaction: id, order number, server footprint,
 * status, agency, a list of travel places as strings, a go-back-ticket flag and which. Every field
 * has a getter. All fields except status also have a setter, so this class never assigns status
 * itself.
 */
package cm.adwa.kiwoti.data.network.orm;

import java.util.ArrayList;

public class Transaction {

    private int id;

    /**
     * The setter stores the list it is given and the getter returns that same list, so changes
     * made through either one are seen by both. It is null until it is set.
     */
    private ArrayList<String> travelPlaces;

    private String status;

    private String orderNumber;

    private String serverFootPrint;

    private String agency;

    /**
     * The boolean is read through isGoBackTicket and written through setGoBackTicket.
     */
    private boolean isGoBackTicket;

    private int which;

    public String getAgency() {
        return agency;
    }

    public int getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getServerFootPrint() {
        return serverFootPrint;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getTravelPlaces() {
        return travelPlaces;
    }

    public int getWhich() {
        return which;
    }

    public boolean isGoBackTicket() {
        return isGoBackTicket;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public void setGoBackTicket(boolean goBackTicket) {
        isGoBackTicket = goBackTicket;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setServerFootPrint(String serverFootPrint) {
        this.serverFootPrint = serverFootPrint;
    }

    public void setTravelPlaces(ArrayList<String> travelPlaces) {
        this.travelPlaces = travelPlaces;
    }

    public void setWhich(int which) {
        this.which = which;
    }

}
