/*
 * Shows one vertical row per date key, and each row holds a horizontal list of that date's
 * tickets. setTickets stores the grouped map and its key view, and getItemCount counts the keys.
 * Binding walks the key set to find the key at a position, then hands that key's tickets to the
 * row. Each row builds its own TicketScrollAdapter with the same SelectionListener, so selection
 * events from every row reach one listener.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

class TicketBusAdapter extends RecyclerView.Adapter<TicketBusAdapter.TicketHolder> {
    private HashMap<String, ArrayList<BusTicket>> ticketsByDate;
    private Set<String> dateKeys;
    private final Context context;
    private SelectionListener listener;

    TicketBusAdapter(Context context, SelectionListener listener) {
        this.context = context;
        ticketsByDate = null;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TicketHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
             .inflate(R.layout.view_ticket_bus_fragment_item, viewGroup, false);
        return new TicketHolder(view);
    }

    public void setTickets(HashMap<String, ArrayList<BusTicket>> ticketsByDate) {
        this.ticketsByDate = ticketsByDate;
        // The key set is a live view of the map, so row order follows the map's iteration order.
        // With the LinkedHashMap built by the presenter, that is the order in which dates were
        // first seen.
        dateKeys = ticketsByDate != null ? ticketsByDate.keySet() : null;
        notifyDataSetChanged();
    }

    /**
     * Scans the key set in order: position 2 returns the third key, and a position past the end
     * leaves key null.
     */
    private String getDateKey(int position) {
        String key = null;
        int i = 0;
        for (String k : dateKeys) {
            if (i == position) {
                key = k;
                break;
            }
            i++;
        }
        return key;
    }

    @Override
    public int getItemCount() {
        // A null map, as before the first setTickets call, shows no rows.
        return ticketsByDate == null ? 0 : ticketsByDate.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TicketHolder ticketHolder, int i) {
        String key = getDateKey(i);
        ArrayList<BusTicket> tickets = ticketsByDate.get(key);
        ticketHolder.bind(key, tickets);
    }

    class TicketHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        TicketHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(TicketHolder.this, itemView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context,
                    RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(new TicketScrollAdapter(context, listener));
        }

        void bind(String date, ArrayList<BusTicket> tickets) {
            // Sorts the given list in place, oldest server date first, before handing it to the
            // inner adapter.
            Collections.sort(tickets, (t1, t2) -> Long.valueOf(t1.getServerParsedDate()).compareTo(t2.getServerParsedDate()));
            dateTv.setText(date);
            ((TicketScrollAdapter) recyclerView.getAdapter()).setTickets(tickets);
        }
    }

    /**
     * path is the ticket file's path, and adapterPosition is the index within one date row only.
     */
    public interface SelectionListener {
        void onTicketSelected(int adapterPosition, String path);
        void onDownloadRequired();
        void onTicketDeselected(int adapterPosition, String path);
    }
}
