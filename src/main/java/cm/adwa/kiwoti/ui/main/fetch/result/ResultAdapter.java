/*
 * Renders one row per ticket with the passenger name, a go section and a return section; each
 * section shows either a download button with a spinner or a view button. Rows read the downloaded
 * flags and paths of TicketData, so the presenter changes those objects in place and then calls
 * updateItem to redraw. Taps are passed to the TicketListener, which the activity implements.
 * Download taps start a fetch, and view taps open a local file path.
 */
package cm.adwa.kiwoti.ui.main.fetch.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.TicketData;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    private ArrayList<TicketData> tickets;

    private Context context;

    private TicketListener listener;


    public ResultAdapter(Context context, ArrayList<TicketData> tickets, TicketListener listener){
        this.context = context;
        this.tickets = tickets;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.result_ticket_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list, as when the activity's JSON extra is absent, yields an empty list instead
        // of a crash.
        return tickets != null ?  tickets.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(tickets.get(position), position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateItem(TicketData data, int position){
        // The TicketData is passed as a change payload, then the whole list is redrawn, so every
        // visible row rebinds from its current flags.
        notifyItemChanged(position, data);
        notifyDataSetChanged();
        Log.d("notifyChanged", new Gson().toJson(data));
    }

    /**
     * Used after a failed download and redraws the same way as a success; bind then restores the
     * download button because the downloaded flag is still false.
     */
    public void refreshItem(TicketData data, int position){
        updateItem(data, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.passenger_name_tv)
        TextView passenger_name_tv;

        @BindView(R.id.go_download_container)
        RelativeLayout go_download_container;

        @BindView(R.id.back_download_container)
        RelativeLayout back_download_container;

        @BindView(R.id.download_go_ticket)
        ImageButton download_go_ticket;

        @BindView(R.id.go_loader)
        ProgressBar go_loader;

        @BindView(R.id.download_return_ticket)
        ImageButton download_return_ticket;

        @BindView(R.id.return_loader)
        ProgressBar return_loader;

        @BindView(R.id.back_inner_download)
        RelativeLayout back_inner_download;

        @BindView(R.id.go_ticket_view_btn)
        Button go_ticket_view_btn;

        @BindView(R.id.back_ticket_view_btn)
        Button back_ticket_view_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Each visibility is set for both flag values because holders are recycled, and a row must
         * not keep the buttons of the ticket it showed before.
         */
        public void bind(TicketData data, int position){
            Log.d("onBind", new Gson().toJson(data));
            passenger_name_tv.setText(data.getTicket_owner());

            if(data.isGoDownloaded()){
                go_download_container.setVisibility(View.GONE);
                go_ticket_view_btn.setVisibility(View.VISIBLE);
            }

            if(data.isGoDownloaded() == false){
                go_download_container.setVisibility(View.VISIBLE);
                go_ticket_view_btn.setVisibility(View.GONE);
                download_go_ticket.setVisibility(View.VISIBLE);
                go_loader.setVisibility(View.GONE);
            }

            if(data.isReturnDownloaded()){
                back_inner_download.setVisibility(View.GONE);
                back_ticket_view_btn.setVisibility(View.VISIBLE);
            }

            if(data.isReturnDownloaded() == false){
                back_inner_download.setVisibility(View.VISIBLE);
                back_ticket_view_btn.setVisibility(View.GONE);
                download_return_ticket.setVisibility(View.VISIBLE);
                return_loader.setVisibility(View.GONE);
            }

            // A ticket with no return link hides the whole return section; any other ticket
            // shows it again.
            if(TextUtils.isEmpty(data.getTicket_return_link())){
                back_download_container.setVisibility(View.GONE);
            } else {
                back_download_container.setVisibility(View.VISIBLE);
            }

            // INVISIBLE keeps the button's space in the layout while the spinner shows; both stay
            // this way until updateItem or refreshItem rebinds the row.
            download_go_ticket.setOnClickListener(v -> {
                listener.onGoTicketClicked(data, position);
                download_go_ticket.setVisibility(View.INVISIBLE);
                go_loader.setVisibility(View.VISIBLE);
            });


            download_return_ticket.setOnClickListener(v -> {
                listener.onReturnTicketClicked(data, position);
                download_return_ticket.setVisibility(View.INVISIBLE);
                return_loader.setVisibility(View.VISIBLE);
            });


            // The path is read at click time, from the TicketData the presenter filled in after
            // the download.
            go_ticket_view_btn.setOnClickListener(v -> listener.openTicket(data.getLocal_go_ticket_path()));

            back_ticket_view_btn.setOnClickListener(v -> listener.openTicket(data.getLocal_return_ticket_path()));
        }
    }

    /**
     * Implemented by ResultActivity; position is the adapter position captured when the row was
     * bound.
     */
    public interface TicketListener {
        void onGoTicketClicked(TicketData data, int position);
        void onReturnTicketClicked(TicketData data, int position);

        void openTicket(String path);
    }
}
