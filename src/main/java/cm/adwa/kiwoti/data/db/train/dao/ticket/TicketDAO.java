/*
 * Stores and reads train tickets through the Android ContentResolver, converting between Ticket
 * objects and rows addressed by TicketEntry URIs. Writes go through getContentValuesFromTicket and
 * reads go through getTicketFromCursor, so the column names in those two methods must stay in step
 * with each other and with the provider's table. The serialized detail column is kept apart from
 * the other columns: only getTicketDetail and setTicketDetail touch it, and they convert it with a
 * Serializer the caller supplies. Each update method changes one column of a stored row. It then
 * copies the new value into the passed Ticket, but only when at least one row changed.
 */
package cm.adwa.kiwoti.data.db.train.dao.ticket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract.TicketEntry;
import cm.adwa.kiwoti.data.network.orm.TicketDetailORM;

import app.queue.serial.Serializer;

import java.io.IOException;
import java.util.ArrayList;

public class TicketDAO implements ITicketDAO {
    /**
     * Used only to reach the ContentResolver; every operation in this class goes through it.
     */
    private final Context context;

    public TicketDAO(Context context) {
        this.context = context;
    }

    /**
     * Builds the row for an insert. Calling getServerParsedDate here may parse serverTicketDate
     * along the way. The two trim calls throw if either agency is null, so both agencies must be
     * set first. Neither _id nor detail is written here: _id is only read back in
     * getTicketFromCursor, and detail is set afterwards through setTicketDetail.
     */
    private ContentValues getContentValuesFromTicket(Ticket ticket) {
        ContentValues content = new ContentValues();
        content.put("server_ticket_date", ticket.getServerParsedDate());

        content.put("passenger_name", ticket.getPersonName());
        content.put("ticket_ttc", ticket.getTicketTTC());
        content.put("ticket_code", ticket.getTicketCode());

        content.put("local_uri", ticket.getLocalUri());

        content.put("total_bytes", ticket.getTotalBytes());
        content.put("consumed_bytes", ticket.getConsumedBytes());
        content.put("create_date", ticket.getCreateDate());
        content.put("download_date", ticket.getDownloadDate());
        content.put("download_state", ticket.getDownloadState());

        content.put("departure_station_label", ticket.getDepartureAgency().trim());
        content.put("arrival_station_label", ticket.getArrivalAgency().trim());
        content.put("state", ticket.getState());

        return content;
    }

    /**
     * Reads the cursor's current row into a new Ticket. getColumnIndexOrThrow throws
     * IllegalArgumentException if any named column is absent, so callers must query with a
     * projection that holds all of them; the queries below pass null for that. serverParsedDate is
     * set directly, so the ticket never reparses serverTicketDate unless the stored value is 0.
     */
    private Ticket getTicketFromCursor(Cursor cursor) {
        Ticket ticket = new Ticket();
        ticket.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));

        ticket.setServerParsedDate(cursor.getLong(cursor.getColumnIndexOrThrow("server_ticket_date")));

        ticket.setPersonName(cursor.getString(cursor.getColumnIndexOrThrow("passenger_name")));
        ticket.setTicketTTC(cursor.getString(cursor.getColumnIndexOrThrow("ticket_ttc")));
        ticket.setTicketCode(cursor.getString(cursor.getColumnIndexOrThrow("ticket_code")));

        ticket.setLocalUri(cursor.getString(cursor.getColumnIndexOrThrow("local_uri")));

        ticket.setTotalBytes(cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes")));
        ticket.setConsumedBytes(cursor.getLong(cursor.getColumnIndexOrThrow("consumed_bytes")));
        ticket.setCreateDate(cursor.getLong(cursor.getColumnIndexOrThrow("create_date")));
        ticket.setDownloadDate(cursor.getLong(cursor.getColumnIndexOrThrow("download_date")));
        ticket.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("download_state")));

        ticket.setState(cursor.getString(cursor.getColumnIndexOrThrow("state")));
        ticket.setDepartureAgency(cursor.getString(cursor.getColumnIndexOrThrow("departure_station_label")));
        ticket.setArrivalAgency(cursor.getString(cursor.getColumnIndexOrThrow("arrival_station_label")));

        return ticket;
    }

    @Override
    public int addMultipleTickets(Ticket[] tickets) {
        // Builds one ContentValues per ticket, in array order; an empty array gives an empty
        // batch. The method returns the count that bulkInsert reports.
        ContentValues[] contentValueArray = new ContentValues[tickets.length];
        for (int i = 0; i < tickets.length; i++)
            contentValueArray[i] = getContentValuesFromTicket(tickets[i]);
        return context.getContentResolver().bulkInsert(TicketEntry.CONTENT_URI, contentValueArray);
    }

    @Override
    public Uri addTicket(Ticket ticket) {
        // Returns the URI the resolver gives back for the new row.
        return context.getContentResolver().insert(TicketEntry.CONTENT_URI, getContentValuesFromTicket(ticket));
    }

    @Override
    public int clearTicketTable(String state) {
        // Deletes the rows that the state-specific URI addresses and returns how many were
        // removed, as ContentResolver.delete reports.
        return context.getContentResolver().delete(TicketEntry.buildTicketStateEntry(state), null, null);
    }

    @Override
    public ArrayList<Ticket> getAllTickets(boolean isReservation) {
        ArrayList<Ticket> tickets = new ArrayList<>();
        // Chooses which state URI to query; results come newest first by server_ticket_date.
        String state = isReservation ? Ticket.RESERVATION_STATE : Ticket.TICKET_STATE;

        Cursor cursor = context.getContentResolver().query(TicketEntry.buildTicketStateEntry(state),
                null,
                null,
                null,
                "server_ticket_date DESC");

        // query may return null, and in that case the empty list is returned.
        if (cursor != null) {
            while (cursor.moveToNext())
                tickets.add(getTicketFromCursor(cursor));
            cursor.close();
        }
        return tickets;
    }

    @Override
    public ArrayList<Ticket> getNextTickets(int offset, int nbre) {
        ArrayList<Ticket> tickets = new ArrayList<>();

        // Paging travels inside the sort-order argument. With offset 20 and nbre 10 the string is
        // "server_ticket_date DESC LIMIT 20,10", which in SQL's LIMIT offset,count form skips the
        // 20 newest rows and returns the next 10. Unlike getAllTickets, this query uses the base
        // URI with no state.
        Cursor cursor = context.getContentResolver().query(TicketEntry.CONTENT_URI,
                null,
                null,
                null,
                "server_ticket_date"
                        + " DESC LIMIT "
                        + offset + ","
                        + nbre);

        if (cursor != null) {
            while (cursor.moveToNext())
                tickets.add(getTicketFromCursor(cursor));
            cursor.close();
        }
        return tickets;
    }

    @Override
    public Ticket getTicketById(long id) {
        Cursor cursor = context.getContentResolver().query(TicketEntry.buildTicketEntry(id),
                null,
                null,
                null,
                null);
        // Only the first row is used. A missing row or a null cursor gives null, and the cursor is
        // closed on both paths.
        if (cursor != null && cursor.moveToFirst()) {
            Ticket ticket = getTicketFromCursor(cursor);
            cursor.close();
            return ticket;
        }
        if (cursor != null)
            cursor.close();
        return null;
    }

    public TicketDetailORM getTicketDetail(long id, Serializer<TicketDetailORM> serializer) throws IOException {
        // The projection holds only detail, which is why column index 0 is read below. The URI
        // pairs TICKET_STATE with the id.
        Cursor cursor = context.getContentResolver().query(TicketEntry.buildTicketStateEntry(Ticket.TICKET_STATE, id),
                new String[]{"detail"},
                null,
                null,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            String detail = cursor.getString(0);
            // A row with no stored detail returns null, the same as a missing row.
            if (detail == null) {
                cursor.close();
                return null;
            } else {
                TicketDetailORM orm = serializer.deserialize(detail);
                cursor.close();
                return orm;
            }
        }
        if (cursor != null)
            cursor.close();
        return null;
    }

    public void setTicketDetail(long id, TicketDetailORM ticketDetailORM, Serializer<TicketDetailORM> serializer) throws IOException {
        ContentValues content = new ContentValues();
        // Serializes before touching the resolver, so an IOException leaves the stored detail
        // unchanged. The row count returned by update is not checked.
        String detail = serializer.serialize(ticketDetailORM);
        content.put("detail", detail);

        context.getContentResolver().update(TicketEntry.buildTicketStateEntry(Ticket.TICKET_STATE, id),
                content, null, null);
    }

    public void updateTicketDownloadState(Ticket ticket, int state) {
        ContentValues content = new ContentValues();
        content.put("download_state", state);

        int isUpdated = context.getContentResolver().update(TicketEntry.buildTicketStateEntry(Ticket.TICKET_STATE, ticket.getId()),
                content, null, null);
        // The in-memory ticket changes only when the update reports at least one row, so the
        // object never shows a state the database did not take.
        if (isUpdated > 0) {
            ticket.setDownloadState(state);
        }
    }

    /**
     * Follows the same pattern as updateTicketDownloadState, for local_uri.
     */
    public void updateTicketPath(Ticket ticket, String path) {
        ContentValues content = new ContentValues();
        content.put("local_uri", path);

        int isUpdated = context.getContentResolver().update(TicketEntry.buildTicketStateEntry(Ticket.TICKET_STATE, ticket.getId()),
                content, null, null);
        if (isUpdated > 0) {
            ticket.setLocalUri(path);
        }
    }

    /**
     * Follows the same pattern again, for total_bytes.
     */
    public void updateTicketTotalBytes(Ticket ticket, long bytes) {
        ContentValues content = new ContentValues();
        content.put("total_bytes", bytes);

        int isUpdated = context.getContentResolver().update(TicketEntry.buildTicketStateEntry(Ticket.TICKET_STATE, ticket.getId()),
                content, null, null);
        if (isUpdated > 0) {
            ticket.setTotalBytes(bytes);
        }
    }
}
