/*
 * Signs in and fetches paid tickets to get the ResultActivity intent. It opens that screen, views
 * the first ticket, and checks that the viewer intent points at a non-empty downloaded PDF named
 * after the ticket.
 */
package cm.adwa.kiwoti.ui.main.fetch.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.viewer.ViewerActivity;

/** The fetched-tickets screen as the fetch-ticket sheet opens it. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Rule
    public final TestRule app = SignedInApp.started();

    @Test
    public void aDownloadedTicketOpensInTheViewer() throws Exception {
        Intent results = SignedInApp.fetchPaidTickets(SignedInApp.signIn());
        Intent viewer = SignedInApp.viewFirstTicket(SignedInApp.open(results, ResultActivity.class));

        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the file through its path extra; a length above zero shows the download
        // actually wrote data.
        File pdf = new File(viewer.getStringExtra("path"));
        assertEquals("ticket_T000001.pdf", pdf.getName());
        assertTrue(pdf.length() > 0);
    }
}
