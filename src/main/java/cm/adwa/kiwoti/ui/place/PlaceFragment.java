/*
 * Hosts the list of TravelPlace rows for one leg of a trip and forwards each row action to the
 * host activity as a PlaceFragmentListener call tagged with isDeparture. newInstance packs the
 * inputs into the arguments Bundle, onCreate reads them back, and onViewCreated builds the adapter
 * over the places list. The host pushes edits back through updatePlace and resetPlace, which
 * change the adapter's item and redraw that one row. Both return without effect while the view is
 * destroyed.
 */
package cm.adwa.kiwoti.ui.place;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;

import java.util.LinkedList;

public class PlaceFragment extends BaseFragment implements PlaceAdapter.PlaceActionListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * The attached host, set in onAttach and nulled in onDetach. Row callbacks call it without a
     * check, so they rely on the fragment being attached.
     */
    private PlaceFragmentListener listener;

    private TravelClass travelItem;
    private LinkedList<TravelPlace> places;
    private boolean isDeparture;
    private boolean isTrain;


    public PlaceFragment() {
    }

    /**
     * Values go into the arguments Bundle so they are restored when the framework recreates the
     * fragment. The keys must match the ones read in onCreate.
     */
    public static PlaceFragment newInstance(TravelClass travelItem,
                                            LinkedList<TravelPlace> places,
                                            boolean isDeparture,
                                            boolean isTrain) {

        Bundle args = new Bundle();
        args.putSerializable("travel_item", travelItem);
        args.putSerializable("travel_places", places);
        args.putBoolean("is_departure", isDeparture);
        args.putBoolean("is_train", isTrain);

        PlaceFragment fragment = new PlaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement PlaceFragmentListener, rather than
        // at the first row click.
        if(!(context instanceof PlaceFragmentListener)) throw new IllegalArgumentException(context + " must implement PFL");
        this.listener = (PlaceFragmentListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while reading the arguments is only printed. The fields then keep their
        // defaults: null travelItem and places, and false for both flags.
        try {
            this.travelItem = (TravelClass) getArguments().getSerializable("travel_item");
            this.places = (LinkedList<TravelPlace>) getArguments().getSerializable("travel_places");
            this.isDeparture = getArguments().getBoolean("is_departure");
            this.isTrain = getArguments().getBoolean("is_train");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recyclerView, so updatePlace and resetPlace return early until a new
        // view is created.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    public int getTravelCount() {
        // Reads the seat count from the TravelClass passed to newInstance.
        return travelItem.getSeatCount();
    }

    public TravelPlace getPlace(int position) {
        // Reads through the live adapter, so it needs the view and its adapter to exist.
        return ((PlaceAdapter) recyclerView.getAdapter()).getItem(position);
    }

    public void notifyPlaceChanged(int position) {
        // Returns quietly when the view is gone or no adapter has been set yet.
        PlaceAdapter adapter = recyclerView != null ? (PlaceAdapter) recyclerView.getAdapter() : null;
        if (recyclerView == null || adapter == null) return;

        Log.e("Notify Change " , position + "");
        Log.e("Json " , new com.google.gson.Gson().toJson(adapter.getItems()));
        // Redraws only the row at this position; the other rows keep their current views.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the places list read from the arguments, so changes made through it
        // also change this fragment's list.
        recyclerView.setAdapter(new PlaceAdapter(getContext(), this, places, isTrain));
        recyclerView.setLayoutAnimation(
                AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom));

        recyclerView.getAdapter().notifyDataSetChanged();

        // Plays the bottom-up entry animation on the next layout pass.
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * When change is false, the zone is not copied and only the redraw happens. For example,
     * updatePlace(p, 2, true) sets item 2's seat number to p's zone, then redraws row 2.
     */
    public void updatePlace(TravelPlace place, int position, boolean change) {
        if (recyclerView == null) return;
        if (change)
            ((PlaceAdapter) recyclerView.getAdapter()).setPlaceDetails(place, position);
        notifyPlaceChanged(position);
    }

    /**
     * Applies the adapter's resetPlace to the stored item, then redraws that row. Ignored while
     * there is no view.
     */
    public void resetPlace(TravelPlace place, int position) {
        if (recyclerView == null) return;
        ((PlaceAdapter) recyclerView.getAdapter()).resetPlace(place, position);
        notifyPlaceChanged(position);
    }

    /**
     * Each row callback adds isDeparture so the host can tell which fragment's list the position
     * belongs to.
     */
    @Override
    public void onEditPlace(TravelPlace place, int position) {
        listener.onPlaceEdit(place, position, isDeparture);
    }

    @Override
    public void onPromoEdit(TravelPlace place, int position) {
        listener.onPromoEdit(place, position, isDeparture);
    }

    @Override
    public void onChangeVlc(TravelPlace place, int position) {
        listener.onChangeVlc(place, position, isDeparture);
    }

    @Override
    public void onReductionEdit(TravelPlace place, int position) {
        listener.onReductionEdit(place, position, isDeparture);
    }

    @Override
    public void onSeatEdit(TravelPlace place, int position) {
        listener.onSeatEdit(place, position, isDeparture);
    }

    /**
     * Must be implemented by the host activity; onAttach enforces this.
     */
    interface PlaceFragmentListener {
        void onPlaceEdit(TravelPlace place, int position, boolean isDeparture);
        void onPromoEdit(TravelPlace place, int position, boolean isDeparture);
        void onChangeVlc(TravelPlace place, int position, boolean isDeparture);
        void onReductionEdit(TravelPlace place, int position, boolean isDeparture);
        void onSeatEdit(TravelPlace place, int position, boolean isDeparture);
    }
}
