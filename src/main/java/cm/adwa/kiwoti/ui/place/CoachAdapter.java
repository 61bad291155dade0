/*
 * Shows each CoachORM as a row labelled with its getImma() value and lets the user pick one. The
 * row whose getImma() matches the place's car name, ignoring case, is disabled. A click reports
 * that coach's getImma() to the CoachSelectListener and stores the row in selectedPosition. It
 * then rebinds every row, so only that row's radio button is left checked.
 */
package cm.adwa.kiwoti.ui.place;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.network.orm.CoachORM;
import cm.adwa.kiwoti.model2.TravelPlace;

import java.util.ArrayList;

public class CoachAdapter extends RecyclerView.Adapter<CoachAdapter.CoachViewHolder> {

    private TravelPlace place;
    private Context context;
    private CoachSelectListener listener;
    private ArrayList<CoachORM> coaches;
    /**
     * Index of the chosen row, or -1 before any click, so no radio button starts checked.
     */
    private int selectedPosition = -1;

    public CoachAdapter(TravelPlace place, ArrayList<CoachORM> coaches, Context context, CoachSelectListener listener) {
        this.place = place;
        this.context = context;
        this.listener = listener;
        this.coaches = coaches;
    }

    @Override
    public int getItemCount() {
        // A null coach list shows as an empty list rather than throwing.
        return coaches != null ? coaches.size() : 0;
    }


    @Override
    public void onBindViewHolder(CoachViewHolder holder, int position) {
        // The coach the place is already in is greyed out and cannot be picked
        if(coaches.get(position).getImma().equalsIgnoreCase(place.getCarName())){
            // These settings are undone for other rows, so a recycled holder does not stay grey.
            holder.itemView.setEnabled(false);
            holder.itemView.setBackground(new ColorDrawable(Color.parseColor("#cccccc")));
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.itemView.setAlpha((float) 0.1);
        } else {
            holder.itemView.setEnabled(true);
            holder.itemView.setBackground(holder.defaultBackground);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.itemView.setAlpha(1f);
        }
        holder.bind(coaches.get(position));
        // The checked state comes only from selectedPosition, so a recycled holder never keeps a
        // check from the row it showed before.
        holder.checkBox.setChecked(selectedPosition == position);
        holder.itemView.setOnClickListener(view -> {
            listener.onCoachSelected(coaches.get(position).getImma());
            // Checking the button here gives feedback before the rebind below, which repeats the
            // same state through selectedPosition.
            holder.checkBox.setChecked(true);
            selectedPosition = position;
            // Rebinding all rows is what clears the check on the previously chosen row. For
            // example, choosing row 3 after row 1 leaves only row 3 matching selectedPosition.
            notifyDataSetChanged();
        });
    }

    @Override
    public CoachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_row_item, parent, false);
        return new CoachViewHolder(view);
    }

    public interface CoachSelectListener {
        void onCoachSelected(String coachName);
    }

    public class CoachViewHolder extends RecyclerView.ViewHolder {
        TextView carLabel;
        RadioButton checkBox;
        /**
         * Captured in the constructor before any greying, so onBindViewHolder can restore an
         * enabled row's original background.
         */
        Drawable defaultBackground;
        public CoachViewHolder(View itemView) {
            super(itemView);
            defaultBackground = itemView.getBackground();
            carLabel = itemView.findViewById(R.id.carLabel);
            checkBox = itemView.findViewById(R.id.checkBox);
        }

        public void bind(CoachORM coachORM) {
            carLabel.setText(coachORM.getImma());
        }
    }


}
