/*
 * Shows one PlaceItemView row per TravelPlace and turns each row's edit, seat, reduction, promo
 * and value-change clicks into PlaceActionListener calls. Each call carries the item and its
 * adapter position read at click time. The list is held by reference, so setPlaceDetails and
 * resetPlace change the caller's TravelPlace objects in place. The caller must then notify the
 * adapter before the row redraws. isTrain is fixed at construction and passed to every bindSeat
 * call.
 */
package cm.adwa.kiwoti.ui.place;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.PlaceItemView;
import cm.adwa.kiwoti.model2.TravelPlace;

import java.util.List;

class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceHolder> {
    private final Context context;
    private final PlaceActionListener listener;
    private final boolean isTrain;
    /**
     * The same list object the constructor received, not a copy. getItems returns it as well.
     */
    private List<TravelPlace> items;

    class PlaceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.seat_view)
        PlaceItemView placeItemView;

        PlaceHolder(View itemView) {
            super(itemView);
            // placeItemView must be bound before the listeners below are set on it. The handlers
            // read the position when clicked rather than when bound, so they follow the row if it
            // moves.
            ButterKnife.bind(this, itemView);

            placeItemView.setOnEditIvClickListener(v -> {
                // getAdapterPosition() can be negative while the row is being removed or laid out; the click is
                // dropped then, since items.get would throw.
                if (getAdapterPosition()< 0) return;
                listener.onEditPlace(items.get(getAdapterPosition()), getAdapterPosition());
            });
            placeItemView.setOnSeatEditIvClickListener(v -> {
                if (getAdapterPosition() < 0) return;
                listener.onSeatEdit(items.get(getAdapterPosition()), getAdapterPosition());
            });
            placeItemView.setOnReductionEditClickListener(v -> {
                Log.e("PlaceAdapter" ,"setOnReductionEditClickListener " + getAdapterPosition());

                if (getAdapterPosition() < 0) return;
                listener.onReductionEdit(items.get(getAdapterPosition()), getAdapterPosition());
            });

            placeItemView.setOnPromoEditClickListener(v -> {
                Log.e("PlaceAdapter" ,"setOnPromoEditClickListener " + getAdapterPosition());
                // Remember which item view opened the promo editor
                PlacePresenter.cardView = placeItemView;
                if (getAdapterPosition() < 0) return;
                Log.e("PlaceAdapter place " , items.get(getAdapterPosition()).toString());
                listener.onPromoEdit(items.get(getAdapterPosition()), getAdapterPosition());
            });

            // Like the other handlers, a click while the position is negative is dropped.
            placeItemView.setOnChangeVlcClickListener(v -> {
                if (getAdapterPosition() < 0) return;
                listener.onChangeVlc(items.get(getAdapterPosition()), getAdapterPosition());
            });
        }

        public void bind(TravelPlace travelPlace) {
           Log.d("firstTravel", travelPlace.toString());
            // Every row gets the same isTrain value.
            placeItemView.bindSeat(travelPlace, isTrain);
        }
    }

    PlaceAdapter(Context context, PlaceActionListener listener, List<TravelPlace> items, boolean isTrain) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.isTrain = isTrain;
    }


    public List<TravelPlace> getItems() {
        return items;
    }


    @Override
    public void onBindViewHolder(@NonNull PlaceHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public PlaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_seat_item, parent, false);
        return new PlaceHolder(mView);
    }

    /**
     * Copies the given place's zone into the stored item's seat number. The position must be a
     * valid index, and nothing redraws until the caller notifies a change.
     */
    public void setPlaceDetails(TravelPlace place, int position) {
        items.get(position).setSeatNumber(place.getZone());
    }

    /**
     * Gives the stored item the given place's car name as its car label and sets its seat number
     * to an empty string. As with setPlaceDetails, redrawing is left to the caller.
     */
    public void resetPlace(TravelPlace place, int position) {
        TravelPlace mPlace = items.get(position);
        mPlace.setCarLabel(place.getCarName());
        mPlace.setSeatNumber("");
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    /**
     * Implemented by PlaceFragment. The position passed here is what the fragment later uses to
     * find and redraw the same row.
     */
    interface PlaceActionListener {
        void onEditPlace(TravelPlace place, int position);

        void onPromoEdit(TravelPlace place, int position);

        void onChangeVlc(TravelPlace place, int position);

        void onReductionEdit(TravelPlace place, int position);

        void onSeatEdit(TravelPlace place, int position);
    }

    public TravelPlace getItem(int position) {
        return items.get(position);
    }
}
