/*
 * Shows a bottom sheet with a grid of seats and the count of free ones, and hands a confirmed seat
 * back to the host activity. newInstance packs the arguments into a Bundle, and onCreate unpacks
 * them into a SeatPickerPresenter, which then calls back showSeats, showFreeCount, the info dialog
 * methods and confirmSeat. Seat taps travel from the adapter through onSeatSelected to the
 * presenter. The host's status bar colour is saved in onAttach, swapped while the sheet is
 * expanded, and restored when the sheet leaves that state and in onDetach.
 */
package cm.adwa.kiwoti.ui.place.seatpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseBottomSheet;
import cm.adwa.kiwoti.model2.TravelPlace;

public class SeatPickerFragment extends BaseBottomSheet implements SeatPickerView, SeatPickerAdapter.SeatSelectListener {

    private static final String TAG = SeatPickerFragment.class.getSimpleName();
    Unbinder unbinder;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.free_count_tv) TextView freeCountTv;
    private AlertDialog infoDialog;

    private SeatPickerPresenter presenter;
    private BottomSheetCallback bottomSheetCallback;
    private SeatPickerListener listener;
    private int statusBarColor;

    /**
     * All arguments go in the Bundle so the fragment can be rebuilt after recreation. onCreate reads
     * them back under the same keys, so the keys must stay in step.
     */
    public static SeatPickerFragment newInstance(ArrayList<TravelPlace> places, int position, TravelPlace selectedPlace, boolean isDeparture, int colCount, int freeCount, int groupCount) {
        // The integers and the boolean are stored boxed as Serializable values, and onCreate reads
        // them back with getInt and getBoolean.
        Bundle args = new Bundle();
        args.putSerializable("places", places);
        args.putSerializable("position", position);
        args.putSerializable("place", selectedPlace);
        args.putSerializable("is_departure", isDeparture);
        args.putSerializable("col_count", colCount);
        args.putSerializable("free_count", freeCount);
        args.putSerializable("group_count", groupCount);
        SeatPickerFragment fragment = new SeatPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void dismissInfoDialog() {
        // Does nothing when the dialog was never built or is already closed.
        if (infoDialog!=null && infoDialog.isShowing())
        infoDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SeatPickerListener))
            throw new IllegalArgumentException(context + " must implement #SeatPickerFragmentListener");
        listener = (SeatPickerListener) context;
        // Saved so the callback and onDetach can put the host's colour back; before Lollipop,
        // black is stored instead.
        statusBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                getActivity().getWindow().getStatusBarColor(): Color.BLACK;
    }

    @Override
    public void showInfoDialog() {
        // The dialog is built once on first use and then reused; its close icon goes through the
        // presenter, which calls dismissInfoDialog back.
        if (infoDialog==null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_seat_picker_info,null,false);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setCancelable(true);
            builder.setView(view);

            infoDialog = builder.create();
            view.findViewById(R.id.cancel_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.dismissInfo();
                }
            });
        }
        infoDialog.show();
    }

    @Override
    public void showSeats(ArrayList<TravelPlace> seats, TravelPlace selectedSeat, int colCount, int groupCount) {
        // Each call builds a new layout manager and adapter, so every loadSeats redraws the whole
        // grid; GridLayoutManager rejects a column count below one.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), colCount);
        recyclerView.setLayoutManager(layoutManager);
        SeatPickerAdapter adapter = new SeatPickerAdapter(getContext(), seats, selectedSeat, groupCount, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_seat_picker, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Seats are loaded again in onResume, so the grid is set up twice on a first show.
        presenter.loadSeats();

        // Expands the sheet fully when it first appears and attaches the callback that recolours
        // the status bar; bottomSheetCallback is created in onCreate, before this listener can
        // run.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setBottomSheetCallback(bottomSheetCallback);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; unbinding twice throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Restores the host's status bar colour that was saved in onAttach.
            getActivity().getWindow().setStatusBarColor(statusBarColor);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before onCreateView runs, because onCreateView calls loadSeats on it.
        presenter = new SeatPickerPresenter(
                this, (ArrayList)getArguments().getSerializable("places"), getArguments().getInt("position"),
                (TravelPlace)getArguments().getSerializable("place"), getArguments().getBoolean("is_departure"),
                getArguments().getInt("col_count"), getArguments().getInt("free_count"), getArguments().getInt("group_count")
                );
        bottomSheetCallback = new BottomSheetCallback();
    }

    @Override
    public void confirmSeat(TravelPlace selectedSeat, TravelPlace busyPlace, int position, boolean isDeparture) {
        // Notifies the host first, then closes the sheet.
        Log.v("setResult","travel: "+selectedSeat.toString()+", person: "+busyPlace.toString());
        listener.onSeatConfirmed(selectedSeat, busyPlace, position, isDeparture);
        dismiss();
    }

    @Override
    public void showFreeCount(int freeCount) {
        // The plural form is chosen by freeCount, and the same number is formatted into the text.
        freeCountTv.setText(getResources().getQuantityString(R.plurals.__seats_available, freeCount, freeCount));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadSeats();
    }

    @Override
    public void onSeatSelected(TravelPlace seats, TravelPlace selected) {
        // The tapped seat and the adapter's reference seat are forwarded unchanged, and the
        // presenter decides whether to confirm or warn.
        presenter.selectSeat(seats, selected);
    }

    @OnClick(R.id.info_iv)
    public void onViewClicked() {
        presenter.showInfo();
    }

    /**
     * Tracks the sheet's state: expanded turns the status bar to the accent colour, any other
     * state restores the saved colour, and hidden also dismisses the fragment.
     */
    private class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // Logs each slide offset at error level.
            Log.e(TAG, "onSlide: " + slideOffset);
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {

                int color = ContextCompat.getColor(getContext(),R.color.colorAccent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getActivity().getWindow();
                    window.setStatusBarColor(color);
                }
            }else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getActivity().getWindow().setStatusBarColor(statusBarColor);
                }

                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                    dismiss();
            }
        }
    }

    /**
     * Implemented by the host activity, which receives the chosen seat, the reference seat, and
     * the position and departure flag given to newInstance.
     */
    public interface SeatPickerListener {
        void onSeatConfirmed(TravelPlace place, TravelPlace busy, int position, boolean isDeparture);
    }
}
