/*
 * Runs PaymentService on an order that StubServer reports as paid. It waits until the service
 * stops itself and checks the completion broadcast it sent. It then waits for the queued ticket
 * download to write the PDF and post its notification. The order number, agency, transaction id
 * and place key in the intent line up with the names asserted at the end.
 */
package cm.adwa.kiwoti.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.utils.StorageFolders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stub.server.PaymentEndpoints;
import stub.server.StubServer;

/** Payment polling of an order the test marks paid, then the ticket download it queues. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class PaymentPaidTest {

    @Before
    public void startServer() throws Exception {
        // Starts the app's online setup before each test, and tearDown stops and resets the server
        // afterwards.
        SignedInApp.startOnline();
    }

    @After
    public void stopServer() {
        StubServer.stop();
        StubServer.restore();
    }

    @Test
    public void paidOrderEndsConfirmedAndItsTicketIsDownloaded() throws Exception {
        // A traveller stored on the device without an account session gets the tickets downloaded.
        Person person = new Person();
        // Only an email is stored, and no logged-in flag is set.
        person.setEmail("ada@example.test");
        DataManager.getInstance().savePersonToPrefs(person);
        // The order number marked paid must equal the orderNumber in the transaction below.
        PaymentEndpoints.markPaid("ORD-SEED-2", null);

        // Transaction id 9 is the id of the payment notification checked below, agency names the
        // ticket folder and the place key "1" is the download notification's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentService.class).putExtra("transaction",
                "{\"id\":9,\"which\":1,\"agency\":\"SAVANNA\",\"orderNumber\":\"ORD-SEED-2\",\"travelPlaces\":[\"1\"]}");
        ServiceController<PaymentService> controller = Robolectric.buildService(PaymentService.class, intent);
        // The service is created and then given one start command with flags 0 and start id 1.
        PaymentService service = controller.create().startCommand(0, 1).get();
        SignedInApp.pollMain(1500, () -> shadowOf(service).isStoppedBySelf());
        controller.destroy();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The completion broadcast is taken as the last one sent, and its data must carry the
        // ticket code.
        Intent complete = sent.get(sent.size() - 1);
        assertEquals("cm.adwa.kiwoti.PAYMENT_COMPLETE", complete.getAction());
        assertTrue(complete.getStringExtra("data").contains("B000001"));

        // The file path is built from the agency's bus ticket folder and the ticket code.
        File pdf = new File(StorageFolders.getBusTicketsFolder("SAVANNA"), "ticket_B000001.pdf");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The worker's download reports on the place's notification (id = place key 1).
        SignedInApp.pollMain(3000, () -> pdf.length() > 0 && shadowOf(manager).getNotification(1) != null);
        assertEquals("DOWNLOAD", shadowOf(manager).getNotification(1).getChannelId());
        assertEquals("Payment confirmed", shadowOf(manager).getNotification(9).extras.getString(Notification.EXTRA_TITLE));
        // The PDF bytes are read as ASCII and searched for the text-show operator carrying the
        // ticket label.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        assertTrue(text.contains("(Bus ticket B000001) Tj"));
    }
}
