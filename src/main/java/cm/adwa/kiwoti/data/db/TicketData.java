/*
 * Holds the state of one person's ticket pair: a code, a link and a local file path for each of
 * the go and return legs, plus the owner and two progress flags per leg. It is a plain mutable
 * bean with no logic. Setters store values as given without checks, and nothing keeps a leg's
 * flags consistent with each other or with its paths.
 */
package cm.adwa.kiwoti.data.db;

import cm.adwa.kiwoti.data.db.train.entity.Person;

public class TicketData {
    private String goTicketCode;
    private String  returnTicketCode;
    private Person person;
    private String local_go_ticket_path;
    private String local_return_ticket_path;
    private String ticket_aller_link;
    /**
     * Starts as an empty string, while every other String field starts as null, so this getter
     * returns null only after it is explicitly set to null.
     */
    private String ticket_return_link = "";
    private String ticket_owner;
    /**
     * The loading and downloaded flags are independent booleans that are all false by default; the
     * class does not stop a leg from being both loading and downloaded at once.
     */
    private boolean isGoLoading;
    private boolean isGoDownloaded;
    private boolean isReturnLoading;
    private boolean isReturnDownloaded;

    public String getGoTicketCode() {
        return goTicketCode;
    }

    public String getLocal_go_ticket_path() {
        return local_go_ticket_path;
    }

    public String getLocal_return_ticket_path() {
        return local_return_ticket_path;
    }

    public Person getPerson() {
        return person;
    }

    public String getReturnTicketCode() {
        return returnTicketCode;
    }

    public String getTicket_aller_link() {
        return ticket_aller_link;
    }

    public String getTicket_owner() {
        return ticket_owner;
    }

    public String getTicket_return_link() {
        return ticket_return_link;
    }

    public boolean isGoDownloaded() {
        return isGoDownloaded;
    }

    public boolean isGoLoading() {
        return isGoLoading;
    }

    public boolean isReturnDownloaded() {
        return isReturnDownloaded;
    }

    public boolean isReturnLoading() {
        return isReturnLoading;
    }

    public void setGoDownloaded(boolean goDownloaded) {
        isGoDownloaded = goDownloaded;
    }

    public void setGoLoading(boolean goLoading) {
        isGoLoading = goLoading;
    }

    public void setGoTicketCode(String goTicketCode) {
        this.goTicketCode = goTicketCode;
    }

    public void setLocal_go_ticket_path(String local_go_ticket_path) {
        this.local_go_ticket_path = local_go_ticket_path;
    }

    public void setLocal_return_ticket_path(String local_return_ticket_path) {
        this.local_return_ticket_path = local_return_ticket_path;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public void setReturnDownloaded(boolean returnDownloaded) {
        isReturnDownloaded = returnDownloaded;
    }

    public void setReturnLoading(boolean returnLoading) {
        isReturnLoading = returnLoading;
    }

    public void setReturnTicketCode(String returnTicketCode) {
        this.returnTicketCode = returnTicketCode;
    }

    public void setTicket_aller_link(String ticket_aller_link) {
        this.ticket_aller_link = ticket_aller_link;
    }

    public void setTicket_owner(String ticket_owner) {
        this.ticket_owner = ticket_owner;
    }

    public void setTicket_return_link(String ticket_return_link) {
        this.ticket_return_link = ticket_return_link;
    }

}
