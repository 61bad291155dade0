/*
 * Shows tickets in a RecyclerView, using each ticket's id as a stable item id. setTickets replaces
 * the list and redraws it. TicketHolder.bind fills each row with the passenger name, the formatted
 * limit date, the trip as departure and arrival agencies, and the formatted amount.
 */
package cm.adwa.kiwoti.ui.account.train.reservation;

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
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Displays a list of tickets
 */
class ReservationTrainAdapter extends RecyclerView.Adapter<ReservationTrainAdapter.TicketHolder> {
    private final Context context;
    private ArrayList<Ticket> tickets;

    class TicketHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.passenger_tv) DividerTextView passengerTv;
        @BindView(R.id.limit_date_tv) DividerTextView limitDateTv;
        @BindView(R.id.trip_tv) DividerTextView tripTv;
        @BindView(R.id.amount_tv) TextView amountTv;

        TicketHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(Ticket ticket) {
            passengerTv.setText(ticket.getPersonName());
            // The value from getServerParsedDate is used as milliseconds since the epoch, as
            // Date(long) expects.
            Date limitDate = new Date(ticket.getServerParsedDate());
            limitDateTv.setText(SimpleDateFormat.getInstance().format(limitDate));
            // Only the departure agency is trimmed before " - " and the arrival agency are
            // appended.
            tripTv.setText(ticket.getDepartureAgency().trim().concat(" - ").concat(ticket.getArrivalAgency()));
            amountTv.setText(context.getString(R.string.seat_price, Utils.formatNumber(ticket.getTicketTTC())));
        }
    }

    ReservationTrainAdapter(Context context) {
        this.context = context;
        tickets = null;
        // Stable ids let RecyclerView match rows across notifyDataSetChanged calls, so getItemId
        // must give each ticket a distinct id that does not change.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return tickets == null ? 0 : tickets.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView asks only for positions below getItemCount, so the list is non-null
        // whenever this runs.
        return tickets.get(position).getId();
    }

    @Override
    public void onBindViewHolder(TicketHolder ticketHolder, int position) {
        ticketHolder.bind(tickets.get(position));
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup vg, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_reservation_item, vg, false);
        return new TicketHolder(view);
    }

    /**
     * Set the tickets into adapter and refresh the list.
     *
     * @param tickets a list of tickets
     */
    public void setTickets(ArrayList<Ticket> tickets) {
        this.tickets = tickets;
        // Redraws all rows; because ids are stable, views for the same ticket id can be reused.
        notifyDataSetChanged();
    }
}
