package cm.adwa.kiwoti.data.db.train.dao.ticket;

import android.net.Uri;

import cm.adwa.kiwoti.data.db.train.entity.Ticket;

import java.util.ArrayList;

public interface ITicketDAO {
    /* Ajoute un seul ticket dans la base de donnée*/
    Uri addTicket(Ticket ticket);
    /* Ajoute plusieurs ticket dans la base de donnée*/
    int addMultipleTickets(Ticket[] tickets);
    /**
     * Results are ordered newest server date first; offset counts rows skipped and nbre caps how
     * many come back.
     */
    ArrayList<Ticket> getNextTickets(int offset, int nbre);
    ArrayList<Ticket> getAllTickets(boolean isReservation);
    Ticket getTicketById(long id);
    /**
     * Deletes only the rows whose state matches the given value and returns how many were removed.
     */
    int clearTicketTable(String state);
}
