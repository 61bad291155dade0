package cm.adwa.kiwoti.ui.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.TravelItemView;
import cm.adwa.kiwoti.model2.TravelClass;

import java.util.List;

/**
 * <h1>TravelItemAdapter</h1>
 * <p>Adapter Class for {@link RecyclerView} used for displaying {@link TravelClass}
 * objects and their respective options
 *
 */
class TravelItemAdapter extends RecyclerView.Adapter<TravelItemAdapter.TravelItemHolder> {

    private List<TravelClass> items;

    private final Context context;

    private final ItemClickListener listener;

    /**
     * Constructor for {@link TravelItemAdapter}
     * @param context will be used for accessing resources and displaying information
     * @param listener will handle the clicks on the {@link RecyclerView} items
     */
    TravelItemAdapter(Context context, ItemClickListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * Setter method for {@link #items}
     * @param items to be displayed by this adapter
     */
    void setItems(List<TravelClass> items) {
        // An identical list reference is skipped so the same list passed again causes no full
        // rebind.
        if (this.items==items)
            return;
        this.items = items;
        // A full refresh is used because the old and new lists are not compared item by item.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is first
        // called.
        return items==null?0:items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TravelItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public TravelItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot stays false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.view_travel_item_item, parent,false);
        return new TravelItemHolder(v);
    }

    /**
     * Interface definition by click events on the {@link TravelItemHolder#travelItemItem}
     *
     */
    interface ItemClickListener{

        /**
         * Method called when {@link android.view.View.OnClickListener#onClick(View)}
         * is called for the {@link TravelItemHolder#travelItemItem}
         * @param item the {@link TravelClass} object that is clicked
         */
        void onItemClick(TravelClass item);
    }


    /**
     * ViewHolder Class for reducing the number of times {@link View#findViewById(int)}
     * function is called
     * <p>{@link ButterKnife#bind(Object, View)} is used for binding
     * the views in this ViewHolder
     */
    class TravelItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.travel_item_item)
        TravelItemView travelItemItem;

        /**
         * Constructor for TravelItemHolder
         *
         * @param itemView from which the view to be binded
         */
        TravelItemHolder(@NonNull View itemView) {
            super(itemView);

            // The binding has to happen before the listener is attached below, since
            // travelItemItem is null until ButterKnife fills it.
            ButterKnife.bind(this,itemView);


            travelItemItem.getContainerLl().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks can arrive while the holder is detached or its adapter position is
                    // being recomputed, when the position is negative; the return keeps items.get
                    // from throwing.
                    if (getAdapterPosition()<0)return;
                    // The item is looked up again at click time, not captured at construction,
                    // because a holder is recycled across positions and its constructor runs only
                    // once.
                    listener.onItemClick(items.get(getAdapterPosition()));
                }
            });

        }


        /**
         * Binds the data to the {@link #travelItemItem}
         * @param travelClass {@link TravelClass} object to be displayed
         */
        void bind(TravelClass travelClass){
            travelItemItem.setTravelItem(travelClass);
        }

    }
}
