/*
 * Shows one leg's trips and reports the chosen travel class, tagged with the leg, to the host
 * activity. Trips, the leg flag and the requested class travel in the arguments bundle.
 * onViewCreated scans each trip for the class whose rank matches the requested code and hands
 * those indexes to TravelAdapter. It also adds a scroll listener that keeps a floating agency
 * header in step with the first visible row.
 */
package cm.adwa.kiwoti.ui.travel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.Trip;
import cm.adwa.kiwoti.base.BaseFragment;

import java.util.ArrayList;
import java.util.LinkedList;

public class TravelFragment extends BaseFragment
        implements TravelAdapter.TravelClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.travel_item_header)
    TextView travelItemHeader;

    private TravelItemListener listener;
    private ArrayList<Trip> travels;
    private boolean isDeparture;
    private Clazz clazz;

    /**
     * Values go through arguments so they survive recreation; the boolean is stored as a
     * Serializable Boolean and read back with getBoolean.
     */
    public static TravelFragment newInstance(
            final ArrayList<Trip> travels, final boolean isDeparture, final Clazz clazz) {

        final Bundle args = new Bundle();
        args.putSerializable("travel", travels);
        args.putSerializable("is_departure", isDeparture);
        args.putSerializable("klass", clazz);

        final TravelFragment fragment = new TravelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host has to implement TravelItemListener, otherwise attaching fails at once.
        if (context instanceof TravelItemListener) {
            listener = (TravelItemListener) context;
        } else {
            throw new IllegalArgumentException(context.toString() +
                    " must implement TravelFragmentListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments have to come from newInstance; a fragment built another way has none, and this
        // line fails.
        travels = (ArrayList<Trip>) getArguments().getSerializable("travel");
        isDeparture = getArguments().getBoolean("is_departure");
        clazz = (Clazz) getArguments().getSerializable("klass");
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_travel, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the activity.
        listener = null;
    }

    @Override
    public void onTravelClick(final TravelClass travelItem) {
        listener.onTravelItemSelected(travelItem, isDeparture);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every trip starts at -1, meaning no match; a match overwrites it with that class's
        // position.
        int len = travels.size();
        int[] indexes = new int[len];
        for (int i = 0; i < len; i++) {
            indexes[i] = -1;
        }

        int index = 0;
        for (Trip trip : travels) {
            final LinkedList<TravelClass> travelItems = trip.getTravelClasses();
            for (int i = 0; i < travelItems.size(); i++) {
                // Case-insensitive match, and the first hit wins, e.g. ranks A, B, b with code b
                // give index 1.
                if (travelItems.get(i).getRank().equalsIgnoreCase(clazz.getCode())) {
                    indexes[index] = i;
                    break;
                }
            }
            index++;
        }

        // indexes stays aligned with travels because both loops walk the list in the same order.
        final TravelAdapter adapter = new TravelAdapter(getContext(), travels, this, indexes, clazz);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Only the first trip decides whether the floating header is used; the list must not be
        // empty, or get(0) throws.
        if (travels.get(0).getAgency() != null) {
            travelItemHeader.setText(travels.get(0).getAgency().getLabel());

            recyclerView.addOnScrollListener(new HeaderScrollListener());
        } else {
            travelItemHeader.setVisibility(View.GONE);
        }
    }

    interface TravelItemListener {
        void onTravelItemSelected(final TravelClass travelItem, final boolean isDeparture);
    }

    /**
     * Shows the floating header while the user drags and makes it INVISIBLE, keeping its space,
     * once scrolling stops. It relabels the header whenever the first visible row changes.
     */
    private class HeaderScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Starts at 0, matching the label set for row 0, so nothing is rebound until the list
         * moves past the first row.
         */
        private int lastPosition;

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                travelItemHeader.setVisibility(View.VISIBLE);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                travelItemHeader.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int position = findFirstVisiblePosition();

            // Rebinds only when the first row changes, not on every scroll step.
            if (position != lastPosition) {
                TravelAdapter adapter = (TravelAdapter) recyclerView.getAdapter();
                adapter.bindHeader(travelItemHeader, position);
                lastPosition = position;
            }
        }

        /**
         * Reads the fragment's own recyclerView field, the same list this listener is attached to.
         */
        private int findFirstVisiblePosition() {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            return linearLayoutManager.findFirstVisibleItemPosition();
        }
    }
}
