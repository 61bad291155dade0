/*
 * Shows one date's tickets in a horizontal list and lets the user mark ticket files for sharing. A
 * long press on the card or its preview selects the ticket when its file is available: it records
 * the position in selectedPositions and reports the path to the listener. When the file is not
 * available, the listener is told a download is needed. Unchecking the box removes the position
 * and reports the deselection. Binding restores the checkbox and background from
 * selectedPositions, because holders are reused for other positions.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.TicketAttachment;
import cm.adwa.kiwoti.custom.view.BusTicketItemView;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TicketScrollAdapter extends RecyclerView.Adapter<TicketScrollAdapter.TicketItemHolder> {
    private List<BusTicket> tickets;
    private final Context context;
    TicketBusAdapter.SelectionListener listener;
    /**
     * Positions within this adapter's list; they are kept across setTickets calls.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();

    TicketScrollAdapter(Context context, TicketBusAdapter.SelectionListener listener) {
        this.context = context;
        tickets = null;
        this.listener = listener;
    }

    void setTickets(List<BusTicket> tickets) {
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tickets != null ? tickets.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull TicketItemHolder ticketItemHolder, int position) {
        Log.d("Tickets: ", new Gson().toJson(tickets));
        // Checked state is stored per position, so a recycled holder shows this position's state.
        ticketItemHolder.checkBox.setOnCheckedChangeListener(null);
        boolean isSelected = selectedPositions.contains(position);
        // The listener is removed first so that this setChecked cannot fire the previous
        // position's deselection callback. bind installs a new listener afterwards.
        ticketItemHolder.checkBox.setChecked(isSelected);
        ticketItemHolder.checkBox.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        ticketItemHolder.rootLayout.setBackgroundColor(Color.parseColor(isSelected ? "#eeeeee" : "#ffffff"));
        // bind captures this position in its listeners, so it must run on every bind.
        ticketItemHolder.bind(tickets.get(position), position);
    }

    @NonNull
    @Override
    public TicketItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.ticket_bus_scroll_item, viewGroup, false);
        return new TicketItemHolder(view);
    }

    class TicketItemHolder extends RecyclerView.ViewHolder {
        private final BusTicketItemView ticketView;
        private ImageView previewImage;
        private CheckBox checkBox;
        private LinearLayout rootLayout;

        TicketItemHolder(@NonNull View itemView) {
            super(itemView);
            // The cast assumes the inflated layout's root is a BusTicketItemView; the child views
            // are looked up once per holder.
            ticketView = (BusTicketItemView) itemView;
            checkBox = ticketView.findViewById(R.id.checkedTicketSelected);
            previewImage = ticketView.findViewById(R.id.preview_iv);
            rootLayout = ticketView.findViewById(R.id.layout_root);
        }

        void bind(BusTicket ticket, int position) {
            ticketView.bindTicket(ticket);
            // Selection requires the ticket file on the device. The path passed on is the
            // attachment's path, which the fragment uses as its key.
            previewImage.setOnLongClickListener(v -> {
                TicketAttachment attachment = ticketView.getAttachment();
                if (attachment.isFileAvailable()) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    // Recorded here as well so that the selected look survives scrolling away and
                    // back.
                    selectedPositions.add(position);
                    listener.onTicketSelected(position, attachment.getPath());
                    rootLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
                } else {
                    listener.onDownloadRequired();
                }
                // Returning true consumes the long press.
                return true;
            });

            // The same selection as the preview's long press, for presses elsewhere on the card.
            itemView.setOnLongClickListener(v -> {
                TicketAttachment attachment = ticketView.getAttachment();
                if (attachment.isFileAvailable()) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    selectedPositions.add(position);
                    listener.onTicketSelected(position, attachment.getPath());
                    rootLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
                } else {
                    listener.onDownloadRequired();
                }
                return true;
            });

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only unchecking acts here. The long press checks the box itself after recording
                // the selection, so the checked event it fires needs no work.
                if (!isChecked) {
                    selectedPositions.remove(position);
                    listener.onTicketDeselected(position, ticketView.getAttachment().getPath());
                    checkBox.setVisibility(View.INVISIBLE);
                    rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            });
        }
    }
}
