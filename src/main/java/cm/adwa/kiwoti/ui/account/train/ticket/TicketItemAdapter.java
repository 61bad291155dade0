/*
 * Shows one day's tickets and lets the user select those whose file is on the device. A long press
 * on either the preview image or the whole item marks the position in selectedPositions, tints the
 * row grey, shows the checkbox and reports the file path to the shared TicketActionListener.
 * Unchecking the box reverses all of that and reports a deselection. If the file is absent, the
 * long press only asks the listener to prompt a download.
 */
package cm.adwa.kiwoti.ui.account.train.ticket;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.TicketAttachment;
import cm.adwa.kiwoti.custom.view.TicketItemView;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TicketItemAdapter extends RecyclerView.Adapter<TicketItemAdapter.TicketItemHolder> {
    private final Context context;
    private List<Ticket> tickets;
    private TicketTrainAdapter.TicketActionListener actions;
    /**
     * Holds adapter positions, not ticket identities. onBindViewHolder redraws checkbox and
     * background from this set, so a recycled holder shows the state of its new position.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();

    TicketItemAdapter(Context context, TicketTrainAdapter.TicketActionListener actionListener) {
        this.context = context;
        // Stays null until setTickets is called; getItemCount reports 0 meanwhile, so no bind
        // happens.
        tickets = null;
        this.actions = actionListener;

    }

    @Override
    public int getItemCount() {
        return tickets != null ? tickets.size() : 0;
    }

    @Override
    public void onBindViewHolder(final TicketItemHolder holder, final int position) {
        // Checked state is stored per position, so a recycled holder shows this position's state.
        holder.checkBox.setOnCheckedChangeListener(null);
        boolean isSelected = selectedPositions.contains(position);
        // The previous listener was removed just above. Without that, setChecked(false) would fire
        // the old binding's handler and deselect a different position.
        holder.checkBox.setChecked(isSelected);
        holder.checkBox.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        // Grey marks a selected item and white an unselected one. These are the same colours the
        // long-press and uncheck handlers apply.
        holder.rootView.setBackgroundColor(Color.parseColor(isSelected ? "#eeeeee" : "#ffffff"));
        // bind attaches fresh listeners only after the checked state is set, so that state change
        // does not trigger them.
        holder.bind(position, tickets.get(position));
    }


    @Override
    public TicketItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.ticket_scroll_item, parent, false);
        return new TicketItemHolder(v);
    }

    /**
     * Keeps the given list itself and redraws every item. TicketTrainAdapter sorts this list in
     * place before passing it.
     */
    void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    class TicketItemHolder extends RecyclerView.ViewHolder {
        private final TicketItemView ticketView;
        private CheckBox checkBox;
        private ImageView previewImage;
        private LinearLayout rootView;

        TicketItemHolder(View itemView) {
            super(itemView);
            // The inflated layout root must be a TicketItemView, and the three ids must exist
            // inside it, or the cast or the later calls fail.
            ticketView = (TicketItemView) itemView;
            checkBox = ticketView.findViewById(R.id.checkedTicketSelected);
            previewImage = ticketView.findViewById(R.id.preview_iv);
            rootView = ticketView.findViewById(R.id.ticket_root_view);
        }

        /**
         * The position captured by the listeners below is the one current at bind time.
         */
        void bind(final int position, Ticket ticket) {
            this.ticketView.bindTicket(ticket);
            previewImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TicketAttachment ticketAttachment = ticketView.getAttachment();
                    // Only tickets whose attachment file is available can be selected. Otherwise
                    // the listener is asked to prompt a download.
                    if (ticketAttachment.isFileAvailable()) {
                        checkBox.setChecked(true);
                        checkBox.setVisibility(View.VISIBLE);
                        rootView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        selectedPositions.add(position);
                        // The fragment keys its selection by this path.
                        actions.onTicketSelected(position, ticketAttachment.getPath());
                    } else {
                        actions.onDownloadRequired();
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
            // Same handling as the preview image, so a long press anywhere on the item selects it.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    TicketAttachment ticketAttachment = ticketView.getAttachment();
                    if (ticketAttachment.isFileAvailable()) {
                        checkBox.setChecked(true);
                        checkBox.setVisibility(View.VISIBLE);
                        rootView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        selectedPositions.add(position);
                        actions.onTicketSelected(position, ticketAttachment.getPath());
                    } else {
                        actions.onDownloadRequired();
                    }
                    return true;
                }
            });
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only unchecking acts here. Checking is done by the long-press handlers,
                    // which already did the work; their setChecked(true) reaches this listener and
                    // is ignored.
                    if (!isChecked) {
                        selectedPositions.remove(position);
                        actions.onTicketDeselected(position, ticketView.getAttachment().getPath());
                        checkBox.setVisibility(View.INVISIBLE);
                        rootView.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }
            });

        }
    }
}
