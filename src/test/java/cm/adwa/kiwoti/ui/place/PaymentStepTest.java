/*
 * Drives a seat order through payment end to end. Each test signs in, searches, picks the first
 * class and opens the seat screen. pay() then answers the means dialog and captures the Intent
 * that starts PaymentService, and runService() runs that service until it stops itself. Paid
 * orders are marked on the test server with PaymentEndpoints.markPaid before the service runs, so
 * the flow ends on the ticket list, while an unmarked order ends on the failure dialog. The calls
 * must come in that order, because runService() needs the Intent that pay() returns.
 */
package cm.adwa.kiwoti.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.network.orm.Transaction;
import cm.adwa.kiwoti.services.PaymentService;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.main.fetch.result.ResultActivity;
import cm.adwa.kiwoti.ui.travel.TravelActivity;
import cm.adwa.kiwoti.utils.StorageFolders;
import stub.server.PaymentEndpoints;

/** The payment step from the seat screen: means, phone, payment request, PaymentService's outcome. */
@RunWith(RobolectricTestRunner.class)
public class PaymentStepTest {

    @Rule
    public final TestRule app = SignedInApp.started();

    /** Continues from the placed seats, pays with the first means and returns the PaymentService start. */
    private static Intent pay(PlaceActivity place) throws Exception {
        place.findViewById(R.id.next_level_fab).performClick();
        // Waits for at most 200 rounds of SignedInApp.idle(25) until the latest dialog is a
        // showing AlertDialog, the means dialog. If it never shows, the lines below fail on a
        // missing dialog rather than on a timeout.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()); i++) {
            SignedInApp.idle(25);
        }
        AlertDialog means = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tests treat this first entry as the means used, so it must be the one starting with
        // the OM prefix.
        assertTrue(means.getListView().getAdapter().getItem(0).toString().startsWith("OM: "));
        ((EditText) ((android.view.ViewGroup) means.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("690000001");
        means.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent started = null;
        // Polls for up to 300 rounds. getNextStartedService removes each recorded start as it
        // returns it, so the loop ends on the first one and hands that Intent back.
        for (int i = 0; i < 300 && started == null; i++) {
            SignedInApp.idle(25);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // If no service started within the rounds, started is still null and this line throws.
        assertEquals(PaymentService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Runs PaymentService as the host would until it stops itself, then destroys it. */
    private static void runService(Intent start) throws Exception {
        ServiceController<PaymentService> controller = Robolectric.buildService(PaymentService.class, start);
        // startCommand(0, 1) delivers the Intent once, with no flags and start id 1, as for a
        // first start.
        PaymentService service = controller.create().startCommand(0, 1).get();
        // Keeps running main-thread work until the service has called stopSelf, so its outcome has
        // been posted before destroy.
        SignedInApp.pollMain(1500, () -> shadowOf(service).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void paidTrainOrderEndsWithItsTicketsListed() throws Exception {
        Intent results = SignedInApp.searchTrains(SignedInApp.signIn(), "DOUALA", "YAOUNDE");
        PlaceActivity place = SignedInApp.open(SignedInApp.pickFirstClass(SignedInApp.open(results, TravelActivity.class)), PlaceActivity.class);
        SignedInApp.idle(200);

        Intent start = pay(place);
        // The service carries the order as a JSON string extra named transaction. Decoding it
        // gives the order number to mark as paid.
        Transaction transaction = new Gson().fromJson(start.getStringExtra("transaction"), Transaction.class);
        // getWhich() must be 0, the index of the first means entry offered by the dialog.
        assertEquals(0, transaction.getWhich());
        // Marking the order paid before the service starts is what makes this a paid run. The
        // unpaid test leaves this call out.
        PaymentEndpoints.markPaid(transaction.getOrderNumber(), null);
        runService(start);

        // After a paid run the seat screen moves on to the ticket list and finishes itself.
        Intent listed = SignedInApp.next(place);
        assertTrue(place.isFinishing());
        // The train ticket is written under the train folder as ticket_T000002.pdf, and the viewed
        // path must point to that exact file.
        File pdf = new File(StorageFolders.getTrainFolder(), "ticket_T000002.pdf");
        assertEquals(pdf.getAbsolutePath(), viewFirstListed(listed));
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void paidBusOrderEndsWithItsOwnTicketOpened() throws Exception {
        Intent results = SignedInApp.searchBuses(SignedInApp.signIn());
        PlaceActivity place = SignedInApp.open(SignedInApp.pickFirstClass(SignedInApp.open(results, TravelActivity.class)), PlaceActivity.class);
        SignedInApp.idle(200);

        Intent start = pay(place);
        PaymentEndpoints.markPaid(new Gson().fromJson(start.getStringExtra("transaction"), Transaction.class).getOrderNumber(), null);
        runService(start);

        // Unlike the train test, the bus ticket is located from the viewed path itself, and only
        // its file name and non-empty content are checked.
        File pdf = new File(viewFirstListed(SignedInApp.next(place)));
        assertEquals("ticket_B000002.pdf", pdf.getName());
        assertTrue(pdf.length() > 0);
    }

    /** Opens the listed tickets; the first one is shown downloaded, one-way, and its view button gives the viewed path. */
    private static String viewFirstListed(Intent listed) throws Exception {
        assertEquals(ResultActivity.class.getName(), listed.getComponent().getClassName());
        ResultActivity result = SignedInApp.open(listed, ResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // Nothing lays the list out in this test, and findViewHolderForAdapterPosition only finds
        // holders that layout has bound. So the list is measured and laid out by hand at 1080 by
        // 1920.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.findViewById(R.id.go_ticket_view_btn).isShown());
        // The return-leg download area is gone because the order is one-way.
        assertEquals(View.GONE, row.findViewById(R.id.back_download_container).getVisibility());
        row.findViewById(R.id.go_ticket_view_btn).performClick();
        // The view button starts another screen, whose path extra names the file it shows.
        return SignedInApp.next(result).getStringExtra("path");
    }

    @Test
    public void unpaidBusOrderEndsWithTheFailureShown() throws Exception {
        Intent results = SignedInApp.searchBuses(SignedInApp.signIn());
        PlaceActivity place = SignedInApp.open(SignedInApp.pickFirstClass(SignedInApp.open(results, TravelActivity.class)), PlaceActivity.class);
        SignedInApp.idle(200);

        // No markPaid call here, so the order stays unpaid and the service ends on the failure
        // path.
        runService(pay(place));
        SignedInApp.idle(100);

        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected text is payment_failed_code formatted with the code -1.
        assertEquals(place.getString(R.string.payment_failed_code, "-1"),
                ((TextView) failure.findViewById(android.R.id.message)).getText().toString());
    }
}
