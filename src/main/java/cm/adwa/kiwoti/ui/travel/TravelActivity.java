/*
 * Hosts the class-choice step of a booking. It reads the booking from the intent and lets its
 * presenter load trips, then shows them in a TravelFragment for the outward leg. The return leg
 * goes into a second fragment that replaces the first on the back stack. Class picks from either
 * fragment go to the presenter, which drives the view callbacks: showTravelOptions, showPassengers
 * and showSelection. The last one packs the full selection into an intent for PlaceActivity. The
 * toolbar title and train-count subtitle follow the visible leg, including after back navigation.
 */
package cm.adwa.kiwoti.ui.travel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.TravelPrefDialog;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.PreferenceItem;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.Trip;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.ui.place.PlaceActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class TravelActivity extends BaseActivity
        implements TravelResultView, TravelFragment.TravelItemListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private TravelResultPresenter<TravelResultView> presenter;
    /**
     * Created once on the first call for each leg and reused after that.
     */
    private TravelFragment departureFragment;
    private TravelFragment returnFragment;
    /**
     * Number of outward trains, kept so onBackPressed can restore the subtitle after leaving the
     * return list.
     */
    private int trainCount;
    /**
     * Taken from the booking's hasTrips; it selects the outward title wording, choice_of_class_go
     * versus choice_of_class.
     */
    private boolean roundTrip;

    /**
     * Receives picks from both fragments; isDeparture tells the presenter which leg the class
     * belongs to.
     */
    @Override
    public void onTravelItemSelected(TravelClass travelClass, boolean isDeparture) {
        presenter.selectJourney(travelClass, isDeparture);
    }

    @Override
    public void showSelection(final BookingService bookingResult,
                                final TravelClass departureItem,
                                final TravelClass backItem,
                                final ArrayList<PreferenceItem> prefs,
                                final Map<PreferenceItem, Integer> prices) {
        // The extra keys are the contract with PlaceActivity and have to match what it reads.
        final Intent i = new Intent(this, PlaceActivity.class);
        i.putExtra("travel_result", bookingResult);
        i.putExtra("departure_travel_item", departureItem);
        i.putExtra("back_travel_item", backItem);
        i.putExtra("pref_list", prefs);
        // The cast is needed because putExtra takes a Serializable; a Map of any type other than
        // LinkedHashMap makes it throw ClassCastException.
        i.putExtra("pref_map", (LinkedHashMap<PreferenceItem, Integer>) prices);
        startActivity(i);
        setSlideLeftTransition();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach);
        ButterKnife.bind(this);

        // The launching screen must put a BookingService under travel_result; without it, the next
        // line fails with a NullPointerException.
        final BookingService bookingService = (BookingService) getIntent().getSerializableExtra("travel_result");
        roundTrip = bookingService.hasTrips();

        presenter = new TravelResultPresenter(this, bookingService);
        setupToolbar();

        // Loads only on first creation. After recreation, the fragment manager restores the
        // fragments already added, so loading again would stack a second departure fragment.
        if (savedInstanceState == null) {
            presenter.loadTravelResults();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow is routed through onBackPressed so the title and subtitle reset runs for it
        // too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Only when the activity is really leaving, so the reverse slide plays on exit and not
            // when the app just goes to the background.
            setSlideRightTransition();
        }
    }

    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void showTravelOptions(final ArrayList<Trip> travels, final boolean isDeparture, final Clazz clazz) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The outward list is added without a back stack entry, so pressing back while it is
        // visible leaves the activity.
        if (isDeparture) {
            if (departureFragment == null) {
                departureFragment = TravelFragment.newInstance(travels, true, clazz);
            }
            fragmentTransaction.add(R.id.fragment_container, departureFragment, "D_TAG");
            fragmentTransaction.commit();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(roundTrip ? R.string.choice_of_class_go : R.string.choice_of_class);
                // trainCount is stored only when an action bar exists; onBackPressed reads it
                // under the same condition.
                trainCount = travels.size();
            }
        } else {
            // slide transition
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left,
                    R.anim.slide_in_right, R.anim.slide_out_right);

            // The cached instance wins: a later call for the return leg reuses the first fragment
            // with its original trips and ignores the new list.
            if (returnFragment == null) {
                returnFragment = TravelFragment.newInstance(travels, false, clazz);
            }
            // The back stack entry lets back pop the return list and bring the outward one back,
            // playing the two reverse animations given above.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.fragment_container, returnFragment, "B_TAG");
            fragmentTransaction.commit();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.choice_of_class_back);
            }
        }

        // Plural form follows the count, e.g. 3 trips selects the plural entry for 3 and formats
        // the number 3 into it.
        toolbar.setSubtitle(
                getResources().getQuantityString(R.plurals.num_train, travels.size(), travels.size()));
    }

    @Override
    public void showPassengers(final ArrayList<PreferenceItem> preferences, final LinkedList<Integer> adultChildCount) {
        // Dialog results go straight to the presenter; cancelling calls release instead of
        // updating the selection.
        new TravelPrefDialog(this, preferences, adultChildCount, new TravelPrefDialog.Callback() {
            @Override
            public void onFinish(final ArrayList<PreferenceItem> selectedSet, final Map<PreferenceItem, Integer> adultChildCount) {
                presenter.updateSelection(selectedSet, adultChildCount);
            }

            @Override
            public void onCancel() {
                presenter.release();
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // super pops the return fragment if one is stacked, otherwise it finishes. The title and
        // subtitle are then reset to the outward values either way.
        super.onBackPressed();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(roundTrip ? R.string.choice_of_class_go : R.string.choice_of_class);
            toolbar.setSubtitle(
                    getResources().getQuantityString(R.plurals.num_train, trainCount, trainCount));
        }
    }
}
