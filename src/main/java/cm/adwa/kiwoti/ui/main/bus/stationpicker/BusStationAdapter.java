/*
 * Shows bus stations as one scrolling list, recent stations first and then all stations, with a
 * header on the first row of each part and the query highlighted in each label. setStations copies
 * the given lists, drops the recent ones whenever a query is set, and redraws everything. A tap
 * maps the adapter position back to a station and passes it to the OnStationClickListener.
 */
package cm.adwa.kiwoti.ui.main.bus.stationpicker;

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
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class BusStationAdapter extends RecyclerView.Adapter<BusStationAdapter.BusStationHolder> {
    private List<BusStation> allStations;
    private List<BusStation> recentStations;
    private final OnStationClickListener listener;
    /**
     * Kept for highlighting in bindStation; it starts as "" and takes whatever setStations
     * receives.
     */
    private String query;

    BusStationAdapter(OnStationClickListener onStationClickListener) {
        this.listener = onStationClickListener;
        query = "";
        // Stable ids come from station ids; recent rows use the complemented id so a station listed
        // in both parts keeps distinct ids.
        setHasStableIds(true);
    }

    @Override
    public BusStationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_station_list_item, parent, false);
        return new BusStationHolder(v);
    }

    @Override
    public void onBindViewHolder(BusStationHolder holder, int position) {
        final BusStation busStation = getStation(position);
        holder.bindStation(busStation, position);
    }

    // Recent stations come first, followed by all stations
    private BusStation getStation(int position) {
        List<BusStation> openRoutes;
        // A position past the recent list falls into allStations, offset by the recent count; with
        // 2 recents, position 3 reads allStations index 1.
        if (recentStations == null || recentStations.size() <= position || recentStations.get(position) == null) {
            openRoutes = allStations;
            position -= (recentStations == null ? 0 : recentStations.size());
        } else
            openRoutes = recentStations;
        return openRoutes.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so the count is safe before setStations is first called.
        int size = allStations != null ? allStations.size() : 0;
        size += recentStations != null ? recentStations.size() : 0;
        return size;
    }

    @Override
    public long getItemId(int position) {
        long id = getStation(position).getId();
        // For a station with id 5, its recent row reports ~5, which is -6, and its row in the full
        // list reports 5.
        return recentStations != null && position < recentStations.size() ? ~id : id;
    }

    /**
     * Both lists are copied and a null becomes an empty list, so changes to the caller's lists
     * never reach the adapter.
     */
    void setStations(List<BusStation> recentStations, List<BusStation> allStations, String query) {
        if (recentStations == null)
            this.recentStations = new ArrayList<>();
        else this.recentStations = new ArrayList<>(recentStations);

        if (allStations == null)
            this.allStations = new ArrayList<>();
        else this.allStations = new ArrayList<>(allStations);

        this.query = query;

        // A non-empty query empties the recent part, so a search shows only the matching stations.
        if (!Utils.isEmpty(query))
            this.recentStations = new ArrayList<>();

        notifyDataSetChanged();
    }

    class BusStationHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_tv)
        TextView headerTv;

        @BindView(R.id.text)
        TextView text;

        BusStationHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION arrives while the row is being removed or awaits layout, and a
                    // tap then is ignored.
                    if (position != RecyclerView.NO_POSITION)
                        listener.onStationClick(getStation(position));
                }
            });
        }

        void bindStation(final BusStation busStation, int position) {
            // With 3 recents, row 0 gets the recent header, row 3 gets the all-stations header and
            // every other row hides it; with no recents only row 0 shows the all-stations header.
            if (recentStations != null && recentStations.size() > 0)
                if (position == 0) {
                    headerTv.setVisibility(View.VISIBLE);
                    headerTv.setText(R.string.recent_station);
                } else if (position == recentStations.size()) {
                    headerTv.setVisibility(View.VISIBLE);
                    headerTv.setText(R.string.all_stations);
                } else headerTv.setVisibility(View.GONE);
            else if (position == 0) {
                headerTv.setVisibility(View.VISIBLE);
                headerTv.setText(R.string.all_stations);
            } else headerTv.setVisibility(View.GONE);

            // Rows read as "Label (Town)".
            String itemText = busStation.getLabel().concat(" (").concat(busStation.getTown().concat(")"));

            SpannableString spannableString = new SpannableString(itemText);

            if (query != null) {
                // Only the first match is coloured, found case-insensitively and as long as the
                // query; an empty query or no match leaves the text plain.
                int highlightStart = itemText.toLowerCase().indexOf(query.toLowerCase());
                if (highlightStart != -1 && query.length() != 0)
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent)),
                            highlightStart,
                            highlightStart + query.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            text.setText(spannableString);
        }
    }

    interface OnStationClickListener {
        void onStationClick(BusStation station);
    }
}
