/*
 * Drives the account screen in Robolectric after seeding a signed-in user. It then checks what
 * each tab and sub tab shows, which toolbar actions appear and what sign out leaves behind. Each
 * test starts from signedIn() and opens the activity once, either through open() or lazily through
 * page(). It lets queued and background work finish with settle() before reading any views. page()
 * selects a top tab and then a sub tab, and texts() flattens the visible page into
 * newline-separated text that the assertions search. Every test has to open the activity, because
 * tearDown() drives its controller down to destroyed.
 */
package cm.adwa.kiwoti.ui.account;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.ui.account.bus.ticket.TicketBusFragment;
import cm.adwa.kiwoti.ui.account.train.reservation.ReservationTrainFragment;
import cm.adwa.kiwoti.ui.account.train.ticket.TicketTrainFragment;
import cm.adwa.kiwoti.ui.account.profile.edit.ProfileEditActivity;
import cm.adwa.kiwoti.ui.main.SignedInApp;
import cm.adwa.kiwoti.ui.splash.SplashActivity;
import cm.adwa.kiwoti.utils.StorageFolders;
import cm.adwa.kiwoti.utils.Utils;
import stub.server.PaymentEndpoints;

/** The account screen of a signed-in user against the server stand-in: lists of each transport, profile, sign out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppShell.class)
public class AccountActivityTest {
    /**
     * Set by open(); tearDown() pauses, stops and destroys the activity through it.
     */
    private ActivityController<AccountActivity> controller;
    /**
     * Null until the first open(), which lets page() open the screen on first use and reuse it for
     * later tabs.
     */
    private AccountActivity activity;

    /** What sign-in leaves behind for ada@example.test (see users.json). */
    public static Person signedIn() {
        DataManager data = DataManager.getInstance();
        // Prefs are cleared first so a user or password from an earlier test cannot carry over.
        data.clearPrefs();
        Civility civility = new Civility();
        civility.setCode("MME");
        civility.setValue("Madame");
        data.createCivility(civility);
        Person person = new Person();
        person.setPersonId(1);
        person.setEmail("ada@example.test");
        person.setlName("NANGA");
        person.setfName("Ada");
        person.setPhone("690000001");
        person.setCountryCode("+237");
        person.setCni("CNI0001");
        person.setTravelerCode("FID0001");
        person.setBirthday(Utils.convertDateToTimestamp("1990-04-12"));
        // The civility has to be created above before getCivilityByCode can read it back for the
        // person.
        person.setCivility(data.getCivilityByCode("MME"));
        data.savePersonToPrefs(person);
        // The password is kept as the result of Utils.crypt rather than as the typed text.
        data.savePersonPassword(Utils.crypt("secret1"));
        data.addPerson(person);
        data.setUserIsLogged(true);
        return person;
    }

    /**
     * The rule wraps every test, including setUp and tearDown, with whatever SignedInApp.server()
     * returns.
     */
    @Rule
    public final TestRule server = SignedInApp.server();

    @Before
    public void setUp() throws Exception {
        // Runs before any activity exists, so the screen reads this user when it is created.
        signedIn();
    }

    @After
    public void tearDown() {
        SignedInApp.releaseClicks();
        // The pages' fragments stay on the process-wide event bus until paused.
        controller.pause().stop().destroy();
    }

    /**
     * Each round advances the paused main looper by 100 ms of simulated time, while the 60 ms real
     * sleep lets other threads finish and post their results. The 25 rounds give 2.5 s simulated
     * and about 1.5 s of real time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
    }

    private void open() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, as Robolectric
        // defines it.
        controller = Robolectric.buildActivity(AccountActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Opens the account screen as the main screen does (no extras) and picks a tab and sub tab. */
    private String page(int tab, int subTab) throws InterruptedException {
        if (activity == null) {
            open();
        }
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        settle();
        ((TabLayout) activity.findViewById(R.id.sub_tab_layout)).getTabAt(subTab).select();
        settle();
        return texts(shown().getView());
    }

    private Fragment shown() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so the
        // current item's position finds the fragment now on screen.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem());
    }

    /** The resumed page of the given type among the transport tab's sub pages. */
    private static <T extends Fragment> T subPage(FragmentManager manager, Class<T> type) {
        // Searches depth-first through each manager's fragments and their child managers. Only
        // resumed instances count, so a kept but hidden page of the same type is skipped, and null
        // means none is resumed.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isResumed()) {
                return type.cast(fragment);
            }
            T inner = subPage(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Taps the share action and returns the files that the send intent carries. */
    private ArrayList<Uri> shared(int action) {
        shadowOf(activity).clickMenuItem(action);
        // The action is expected to start a chooser whose EXTRA_INTENT holds the send intent.
        // getNextStartedActivity also removes it from the queue, so each call reads the intent of
        // its own click.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    private static String texts(View view) {
        // Measuring and laying out at a fixed 1080 by 4000 pixels gives every view a size, so list
        // views can create their rows before the texts are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A GONE or INVISIBLE view cuts off its whole subtree, so hidden text never reaches the
        // assertions.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text is collected. Each entry ends in
        // a newline, which lets a test match the end of a line, as in "OM\n".
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View root, int id) {
        // Unlike collect, a hidden match is skipped but its children are still searched. The
        // result is the first visible view with the id in depth-first order, or null.
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensOnTheProfileWhoseEditActionOpensTheEditScreen() throws Exception {
        open();
        // With no tab chosen the screen opens on the profile, where the sub tab bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.sub_tab_layout).getVisibility());
        String profile = texts(activity.findViewById(R.id.view_pager));
        // Last name, phone and traveler code are the values signedIn() saved.
        assertTrue(profile, profile.contains("NANGA") && profile.contains("690000001") && profile.contains("FID0001"));

        shadowOf(activity).clickMenuItem(R.id.action_edit);
        assertEquals(ProfileEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void issuedBusTicketIsListedWithItsDetail() throws Exception {
        // Called before the page opens, so whatever it sets up on the endpoints is in place when
        // the bus list first loads.
        PaymentEndpoints.markPaid("ORD-SEED-2", null);
        String tickets = page(1, 0);
        assertTrue(tickets, tickets.contains("Ticket N° B000001"));

        // The first visible detail icon in depth-first order is tapped; the detail sheet it opens
        // is found under the fragment tag "r".
        find(activity.findViewById(R.id.view_pager), R.id.detail_iv).performClick();
        settle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("r");
        String detail = texts(sheet.getView());
        assertTrue(detail, detail.contains("LT001") && detail.contains("DOUALA AKWA - YAOUNDE MVAN"));
    }

    @Test
    public void longPressedBusTicketShowsTheShareActionAfterMovingBetweenTabs() throws Exception {
        PaymentEndpoints.markPaid("ORD-SEED-2", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        page(1, 0);
        // The profile tab is far enough for the pager to rebuild the bus page on the way back.
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).select();
        settle();
        page(1, 0);
        // find() searches the pager's current content, so this one reference still works after
        // each later page() call moves between tabs.
        View pager = activity.findViewById(R.id.view_pager);
        find(pager, R.id.download_iv).performClick();
        settle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Nothing selected yet: neither transport's share action shows.
        for (int share : new int[] {R.id.action_share_bus, R.id.action_share}) {
            // A missing item counts the same as a hidden one.
            android.view.MenuItem item = toolbar.getMenu().findItem(share);
            assertTrue(item == null || !item.isVisible());
        }

        // The long press on a preview is what makes the bus share action visible.
        find(pager, R.id.preview_iv).performLongClick();
        assertTrue(toolbar.getMenu().findItem(R.id.action_share_bus).isVisible());
        // Moving to the train tickets and back must still allow a fresh long press to show the
        // action.
        page(0, 0);
        page(1, 0);
        find(pager, R.id.preview_iv).performLongClick();
        assertTrue(toolbar.getMenu().findItem(R.id.action_share_bus).isVisible());
        // The bus page is taken down and brought back with its selection kept.
        for (int tab : new int[] {2, 3, 2, 1}) {
            ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
            settle();
        }
        // Tabs 2 and 3 lie far enough from tab 1 for its page to be rebuilt, and the action must
        // still show once tab 1 returns.
        assertTrue(toolbar.getMenu().findItem(R.id.action_share_bus).isVisible());
    }

    @Test
    public void firstTicketsOfTwoDaysAreSharedTogetherAndDeselectedApart() throws Exception {
        // Both paths lie in the train folder; the bus fragment below is given the same two files.
        String first = new File(StorageFolders.getTrainFolder(), "ticket_T000001.pdf").getPath();
        String second = new File(StorageFolders.getTrainFolder(), "ticket_T000002.pdf").getPath();
        // As on a device, the public Documents folder lies under the external storage root that the file provider shares.
        ShadowEnvironment.setExternalStorageDirectory(StorageFolders.getTrainFolder().getParentFile().getParentFile().toPath());
        page(0, 0);
        TicketTrainFragment train = subPage(activity.getSupportFragmentManager(), TicketTrainFragment.class);
        // Both selections use position 0, yet two streams are expected, so selections are told
        // apart by file path rather than by position.
        train.onTicketSelected(0, first);
        train.onTicketSelected(0, second);
        assertEquals(2, shared(R.id.action_share).size());
        train.onTicketDeselected(0, first);
        ArrayList<Uri> kept = shared(R.id.action_share);
        assertEquals(1, kept.size());
        // Deselecting the first file leaves only the second, which is checked by its file name.
        assertTrue(kept.get(0).getPath().endsWith("ticket_T000002.pdf"));

        page(1, 0);
        TicketBusFragment bus = subPage(activity.getSupportFragmentManager(), TicketBusFragment.class);
        bus.onTicketSelected(0, first);
        bus.onTicketSelected(0, second);
        assertEquals(2, shared(R.id.action_share_bus).size());
        // The bus side deselects the other file, so the one kept is the first.
        bus.onTicketDeselected(0, second);
        kept = shared(R.id.action_share_bus);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getPath().endsWith("ticket_T000001.pdf"));
    }

    @Test
    public void reservationsStoredOffTheMainThreadReplaceTheEmptyList() throws Exception {
        PaymentEndpoints.markPaid("ORD-SEED-1", null);
        // Tab 0 with sub tab 2 is the train reservation list, which starts out empty.
        assertTrue(page(0, 2).contains("You have no reservations yet."));

        Ticket ticket = new Ticket();
        // The ticket carries state "R" and the person name that the list is searched for
        // afterwards.
        ticket.setState("R");
        ticket.setTicketCode("T000009");
        ticket.setPersonName("Ada NANGA");
        ticket.setDepartureAgency("DOUALA");
        ticket.setArrivalAgency("YAOUNDE");
        ticket.setTicketTTC("6000");
        ticket.setServerTicketDate("10/06/2024 06:00");
        // JUnit only sees exceptions thrown on the test thread, so any failure of the writer is
        // captured here and checked after join().
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread writer = new Thread(() -> {
            try {
                // The write runs off the main thread, and the open list still has to pick it up.
                DataManager.getInstance().addMultipleTickets(new Ticket[] {ticket});
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        writer.start();
        writer.join();
        assertEquals(null, failure.get());
        // settle() gives the list time to observe the write and redraw before it is read.
        settle();
        String reservations = texts(subPage(activity.getSupportFragmentManager(), ReservationTrainFragment.class).getView());
        assertTrue(reservations, reservations.contains("Ada NANGA") && !reservations.contains("You have no reservations yet."));
    }

    @Test
    public void unpaidOrdersAreListedAsReservations() throws Exception {
        PaymentEndpoints.markPaid("ORD-SEED-1", null);
        assertTrue(page(0, 2).contains("You have no reservations yet."));
        // The train list stays empty, while bus sub tab 2 shows the order with its 5 000 amount.
        String bus = page(1, 2);
        assertTrue(bus, bus.contains("Ada NANGA") && bus.contains("5 000"));
    }

    @Test
    public void promoCodesOfTheUserOnBothTransports() throws Exception {
        // Tabs 0 and 1 both use sub tab 1 for promo codes, and each must show both codes.
        for (int tab = 0; tab < 2; tab++) {
            String promo = page(tab, 1);
            assertTrue(promo, promo.contains("Code : WELCOME10") && promo.contains("Code : OLDPROMO"));
        }
    }

    @Test
    public void paymentsOfEachTransportAreListed() throws Exception {
        String train = page(0, 3);
        assertTrue(train, train.contains("OM") && train.contains("Price: 6 000 FCFA"));
        String bus = page(1, 3);
        // "MOMO" contains "OM", so the check looks for "OM" followed by the newline that collect
        // adds. "MOMO\n" has no such run, while a line reading just "OM" would.
        assertTrue(bus, bus.contains("MOMO") && bus.contains("Price: 5 000 FCFA") && !bus.contains("OM\n"));
    }

    @Test
    public void signingOutForgetsTheUserAndRestartsTheApp() throws Exception {
        page(0, 0);
        // Sign out asks for confirmation, and the positive button below confirms it.
        shadowOf(activity).clickMenuItem(R.id.action_sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs the work that the confirmation posted to the main looper before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that the restart drops the existing task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        DataManager data = DataManager.getInstance();
        assertFalse(data.isUserLogged());
        // The signed-in email stays as the previous login while all stored persons are removed.
        assertEquals("ada@example.test", data.getPreviouslyConnected());
        assertTrue(data.getAllPersons().isEmpty());
    }
}
