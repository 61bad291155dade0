/*
 * Renders trips as expandable cards. Each row shows title, departure and arrival date-time, trip
 * label and one main travel class, with the remaining classes in a nested list that the
 * description row toggles. The main class sits at the trip's index in selectedIndexes, or is the
 * first class when the trip offers no choice. Clicks on the main class or any nested class go to
 * the one TravelClickListener. An agency header appears only where the agency changes from the
 * previous row, and bindHeader fills an outside header from the same data.
 */
package cm.adwa.kiwoti.ui.travel;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;
import cm.adwa.kiwoti.custom.view.TravelItemView;
import cm.adwa.kiwoti.data.db.train.entity.Clazz;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.Trip;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.TravelHolder> {
    private final Context context;
    private final List<Trip> travels;
    private final TravelClickListener listener;
    /**
     * One entry per trip, aligned with travels by position: the index of the class matching the
     * requested class, or -1 when none matches.
     */
    private final int[] selectedIndexes;
    /**
     * Requested class; its value fills the no-class message.
     */
    private final Clazz clazz;

    TravelAdapter(final Context context,
                  final List<Trip> travels,
                  final TravelClickListener listener,
                  final int[] selectedIndexes,
                  final Clazz klass) {
        this.context = context;
        this.travels = travels;
        this.listener = listener;
        this.selectedIndexes = selectedIndexes;
        clazz = klass;
    }

    /**
     * Shows the agency label of the trip at the given position; that trip has to have an agency.
     */
    void bindHeader(final TextView textView, final int firstVisiblePosition) {
        textView.setText(travels.get(firstVisiblePosition).getAgency().getLabel());
    }

    @Override
    public void onBindViewHolder(final TravelHolder holder, final int position) {
        holder.bind(travels.get(position), position);
    }

    @Override
    public TravelHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while parent layout params
        // still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.view_travel_item, parent, false);

        return new TravelHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return travels == null ? 0 : travels.size();
    }

    interface TravelClickListener {
        void onTravelClick(final TravelClass travelClass);
    }

    /**
     * Inner class, so each holder reads the adapter's context, listener, travels and
     * selectedIndexes directly.
     */
    class TravelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.travel_label_tv)
        TextView travelLabelTv;
        @BindView(R.id.travel_departure_date_tv)
        DividerTextView travelDepartureDateTv;
        @BindView(R.id.travel_trip_tv)
        DividerTextView travelTripTv;
        @BindView(R.id.travel_arrival_date_tv)
        TextView travelArrivalDateTv;
        @BindView(R.id.travel_item_item)
        TravelItemView travelItemItem;
        @BindView(R.id.no_class_found_tv)
        TextView noClassFoundTv;
        @BindView(R.id.coach_count)
        TextView coachCount;
        @BindView(R.id.coach_count_container)
        LinearLayout coachCountContainer;
        @BindView(R.id.expand_iv)
        ImageView expandIv;
        @BindView(R.id.travel_desc_ll)
        LinearLayout travelDescLl;
        @BindView(R.id.travel_item_recycler_view)
        RecyclerView travelItemRecyclerView;
        @BindView(R.id.form_container)
        CardView formContainer;
        @BindView(R.id.travel_item_header)
        TextView travelItemHeader;

        /**
         * Date uses the default medium style; time is 24-hour, e.g. 14:05.
         */
        DateFormat dateFormat = SimpleDateFormat.getDateInstance();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        final View.OnClickListener expandToggle;

        TravelHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The nested list is set up once per holder and reused across binds; bind only swaps
            // its items.
            travelItemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            travelItemRecyclerView.setHasFixedSize(true);
            travelItemRecyclerView.setAdapter(new TravelItemAdapter(context, new TravelItemAdapter.ItemClickListener() {
                @Override
                public void onItemClick(final TravelClass item) {
                    listener.onTravelClick(item);
                }
            }));

            // One transition per holder, 300 ms to match the arrow rotation.
            final AutoTransition transition = new AutoTransition();
            transition.setDuration(300);
            expandToggle = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The layout change is animated from the view two levels above the card, so
                    // the expansion animates there and not only inside the card.
                    TransitionManager.beginDelayedTransition((ViewGroup) formContainer.getParent()
                            .getParent(), transition);
                    float fromDegree;
                    // rotation sets an absolute angle, so taps alternate the arrow between 0
                    // degrees when collapsed and 90 when expanded.
                    if (travelItemRecyclerView.getVisibility() == View.VISIBLE) {
                        travelItemRecyclerView.setVisibility(View.GONE);
                        fromDegree = 0f;
                    } else {
                        travelItemRecyclerView.setVisibility(View.VISIBLE);
                        fromDegree = 90f;
                    }
                    expandIv.animate().rotation(fromDegree).setDuration(300).start();
                }
            };
            travelDescLl.setOnClickListener(expandToggle);

            travelItemItem.setBackgroundColor(Color.parseColor("#10DD0000"));
        }

        /**
         * Binds one trip; the main class is taken out of the copy that getTravelClasses hands out,
         * so the trip's own list stays whole.
         */
        void bind(final Trip journey, final int index) {
            // Every view and listener is set on each branch below, because a recycled holder may
            // still show the previous trip's state.
            Log.d("travel", journey.toString());
            travelLabelTv.setText(journey.getTitle());

            // Each date is shown through formatted_date as the date part followed by the HH:mm
            // time part.
            Date departureDate = new Date(journey.getDepartureDate());
            travelDepartureDateTv
                    .setText(context.getString(R.string.formatted_date, dateFormat.format(departureDate),
                            timeFormat.format(departureDate)));

            Date arrivalDate = new Date(journey.getArrivalDate());
            travelArrivalDateTv.setText(context.getString(R.string.formatted_date,
                    dateFormat.format(arrivalDate), timeFormat.format(arrivalDate)));

            travelTripTv.setText(journey.getTripLabel());

            final LinkedList<TravelClass> travelItems = journey.getTravelClasses();

            if (journey.hasClassChoice()) {
                travelDescLl.setOnClickListener(expandToggle);
                // Example: index 2 on a trip with 4 classes shows the third class as main and
                // leaves 3 in the nested list, so the counter reads 3.
                if (selectedIndexes[index] != -1) {
                    travelItemItem.setVisibility(View.VISIBLE);
                    noClassFoundTv.setVisibility(View.GONE);

                    // getTravelClasses hands out a copy, so taking the main class out here leaves
                    // the trip's own list whole for the next bind.
                    final TravelClass travelItem = travelItems.remove(selectedIndexes[index]);
                    travelItemItem.setTravelItem(travelItem);
                    travelItemItem.getContainerLl().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            listener.onTravelClick(travelItem);
                        }
                    });
                } else {
                    // No class matches the requested one, so the message names its value and every
                    // class stays in the nested list.
                    noClassFoundTv
                            .setText(context.getString(R.string.no_class, clazz.getValue()));
                    noClassFoundTv.setVisibility(View.VISIBLE);
                    travelItemItem.setVisibility(View.GONE);
                }

                ((TravelItemAdapter) travelItemRecyclerView.getAdapter()).setItems(travelItems);

                int size = travelItems.size();
                // The counter is hidden when nothing is left, e.g. a trip whose only class is the
                // main one.
                if (size > 0) {
                    coachCountContainer.setVisibility(View.VISIBLE);
                    coachCount
                            .setText(context.getResources()
                                    .getQuantityString(R.plurals.other_class, size, size));
                } else {
                    coachCountContainer.setVisibility(View.GONE);
                }
            } else {
                coachCountContainer.setVisibility(View.GONE);
                travelItemRecyclerView.setVisibility(View.GONE);

                travelItemItem.setVisibility(View.VISIBLE);
                noClassFoundTv.setVisibility(View.GONE);
                // A trip without class choice has to hold at least one class, or remove(0) throws.
                final TravelClass travelItem = travelItems.remove(0);
                travelItemItem.setTravelItem(travelItem);
                travelItemItem.getContainerLl().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        listener.onTravelClick(travelItem);
                    }
                });

                // Replaces the expand toggle set in the constructor, so tapping the description
                // selects the main class. The other branch sets the toggle back.
                travelDescLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        travelItemItem.getContainerLl().performClick();
                    }
                });
            }

            // The header marks the first row of each run of same-agency trips: row 0 always shows
            // it, and row 3 hides it when row 2 has the same agency code. The previous trip also
            // has to have an agency.
            Trip prevTrain = null;
            if (journey.getAgency() != null) {
                if (index > 0) {
                    prevTrain = travels.get(index - 1);
                }
                if (prevTrain != null && prevTrain.getAgency().getCode() == journey.getAgency().getCode()) {
                    travelItemHeader.setVisibility(View.GONE);
                } else {
                    travelItemHeader.setText(journey.getAgency().getLabel());
                    travelItemHeader.setVisibility(View.VISIBLE);
                }
            } else {
                // Hidden so a recycled row does not keep an old label.
                travelItemHeader.setVisibility(View.GONE);
            }
        }
    }
}
