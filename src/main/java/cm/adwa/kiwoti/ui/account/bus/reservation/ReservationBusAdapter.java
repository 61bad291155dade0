/*
 * Shows bus tickets in a RecyclerView, one row per ticket with the passenger, a formatted date,
 * the trip between two agencies and the price. The fragment creates the adapter with a context and
 * then passes in lists through setTickets, which redraws every row. Until the first list arrives
 * the list is null and the count is zero. Row ids come from ticket ids, so rows keep their
 * identity across redraws.
 */
package cm.adwa.kiwoti.ui.account.bus.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class ReservationBusAdapter extends RecyclerView.Adapter<ReservationBusAdapter.TicketHolder> {

    /**
     * Holds the caller's list itself, not a copy; it stays null until setTickets is first called.
     */
    private ArrayList<BusTicket> tickets;
    private final Context context;

    ReservationBusAdapter(Context context) {
        this.context = context;
        this.tickets = null;
        // Stable ids expect each ticket id to be unique within a list, because getItemId returns
        // it as the row id.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        if (tickets == null)
            return 0;
        return tickets.size();
    }

    @Override
    public long getItemId(int position) {
        return tickets.get(position).getId();
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        holder.bind(tickets.get(position));
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_reservation_item, parent, false);
        return new TicketHolder(view);
    }

    public void setTickets(ArrayList<BusTicket> tickets) {
        this.tickets = tickets;
        // No diff of the old and new lists is made, so every row is rebound.
        notifyDataSetChanged();
    }

    class TicketHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.passenger_tv)
        DividerTextView passengerTv;
        @BindView(R.id.limit_date_tv)
        DividerTextView limitDateTv;
        @BindView(R.id.trip_tv)
        DividerTextView tripTv;
        @BindView(R.id.amount_tv)
        TextView amountTv;

        TicketHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(BusTicket ticket) {
            passengerTv.setText(ticket.getPersonName());
            DateFormat formatter = SimpleDateFormat.getInstance();
            // The ticket value is read as epoch milliseconds, and the formatter uses the short
            // date and time style of the default locale.
            limitDateTv.setText(formatter.format(new Date(ticket.getServerParsedDate())));

            // Only the departure name is trimmed before joining, so "A " and "B" become "A - B".
            tripTv.setText(ticket.getDepartureAgency()
                    .trim()
                    .concat(" - ")
                    .concat(ticket.getArrivalAgency())
            );
            // The number formatted from getTicketTTC fills the seat_price string resource.
            amountTv.setText(context.getString(R.string.seat_price, Utils.formatNumber(ticket.getTicketTTC())));
        }
    }
}
