/*
 * Bus ticket or reservation, filled by Gson from server JSON and extended with local fields for
 * downloading its file. The state field decides which kind it is: isReservation compares it with
 * RESERVATION_STATE, and getRemoteLink only builds a PDF link for non-reservations. Two getters
 * fill fields lazily on first read: getServerParsedDate caches a timestamp derived from
 * serverTicketDate, and getSolibc stores a default label when none was received. The remaining
 * members are plain accessors.
 */
package cm.adwa.kiwoti.data.db.bus.entity;

import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.utils.Utils;

import com.google.gson.annotations.SerializedName;

public class BusTicket extends BusEntity {

    /**
     * Defined for comparison with state, but only RESERVATION_STATE is tested in this class. Any
     * state other than "R" counts as a ticket.
     */
    public static final String TICKET_STATE = "O";
    public static final String RESERVATION_STATE = "R";

    private long id;

    @SerializedName("fimttc")
    private String ticketTTC;

    @SerializedName("penomd")
    private String personName;
    @SerializedName("vncode")
    private String ticketCode;
    @SerializedName("vndcre")
    private String serverTicketDate;
    @SerializedName("vnetat")
    private String state;
    @SerializedName("departureAgency")
    private String departureAgency;
    @SerializedName("arrivalAgency")
    private String arrivalAgency;
    @SerializedName("solibc")
    private String solibc;

    /**
     * These local fields carry no SerializedName, so Gson fills one only if the JSON has a key
     * matching its field name. Otherwise a field keeps its default until a setter runs.
     */
    private String localUri;
    private long totalBytes;
    private long consumedBytes;
    private long createDate;
    private long downloadDate;
    private int downloadState;
    /**
     * Zero means "not computed yet" for getServerParsedDate. If the conversion itself yields 0, it
     * is recomputed on every call.
     */
    private long serverParsedDate;
    private String detail;


    public String getArrivalAgency() {
        return arrivalAgency;
    }

    public long getConsumedBytes() {
        return consumedBytes;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDepartureAgency() {
        return departureAgency;
    }

    public String getDetail() {
        return detail;
    }

    public long getDownloadDate() {
        return downloadDate;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public long getId() {
        return id;
    }

    public String getLocalUri() {
        return localUri;
    }

    public String getPersonName() {
        return personName;
    }

    /**
     * Non-reservations get TICKET_ROOT + "FILES/Billet_" + the trimmed code + ".pdf", so code "
     * 123 " becomes "...FILES/Billet_123.pdf". Reservations get null. The call needs state set,
     * and for tickets also ticketCode.
     */
    public String getRemoteLink() {
        if (!isReservation())
            return WebService.BUS_SERVICES.TICKET_ROOT.concat("FILES/Billet_" + ticketCode.trim() + ".pdf");
        else
            return null;
    }

    public long getServerParsedDate() {
        // Only the text before the first space is converted, so a value holding a date, a space
        // and a time loses the time part. serverTicketDate must be non-null on the first call.
        if (serverParsedDate == 0)
            serverParsedDate = Utils.convertDateToTimestamp(serverTicketDate.split(" ")[0]);
        return serverParsedDate;
    }

    public String getServerTicketDate() {
        return serverTicketDate;
    }

    public String getSolibc() {
        // Writes the default back into the field, so toString shows it only after this getter has
        // run once.
        if (solibc == null) {
            solibc = "MYTRAVEL";
        }
        return solibc;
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

    public boolean isReservation() {
        // Trimming and case-insensitive comparison make " r " count as a reservation. A null state
        // throws a NullPointerException.
        return (state.trim()).equalsIgnoreCase(RESERVATION_STATE);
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

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setSolibc(String solibc) {
        this.solibc = solibc;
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

    @Override
    public String toString() {
        // Prints the raw fields without calling the lazy getters, so solibc and serverParsedDate
        // may show null or 0.
        return "BusTicket{" +
                "id=" + id +
                ", ticketTTC='" + ticketTTC + '\'' +
                ", personName='" + personName + '\'' +
                ", ticketCode='" + ticketCode + '\'' +
                ", serverTicketDate='" + serverTicketDate + '\'' +
                ", state='" + state + '\'' +
                ", departureAgency='" + departureAgency + '\'' +
                ", arrivalAgency='" + arrivalAgency + '\'' +
                ", solibc='" + solibc + '\'' +
                ", localUri='" + localUri + '\'' +
                ", totalBytes=" + totalBytes +
                ", consumedBytes=" + consumedBytes +
                ", createDate=" + createDate +
                ", downloadDate=" + downloadDate +
                ", downloadState=" + downloadState +
                ", serverParsedDate=" + serverParsedDate +
                ", detail='" + detail + '\'' +
                '}';
    }
}
