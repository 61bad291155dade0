/*
 * Shared JUnit rules and helpers for Robolectric tests that run the app against StubServer. The
 * rules call startServer or start before each test and stop the server after it. The waits pair
 * real sleeps, which let network threads post their results, with main-looper idling, which runs
 * what they posted. signIn drives the real sign-in screen, waits until passengers arrive, checks
 * them all and opens the main screen it was sent to. The search, pick, fetch and view helpers then
 * tap through later screens, each returning the next screen's intent so that a test chains them in
 * order.
 */
package cm.adwa.kiwoti.ui.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerInitializer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.TravelItemView;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.signin.SignInActivity;
import cm.adwa.kiwoti.ui.main.train.TrainFragment;
import stub.server.StubServer;

/**
 * Test support: the server stand-in's life per test, the waits on the main looper, and the app
 * against the server stand-in, signed in through the sign-in screen (which loads the stations,
 * classes and passengers), with every stored passenger checked as traveller.
 */
public final class SignedInApp {
    private SignedInApp() {
    }

    /** Starts the server stand-in (kept running in this JVM) on the data set. */
    public static void startServer() throws Exception {
        StubServer.start(0);
        // restore puts the data set back, so changes one test makes, such as a new password or
        // paid orders, do not reach the next.
        StubServer.restore();
    }

    /** The server stand-in, nobody on the device, WorkManager ready. */
    public static void start() throws Exception {
        startServer();
        // Prefs and the person table are both cleared, so sign-in starts from an empty device.
        DataManager.getInstance().clearPrefs();
        DataManager.getInstance().clearPersonTable();
        initWorkManager();
    }

    /** Rule: {@link #startServer()} before each test, the server stand-in stopped after it. */
    public static TestRule server() {
        // Unlike started, this rule leaves device data alone; tests that use it seed their own
        // user.
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                startServer();
            }

            @Override
            protected void after() {
                StubServer.stop();
            }
        };
    }

    /** Rule: {@link #start()} before each test, the server stand-in stopped after it. */
    public static TestRule started() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                start();
            }

            @Override
            protected void after() {
                StubServer.stop();
            }
        };
    }

    /**
     * The host creates the manifest's WorkManager initializer at start; WorkManager keeps the
     * first one for the whole process.
     */
    public static void initWorkManager() {
        try {
            // getInstance throws IllegalStateException while no WorkManager is set up, and only
            // then is the initializer provider created, since WorkManager keeps its first
            // initialization for the process.
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(WorkManagerInitializer.class, "cm.adwa.kiwoti.workmanager-init");
        }
    }

    /** The server stand-in, nobody on the device, WorkManager ready on a validated network (its CONNECTED constraint asks for one). */
    public static void startOnline() throws Exception {
        startServer();
        // Unlike start, the person table is left as it is.
        DataManager.getInstance().clearPrefs();
        initWorkManager();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the currently active network, the one
        // ConnectivityManager reports on.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Lets ButterKnife re-enable clicks (its debounce is process-wide) before the next test. */
    public static void releaseClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper 50 ms a turn until done, at most 600 turns of 20 ms; asserts it got done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 600 turns come to at most 30 s of looper time and 12 s of real sleep; the assert after
        // the loop fails the test if the condition never held.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs what is due on the main looper until done, at most the given turns of 10 ms; the caller checks the outcome. */
    public static void pollMain(int turns, BooleanSupplier done) throws InterruptedException {
        // Unlike waitFor, idle runs only tasks already due without moving the clock, and nothing
        // is asserted; the 1500 turns in TicketDetailDownloadTest mean at least 15 s of sleep.
        for (int i = 0; i < turns && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signs ada in and returns the main screen the sign-in screen opens. */
    public static MainActivity signIn() throws Exception {
        // The real sign-in screen is used so that its loading of stations, classes and passengers
        // runs as it does in the app.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.login)).setText("ada@example.test");
        ((EditText) signIn.findViewById(R.id.password)).setText("secret1");
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // The main-screen intent can come before the passengers are stored, so the loop below
        // idles up to 300 times 50 ms until the table fills.
        Intent main = next(signIn);
        for (int i = 0; i < 300 && DataManager.getInstance().getAllPersons().isEmpty(); i++) {
            idle(50);
        }
        // Checking every passenger makes them all travellers for later searches and bookings.
        for (Person person : DataManager.getInstance().getAllPersons()) {
            DataManager.getInstance().changePersonCheckedStatus(person, true);
        }
        // Robolectric only records the intent, so the main screen is built from it here.
        return open(main, MainActivity.class);
    }

    public static void idle(long millis) throws InterruptedException {
        // Sleeps first so background threads can post, then runs 100 ms of main-looper time.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent next(Activity activity) throws InterruptedException {
        // Up to 600 turns of 25 ms of sleep and 100 ms of looper time. getNextStartedActivity
        // removes the intent it returns, so each started screen is returned once.
        for (int i = 0; i < 600; i++) {
            idle(25);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        // Always fails when reached; the return after it never runs.
        assertNotNull("nothing started from " + activity, null);
        return null;
    }

    public static <T extends Activity> T open(Intent intent, Class<T> type) throws InterruptedException {
        // The intent goes to buildActivity so the screen reads its extras as if the app had
        // launched it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(50);
        return activity;
    }

    /** Types the stations into the train form of the main screen and taps search. */
    public static Intent searchTrains(MainActivity main, String from, String to) throws InterruptedException {
        View form = main.getSupportFragmentManager().findFragmentByTag(TrainFragment.TAG).getView();
        ((EditText) form.findViewById(R.id.departure_station_edt)).setText(from);
        ((EditText) form.findViewById(R.id.arrival_station_edt)).setText(to);
        form.findViewById(R.id.search_btn).performClick();
        return next(main);
    }

    /** Picks the first class in the bus form of the main screen, types Douala Akwa -> Yaounde Mvan and taps search. */
    public static Intent searchBuses(MainActivity main) throws InterruptedException {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) main.findViewById(R.id.bottom_navigation))
                .setSelectedItemId(R.id.nav_bus);
        idle(50);
        // After the bottom-navigation switch, the idle lets the bus fragment attach so the tag
        // lookup finds it.
        View form = main.getSupportFragmentManager().findFragmentByTag(cm.adwa.kiwoti.ui.main.bus.BusFragment.TAG).getView();
        // The class field opens a dialog, and item 0 picks the first class.
        form.findViewById(R.id.class_edt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(10); // the form takes one tap per looper turn
        ((EditText) form.findViewById(R.id.departure_station_edt)).setText("DOUALA AKWA");
        ((EditText) form.findViewById(R.id.arrival_station_edt)).setText("YAOUNDE MVAN");
        form.findViewById(R.id.search_btn).performClick();
        return next(main);
    }

    /** Taps the main class of the first trip card and confirms the passengers' preferences. */
    public static Intent pickFirstClass(Activity travel) throws Exception {
        RecyclerView list = travel.findViewById(R.id.recycler_view);
        // measure(0, 0) is unspecified on both axes; the explicit layout binds the rows, so
        // position 0 has a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TravelItemView main = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.travel_item_item);
        main.getContainerLl().performClick();
        SignedInApp.idle(50);
        // Tapping the class opens the passengers' preference dialog; its finish button confirms,
        // and the travel screen then starts the next one.
        AlertDialog prefs = (AlertDialog) ShadowDialog.getLatestDialog();
        prefs.findViewById(R.id.finish_btn).performClick();
        return SignedInApp.next(travel);
    }

    /** Fills the fetch-ticket sheet of the main screen with a paid order of the data set and taps fetch. */
    public static Intent fetchPaidTickets(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_fetch_ticket);
        idle(50);
        android.app.Dialog sheet = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("fetch_ticket")).getDialog();
        ((EditText) sheet.findViewById(R.id.codeEditText)).setText("ORD-SEED-1");
        // The date field reacts to a touch-up event rather than a click, and confirming the picker
        // keeps the date it opened with.
        sheet.findViewById(R.id.bought_date_edt).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        ((EditText) sheet.findViewById(R.id.payment_option_etd)).setText("Orange Money");
        ((EditText) sheet.findViewById(R.id.accountNoEditText)).setText("690000001");
        sheet.findViewById(R.id.fetch_ticket_btn).performClick();
        return next(main);
    }

    /** Downloads the first fetched ticket on the result screen and taps view; returns what it starts. */
    public static Intent viewFirstTicket(Activity result) throws Exception {
        RecyclerView list = result.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.download_go_ticket).performClick();
        // The view button shows once the download is done. Each turn lays the list out again and
        // takes row 0 afresh, since rebinding can replace the row view.
        for (int i = 0; i < 300 && !row.findViewById(R.id.go_ticket_view_btn).isShown(); i++) {
            idle(50);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            row = list.getChildAt(0);
        }
        assertTrue(row.findViewById(R.id.go_ticket_view_btn).isShown());
        row.findViewById(R.id.go_ticket_view_btn).performClick();
        return next(result);
    }
}
