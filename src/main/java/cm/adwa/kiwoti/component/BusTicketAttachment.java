/*
 * Wraps one bus ticket to find its PDF and report its download state. The path is the ticket's
 * local URI when one is set. Otherwise it is ticket_<code>.pdf in the bus folder picked by
 * getSolibc. A file counts as available only with the storage permission and an existing file at
 * either place.
 */
package cm.adwa.kiwoti.component;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.util.Log;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.permission.PermissionHelper;
import cm.adwa.kiwoti.utils.StorageFolders;

import java.io.File;

public class BusTicketAttachment extends TicketAttachment {

  private final BusTicket ticket;

  public BusTicketAttachment(BusTicket ticket) {
    this.ticket = ticket;
  }

  @Override
  public String getPath() {
    return ticket.getLocalUri() != null ? ticket.getLocalUri()
        : new File(StorageFolders.getBusTicketsFolder(ticket.getSolibc()),
            "ticket_" + ticket.getTicketCode() + ".pdf").getAbsolutePath();
  }

  @Override
  public boolean isFileAvailable() {
    AppShell app = AppShell.getInstance();
    if (!PermissionHelper.hasPermissions(app, WRITE_EXTERNAL_STORAGE)) {
      return false;
    } else {
      Log.e("ticket", ticket.toString());
      // A local URI that points at a missing file still falls back to the folder file, whereas
      // getPath returns the URI unchecked.
      return (ticket.getLocalUri() != null && new File(ticket.getLocalUri()).exists()) || (
          new File(StorageFolders.getBusTicketsFolder(ticket.getSolibc()),
              "ticket_" + ticket.getTicketCode() + ".pdf").exists());
    }
  }

  public String getLabel() {
    return "Ticket N° " + ticket.getTicketCode();
  }

  public BusTicket getTicket() {
    return ticket;
  }

  public boolean isComplete() {
    // State 4 counts as complete without touching the disk; otherwise the permission and file
    // checks decide.
    return ticket.getDownloadState() == 4 || isFileAvailable();
  }

  @Override
  public boolean equals(Object obj) {
    // Two attachments match when their ticket codes are equal.
    return this == obj || (obj instanceof BusTicketAttachment && ticket.getTicketCode()
        .equals(((BusTicketAttachment) obj).ticket.getTicketCode()));
  }

  public boolean isDownloading() {
    return ticket.getDownloadState() == 3;
  }
}
