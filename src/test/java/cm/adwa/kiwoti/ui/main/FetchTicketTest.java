/*
 * Signs the seeded user in, fills the main screen's fetch-ticket sheet with a paid order through
 * SignedInApp.fetchPaidTickets, and checks the intent the sheet starts. The intent must target
 * ResultActivity and carry the fetched tickets as a JSON string extra, matched here by its owner
 * and ticket code fields.
 */
package cm.adwa.kiwoti.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cm.adwa.kiwoti.ui.main.fetch.result.ResultActivity;

/** The fetch-ticket sheet of the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FetchTicketTest {

    @Rule
    public final TestRule app = SignedInApp.started();

    @Test
    public void aPaidOrderGivesItsTicketsOnTheResultScreen() throws Exception {
        Intent results = SignedInApp.fetchPaidTickets(SignedInApp.signIn());

        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        String tickets = results.getStringExtra("fetch_results");
        assertTrue(tickets.contains("\"ticket_owner\":\"Ada NANGA\""));
        assertTrue(tickets.contains("\"goTicketCode\":\"T000001\""));
    }
}
