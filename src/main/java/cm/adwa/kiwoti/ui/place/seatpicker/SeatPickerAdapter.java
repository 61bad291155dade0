/*
 * Fills a grid with seat cells from a list of TravelPlace entries and reports taps back to a
 * listener. onCreateViewHolder inflates a cell, the holder binds its views and a click handler,
 * and onBindViewHolder hands bindSeat the seat and its position. The clicked seat is passed on
 * together with the seat given at construction, and the listener decides what happens next.
 */
package cm.adwa.kiwoti.ui.place.seatpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.model2.TravelPlace;

import java.util.List;

class SeatPickerAdapter extends RecyclerView.Adapter<SeatPickerAdapter.SeatPickerHolder> {

    private final Context context;
    private final List<TravelPlace> seats;
    private final TravelPlace selectedSeat;
    private final SeatSelectListener listener;
    private final int groupSize;

    SeatPickerAdapter(Context context, List<TravelPlace> seats, TravelPlace selectedSeat, int groupSize, SeatSelectListener listener) {
        this.context = context;
        this.seats = seats;
        this.selectedSeat = selectedSeat;
        this.listener = listener;
        this.groupSize = groupSize;
    }

    @Override
    public SeatPickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_seat_picker_item, parent, false);
        return new SeatPickerHolder(view);
    }

    @Override
    public void onBindViewHolder(SeatPickerHolder holder, int position) {
        holder.bindSeat(seats.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid rather than failing.
        return seats != null ? seats.size() : 0;
    }

    interface SeatSelectListener {
        void onSeatSelected(TravelPlace seats, TravelPlace selected);
    }


    class SeatPickerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vip_indicator)
        TextView vipIndTv;

        @BindView(R.id.seat_iv)
        ImageView seatIv;

        @BindView(R.id.seat_number_tv)
        TextView seatNumberTv;

        @BindView(R.id.seat_place_container_ll)
        LinearLayout containerLL;

        SeatPickerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            containerLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is being removed or is not yet laid out has a negative adapter
                    // position, so the tap is ignored.
                    if (getAdapterPosition() < 0)
                        return;
                    TravelPlace place = seats.get(getAdapterPosition());
                    if (place == null) return;
                    listener.onSeatSelected(place, selectedSeat);
                }
            });
        }

        void bindSeat(TravelPlace place, int position) {
            // Null entries keep their grid slot but draw nothing, so the remaining seats stay in
            // their columns; visibility is set back to VISIBLE below because holders are reused.
            if (place == null) {
                itemView.setVisibility(View.INVISIBLE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            int color = ContextCompat.getColor(context, place.isSelected() ? R.color.confirmed_color : R.color.pending_color);
            // Any seat whose zone matches the constructor's seat, ignoring case, is drawn in
            // yellow instead of the colour chosen from its selected flag.
            if (place.getZone().equalsIgnoreCase(selectedSeat.getZone())) {
                color = (ContextCompat.getColor(context,R.color.yellow_600));
            }
            String label = place.getZone();
            // Prefix the label with its group number and shade alternate groups
            if (groupSize>0) {
                // With groupSize 4, positions 0 to 3 give group 1 on white, and position 5 gives 5
                // / 4 + 1 = 2, labelled "C2 - " plus the zone on teal.
                int group = (position / groupSize)+1;
                label = "C"+group+" - " +label;
                itemView.setBackgroundColor(ContextCompat.getColor(context, (group%2) ==0 ? R.color.teal_50 : R.color.white));
            }
            seatNumberTv.setText(label);
            seatNumberTv.setTextColor(color);
            seatIv.setColorFilter(color);
        }
    }

}
