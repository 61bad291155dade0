/*
 * Wraps one train ticket to find its PDF and report its download state. The path is the ticket's
 * local URI when one is set. Otherwise it is ticket_<code>.pdf in the shared train folder. A file
 * counts as available only with the storage permission and an existing file at either place.
 */
package cm.adwa.kiwoti.component;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.permission.PermissionHelper;
import cm.adwa.kiwoti.utils.StorageFolders;

import java.io.File;

public class TrainTicketAttachment extends TicketAttachment {

  private final Ticket ticket;

  public TrainTicketAttachment(Ticket ticket) {
    this.ticket = ticket;
  }

  @Override
  public String getPath() {
    return ticket.getLocalUri() != null ? ticket.getLocalUri()
        : new File(StorageFolders.getTrainFolder(),
            "ticket_" + ticket.getTicketCode() + ".pdf").getAbsolutePath();
  }

  @Override
  public boolean isFileAvailable() {
    AppShell app = AppShell.getInstance();
    if (!PermissionHelper.hasPermissions(app, WRITE_EXTERNAL_STORAGE)) {
      return false;
    } else {
      // A local URI that points at a missing file still falls back to the folder file, whereas
      // getPath returns the URI unchecked.
      return (ticket.getLocalUri() != null && new File(ticket.getLocalUri()).exists()) || (
          new File(StorageFolders.getTrainFolder(), "ticket_" + ticket.getTicketCode() + ".pdf")
              .exists());
    }
  }

  public String getLabel() {
    return "Ticket N° " + ticket.getTicketCode();
  }

  public Ticket getTicket() {
    return ticket;
  }

  public boolean isComplete() {
    // State 4 counts as complete without a disk check.
    return ticket.getDownloadState() == 4 || isFileAvailable();
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj || (obj instanceof TrainTicketAttachment && ticket.getTicketCode()
        .equals(((TrainTicketAttachment) obj).ticket.getTicketCode()));
  }

  public boolean isDownloading() {
    return ticket.getDownloadState() == 3;
  }
}
