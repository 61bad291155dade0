/*
 * Callbacks the presenter makes into the result screen: show the list, and report each download's
 * outcome for one row.
 */
package cm.adwa.kiwoti.ui.main.fetch.result;

import cm.adwa.kiwoti.data.db.TicketData;

import java.util.ArrayList;

public interface ResultView {
    void showTickets(ArrayList<TicketData> tickets);

    void onDownloadSuccess(TicketData data, int position);

    void onDownloadFailed(TicketData data, int position);
}
