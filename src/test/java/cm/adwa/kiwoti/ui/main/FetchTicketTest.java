package cm.adwa.kiwoti.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cm.adwa.kiwoti.ui.main.fetch.result.ResultActivity;
import stub.server.StubServer;

/** The fetch-ticket sheet of the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FetchTicketTest {

    @Before
    public void startServer() throws Exception {
        SignedInApp.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aPaidOrderGivesItsTicketsOnTheResultScreen() throws Exception {
        Intent results = SignedInApp.fetchPaidTickets(SignedInApp.signIn());

        assertEquals(ResultActivity.class.getName(), results.getComponent().getClassName());
        String tickets = results.getStringExtra("fetch_results");
        assertTrue(tickets.contains("\"ticket_owner\":\"Ada NANGA\""));
        assertTrue(tickets.contains("\"goTicketCode\":\"T000001\""));
    }
}
