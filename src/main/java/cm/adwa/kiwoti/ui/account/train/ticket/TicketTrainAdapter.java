/*
 * Outer list with one row per day label from the presenter's map. Each row owns a
 * TicketItemAdapter for that day's tickets, and all of them share the fragment's action listener.
 * Rows are matched to keys by walking the key set's iteration order, so row order follows the
 * map's order. Each row sorts its tickets by server date before handing them to its inner adapter.
 */
package cm.adwa.kiwoti.ui.account.train.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class TicketTrainAdapter extends RecyclerView.Adapter<TicketTrainAdapter.TicketHolder> {
    private final Context context;
    private HashMap<String, ArrayList<Ticket>> ticketsByDate;
    /**
     * A keySet view of the current map, so it reflects that map's later changes.
     */
    private Set<String> dateKeys;
    private TicketActionListener actions;

    TicketTrainAdapter(Context context, TicketActionListener actionListener) {
        this.context = context;
        ticketsByDate = null;
        this.actions = actionListener;
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.view_ticket_fragment_item, parent, false);
        return new TicketHolder(v);
    }

    public void setTickets(HashMap<String, ArrayList<Ticket>> ticketsByDate) {

        this.ticketsByDate = ticketsByDate;
        // A null map leaves dateKeys null, but getItemCount then returns 0, so keyAt is never
        // reached.
        this.dateKeys = ticketsByDate != null ? ticketsByDate.keySet() : null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ticketsByDate == null ? 0 : ticketsByDate.size();
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        String key = keyAt(position);
        holder.bind(key, ticketsByDate.get(key));
    }

    // Walks the key set up to the given position
    private String keyAt(int pos) {
        // Linear in the position; for position 2 it skips two keys and returns the third.
        Iterator<String> iterator = dateKeys.iterator();
        for (int i = 0; i < pos; i++) {
            iterator.next();
        }
        return iterator.next();
    }

    class TicketHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date_tv)
        TextView dateTv;

        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        TicketHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Each holder creates its inner adapter once; bind only swaps that adapter's list.
            recyclerView.setAdapter(new TicketItemAdapter(context, actions));
        }

        void bind(String date, ArrayList<Ticket> tickets) {
            // Sorts the map's own list in place, ascending by getServerParsedDate; a ticket at
            // 1000 comes before one at 2000.
            Collections.sort(tickets, new Comparator<Ticket>() {
                @Override
                public int compare(Ticket o1, Ticket o2) {
                    return Long.valueOf(o1.getServerParsedDate()).compareTo(o2.getServerParsedDate());
                }
            });
            this.dateTv.setText(date);
            ((TicketItemAdapter) recyclerView.getAdapter()).setTickets(tickets);
        }

    }

    /**
     * Positions reported here are within one day's inner list, so the same position can occur on
     * several days.
     */
    public interface TicketActionListener {
        void onTicketDeselected(int position, String path);

        void onTicketSelected(int position, String path);

        void onDownloadRequired();
    }
}
