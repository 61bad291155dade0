/*
 * Shows recent stations followed by all stations as one RecyclerView list, with a header on the
 * first row of each section and the matched part of each label tinted. updateStations copies both
 * lists and stores the query, emptying the recent list whenever the query is non-empty, then
 * redraws every row. getStationAt maps each flat position onto one of the two lists. Row taps are
 * resolved back to a Station at tap time and passed to the StationClickListener.
 */
package cm.adwa.kiwoti.ui.main.train.garepicker;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationHolder> {

    private final StationClickListener listener;
    /**
     * Both lists are adapter-owned copies set by updateStations; before the first update they are
     * null and getItemCount returns 0.
     */
    private List<Station> recentStations;
    private List<Station> allStations;
    private String query;

    StationAdapter(StationClickListener listener) {
        this.listener = listener;
        query = "";
        // Stable ids come from Station ids; recent rows use the complemented id so a station listed
        // in both lists keeps distinct ids.
        setHasStableIds(true);
    }

    // Recent stations come first, followed by all stations
    private Station getStationAt(int position) {
        // Positions below recentStations.size() index the recent list, and later positions
        // subtract that size to index allStations. For example, with 3 recents, position 5 reads
        // allStations.get(2).
        Station station;
        if (recentStations != null && recentStations.size() > position && recentStations.get(position) != null) {
            station = recentStations.get(position);
        } else {
            position = recentStations != null ? position - recentStations.size() : position;
            station = allStations.get(position);
        }
        return station;
    }

    @Override
    public StationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context cx = parent.getContext();
        View v = LayoutInflater.from(cx).inflate(R.layout.view_station_list_item, parent, false);
        return new StationHolder(v);
    }

    @Override
    public void onBindViewHolder(StationHolder holder, int position) {
        holder.bind(getStationAt(position), position);
    }

    /**
     * The lists are copied so later changes to the caller's lists cannot alter what the adapter
     * shows; a null list becomes empty.
     */
    void updateStations(List<Station> recents, List<Station> allStations, String query) {

        if (recents == null)
            this.recentStations = new ArrayList<>();
        else this.recentStations = new ArrayList<>(recents);

        if (allStations == null)
            this.allStations = new ArrayList<>();
        else this.allStations = new ArrayList<>(allStations);

        this.query = query;

        // With a query only the filtered full list is shown, so row 0 gets the all-stations
        // header.
        if (!Utils.isEmpty(query))
            this.recentStations = new ArrayList<>();

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of both sections, e.g. 3 recents plus 10 stations gives 13
        // rows.
        int size = allStations != null ? allStations.size() : 0;
        return size + (recentStations != null ? recentStations.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        long id = getStationAt(position).getId();
        // For station id 5, the recent row reports ~5 = -6 while its row in the full list reports
        // 5.
        return recentStations != null && position < recentStations.size() ? ~id : id;
    }

    interface StationClickListener {
        void onStationClicked(Station station);
    }

    /**
     * Being an inner class, the holder reads the adapter's current recentStations and query
     * directly in bind and in clicks.
     */
    class StationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_tv)
        TextView headerTv;
        @BindView(R.id.text)
        TextView text;


        StationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the data is pending layout or the row is
                    // being removed; a tap then is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    // The station is looked up when tapped, not when bound, so it matches the data
                    // shown after the latest update.
                    listener.onStationClicked(getOuter().getStationAt(position));
                }
            });
        }

        void bind(Station entry, int position) {
            // With recents, the recent header goes on row 0 and the all-stations header on the row
            // at recentStations.size(); for example, 3 recents puts headers on rows 0 and 3. Every
            // other row hides the header explicitly, because recycled holders may still show one.
            if (recentStations != null && recentStations.size() > 0) {
                if (position == 0) {
                    headerTv.setVisibility(View.VISIBLE);
                    headerTv.setText(R.string.recent_station);
                } else if (position == recentStations.size()) {
                    headerTv.setVisibility(View.VISIBLE);
                    headerTv.setText(R.string.all_stations);
                } else {
                    headerTv.setVisibility(View.GONE);
                }
            } else {
                if (position == 0) {
                    headerTv.setVisibility(View.VISIBLE);
                    headerTv.setText(R.string.all_stations);
                } else {
                    headerTv.setVisibility(View.GONE);
                }
            }

            final String label = entry.getLabel();
            Spannable spannable = new SpannableString(label);
            if (query != null) {
                // Matching is case-insensitive and tints only the first hit: label "Central" with
                // query "TR" gives start 2 and tints characters 2 to 3. The length check stops an
                // empty query, for which indexOf returns 0, from adding an empty span.
                int start = label.toLowerCase().indexOf(query.toLowerCase());
                if (start != -1 && query.length() != 0)
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent)),
                            start, start + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setText(spannable);
        }

        final StationAdapter getOuter() {
            return StationAdapter.this;
        }
    }
}
