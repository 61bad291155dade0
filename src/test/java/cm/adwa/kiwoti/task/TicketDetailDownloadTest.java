/*
 * Checks the train-ticket path end to end against StubServer: the signed-in account's ticket list,
 * the detail of its one ticket, and the PDF the download task writes to the train folder. fetch
 * turns each callback-based DataManager call into a blocking one by polling the main looper until
 * a callback has stored a result. Each step's output feeds the next: the listed ticket code is
 * used for the detail request, and the parsed ticket object is handed to the download task.
 */
package cm.adwa.kiwoti.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.data.network.orm.TicketDetailORM;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.utils.StorageFolders;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import network.rest.client.ApiError;
import network.rest.client.ResponseCallback;

/** The account's train tickets, a ticket's detail and its PDF, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class TicketDetailDownloadTest {

    @Rule
    public final TestRule server = SignedInApp.server();

    /**
     * Returns once either callback has stored something, or after at most 1500 polls of the main
     * looper; if neither callback ran in that time it returns null, and the caller's first use of
     * the array then throws.
     */
    private static JSONArray fetch(java.util.function.Consumer<ResponseCallback<JSONArray>> call) throws Exception {
        AtomicReference<JSONArray> result = new AtomicReference<>();
        call.accept(new ResponseCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray array) {
                result.set(array);
            }

            @Override
            public void onError(ApiError error) {
                // An error becomes a one-element array instead of staying null, so the wait ends
                // at once and the test fails on the parsed content rather than after the full
                // wait.
                result.set(new JSONArray().put("error"));
            }
        });
        SignedInApp.pollMain(1500, () -> result.get() != null);
        return result.get();
    }

    @Test
    public void issuedTicketDetailAndPdf() throws Exception {
        JSONArray tickets = fetch(cb -> DataManager.getInstance().doRemoteTicketsFetch(0, "O", "ada@example.test", cb));
        assertEquals(1, tickets.length());
        Ticket ticket = new Gson().fromJson(tickets.getJSONObject(0).toString(), Ticket.class);
        assertEquals("T000001", ticket.getTicketCode());

        JSONArray detail = fetch(cb -> DataManager.getInstance().doRemoteFetchTicketDetail(0, ticket.getTicketCode(), cb));
        TicketDetailORM orm = new Gson().fromJson(detail.getJSONObject(0).toString(), TicketDetailORM.class);
        assertEquals("7", orm.getVnsieg());
        assertEquals("DOUALA", orm.getDepartureAgency());

        // The PDF is read right after doWork returns, so the test relies on doWork having written
        // the file by then, without WorkManager running it.
        new TrainTicketDownloadTask(ticket).doWork();

        File pdf = new File(StorageFolders.getTrainFolder(), "ticket_T000001.pdf");
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        // Only the header, the text operator carrying the ticket code and the trailing end marker
        // are checked; decoding as US-ASCII keeps the comparison byte for byte.
        assertTrue(text.startsWith("%PDF-1.4") && text.contains("(Train ticket T000001) Tj") && text.endsWith("%%EOF\n"));
    }
}
