/*
 * Represents one ticket or reservation. Fields with SerializedName are filled from the server's
 * JSON, while localUri, the byte counts, the dates and downloadState are local records that
 * TicketDAO stores. state decides the kind through isReservation, and that in turn decides whether
 * getRemoteLink yields a link. serverParsedDate is a number derived lazily from serverTicketDate
 * and cached in the object.
 */
package cm.adwa.kiwoti.data.db.train.entity;

import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.annotations.SerializedName;

public class Ticket extends AdwaEntity {

    /**
     * isReservation compares state against this value, and TicketDAO uses both constants to build
     * state URIs.
     */
    public static final String RESERVATION_STATE = "R";
    public static final String TICKET_STATE = "O";

    @SerializedName("arrivalAgency")
    private String arrivalAgency;

    @SerializedName("departureAgency")
    private String departureAgency;

    @SerializedName("penomd")
    private String personName;

    @SerializedName("vndcre")
    private String serverTicketDate;
    /**
     * Zero means the value has not been computed yet; see getServerParsedDate.
     */
    private long serverParsedDate;

    @SerializedName("vncode")
    private String ticketCode;

    @SerializedName("fimttc")
    private String ticketTTC;

    @SerializedName("vnetat")
    private String state;

    private String localUri;//URI d'acces par notre application

    private long totalBytes;//Taille total du ticket

    private long consumedBytes;

    private long createDate;//Date de creation du ticket

    private long downloadDate;

    /**
     * Stored and returned as a plain int; this class gives its values no meaning.
     */
    private int downloadState;

    public long getConsumedBytes() {
        return consumedBytes;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getDownloadDate() {
        return downloadDate;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getArrivalAgency() {
        return arrivalAgency;
    }

    public String getDepartureAgency() {
        return departureAgency;
    }

    public String getLocalUri() {
        return localUri;
    }

    public String getPersonName() {
        return personName;
    }

    /**
     * Only non-reservations get a link. For example, the ticket code " AB12 " yields the
     * DOWNLOAD_TICKET base followed by "Billet_AB12.pdf". Both ticketCode and state must be
     * non-null here, since isReservation reads state.
     */
    public String getRemoteLink() {
        if (!this.isReservation())
            return WebService.TRAIN_SERVICES.DOWNLOAD_TICKET.concat("Billet_" + this.ticketCode.trim() + ".pdf");
        return null;
    }

    /**
     * Passes the text before the first space of serverTicketDate to Utils.convertDateToTimestamp
     * and caches the result; for "X Y", only "X" is passed. If the result is 0, the parse repeats
     * on every call. A null serverTicketDate throws when nothing is cached.
     */
    public long getServerParsedDate() {
        if (serverParsedDate == 0)
            serverParsedDate = Utils.convertDateToTimestamp(serverTicketDate.split(" ")[0]);

        return serverParsedDate;
    }

    public String getServerTicketDate() {
        return serverTicketDate;
    }

    public String getState() {
        return state;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public String getTicketTTC() {
        return ticketTTC;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Trims and ignores case, so " r " counts as a reservation; a null state throws
     * NullPointerException.
     */
    public boolean isReservation() {
        return state.trim().equalsIgnoreCase(RESERVATION_STATE);
    }

    public void setArrivalAgency(String arrivalAgency) {
        this.arrivalAgency = arrivalAgency;
    }

    public void setConsumedBytes(long consumedBytes) {
        this.consumedBytes = consumedBytes;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDepartureAgency(String departureAgency) {
        this.departureAgency = departureAgency;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setServerParsedDate(long serverParsedDate) {
        this.serverParsedDate = serverParsedDate;
    }

    public void setServerTicketDate(String serverTicketDate) {
        this.serverTicketDate = serverTicketDate;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public void setTicketTTC(String ticketTTC) {
        this.ticketTTC = ticketTTC;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
