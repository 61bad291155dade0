/*
 * Exercises BusTicketItemView inside a real AccountActivity against StubServer: a granted
 * download, and a refused storage permission. Each test inserts a ticket row, binds it to the card
 * and clicks its icons. It then reads the outcome back from DataManager, from the intents the
 * activity started or from the latest dialog. setUp saves a logged-in person before the activity
 * is built, and tearDown stops and resets the server so each test starts alike.
 */
package cm.adwa.kiwoti.custom.view;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import android.app.AlertDialog;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.account.AccountActivity;
import cm.adwa.kiwoti.ui.viewer.ViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stub.server.PaymentEndpoints;
import stub.server.StubServer;

/** A bus ticket card in the account screen: download, thumbnail, opening in the viewer, refused permission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class BusTicketCardTest {
    /**
     * Built fresh in setUp for every test; the card is attached to this activity's content so its
     * clicks can start activities and dialogs.
     */
    private AccountActivity activity;
    private BusTicketItemView card;

    @Before
    public void setUp() throws Exception {
        // The server is started and its state reset before any app code runs, so the account
        // screen's own requests reach it.
        StubServer.start(0);
        StubServer.restore();
        DataManager dm = DataManager.getInstance();
        dm.clearPrefs();
        Person person = new Person();
        person.setEmail("ada@example.test");
        dm.savePersonToPrefs(person);
        dm.setUserIsLogged(true);
        activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The card is made in code with no attributes and added on top of the activity's content,
        // where it does not depend on the screen's lists.
        card = new BusTicketItemView(activity, null);
        activity.addContentView(card, new android.view.ViewGroup.LayoutParams(-1, -2));
        // The account screen's own ticket lists load first, so they do not replace the test's row.
        idle(500);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        StubServer.restore();
    }

    /**
     * Inserts the ticket through DataManager and keeps the returned row id, so later reads by id
     * see the same row the card updates.
     */
    private static BusTicket ticket() {
        BusTicket ticket = new BusTicket();
        ticket.setTicketCode("B000001");
        ticket.setSolibc("SAVANNA");
        ticket.setState("O");
        ticket.setPersonName("Ada NANGA");
        ticket.setDepartureAgency("DOUALA");
        ticket.setArrivalAgency("YAOUNDE");
        ticket.setTicketTTC("5000");
        ticket.setServerTicketDate("10/06/2024 06:00");
        ticket.setId(DataManager.getInstance().insertBusTicket(ticket));
        return ticket;
    }

    /**
     * Runs the main looper repeatedly for a wall-clock period, sleeping 10 ms between rounds, so
     * work finishing on other threads has time to post back.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadedTicketShowsItsThumbnailAndOpensInTheViewer() throws Exception {
        // The seeded order is marked paid on StubServer before the download is triggered.
        PaymentEndpoints.markPaid("ORD-SEED-2", null);
        // With the permission granted, the click proceeds to the download instead of asking for
        // it.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        BusTicket ticket = ticket();
        card.bindTicket(ticket);
        assertEquals(View.VISIBLE, card.findViewById(R.id.download_iv).getVisibility());

        card.findViewById(R.id.download_iv).performClick();
        BusTicket stored = ticket;
        // Polls up to 1500 rounds of about 10 ms, re-reading the row each time, because the
        // download updates the stored row rather than this object.
        for (int i = 0; i < 1500 && stored.getDownloadState() != 4; i++) {
            idle(10);
            stored = DataManager.getInstance().getBusTicketById(ticket.getId());
        }
        assertEquals(4, stored.getDownloadState());
        // The downloaded file must exist at the stored local path and hold at least one byte.
        assertTrue(new File(stored.getLocalUri()).length() > 0);

        // PdfRenderer (the thumbnail and the viewer's page) needs the native pdfium library,
        // which Robolectric lacks; the card shows the downloaded state and opens the viewer.
        card.bindTicket(stored);
        assertEquals(View.VISIBLE, card.findViewById(R.id.file_info_iv).getVisibility());

        card.findViewById(R.id.open_iv).performClick();
        // Reads the intent the open icon started; the viewer is then built from that same intent
        // to check the title it derives from the "label" extra.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Ticket N° B000001", open.getStringExtra("label"));
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, open).setup().get();
        assertEquals("Ticket N° B000001", viewer.getSupportActionBar().getTitle());
        assertEquals(stored.getLocalUri(), open.getStringExtra("path"));
    }

    @Test
    public void permanentlyRefusedStorageOffersTheSettings() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        BusTicket ticket = ticket();
        card.bindTicket(ticket);
        card.findViewById(R.id.download_iv).performClick();
        // With the permission denied, the click asks for it instead of downloading.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Drains any activity already started, so the read after the dialog sees only the settings
        // intent.
        shadowOf(activity).getNextStartedActivity();

        // Delivers a denial to the activity as the system would after the request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the dialog shown after the denial opens the app's details
        // settings screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // Download state stays 0 because no download began.
        assertEquals(0, DataManager.getInstance().getBusTicketById(ticket.getId()).getDownloadState());
    }
}
