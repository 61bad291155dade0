/*
 * Displays one seat reservation as a card row showing passenger, coach class, car, zone, fare,
 * promo code and reduction, with icons to edit them. The constructor inflates the seat layout into
 * the card, onFinishInflate then looks up and keeps each child view, and bindSeat copies a
 * TravelPlace and a selection flag into those views. The setOn...ClickListener methods each hand
 * one edit icon to a caller's listener. The child references are only set in onFinishInflate, so
 * bindSeat and the listener setters must run after it.
 */
package cm.adwa.kiwoti.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.utils.Utils;

/**
 * extend {@link CardView} to display summary information of a seat reservation
 * and actions available
 *
 */
public class PlaceItemView extends CardView
{
    /**
     * Child views of custom_layout_seat; all of them stay null until onFinishInflate fills them.
     */
    private TextView passengerNameTv;
    private ImageView editIv;
    private TextView coachClassTv;
    private TextView carTv;
    private ImageView vehicleEditIv;
    private TextView placeNumTv;
    private TextView reductionTv;
    private ImageView reductionEditIv;
    private TextView promoCodeTv;
    private ImageView promoCodeEditIv;
    private TextView coachPriceTv;
    private ImageView seatEditIv;

    public PlaceItemView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public PlaceItemView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        // Children are attached here, before onFinishInflate looks them up by id.
        inflate(context, R.layout.custom_layout_seat, this);
    }

    public void bindSeat(TravelPlace travelPlace, boolean isSelected)
    {

        // The name comes from the person that DataManager returns for the reservation id, so a
        // null result would throw here.
        passengerNameTv.setText(DataManager.getInstance().getPersonById(travelPlace.getReservationId()).getFullName());
        coachClassTv.setText(travelPlace.getItem().getClassName());
        carTv.setText(travelPlace.getCarName());
        placeNumTv.setText(travelPlace.getZone());
        // The fare goes through its string form to Utils.convertToInt and then Utils.formatNumber
        // before it fills the seat_price text.
        coachPriceTv.setText(getContext().getString(R.string.seat_price, Utils.formatNumber(Utils.convertToInt(String.valueOf(travelPlace.getFare())))));
        // the promo code is only shown when there is no reduction or the reduction allows it
        if (travelPlace.getPromo()!=null && (travelPlace.getSeat() == null || travelPlace.getSeat().isAvailable())) {
            Log.e("PlaceIVIew ",travelPlace.toString());
            promoCodeTv.setText(travelPlace.getPromo().getCode());
        } else {
            // Reached when there is no promo, or when the seat is present but not available.
            promoCodeTv.setText(R.string.no_code);
        }
        if (travelPlace.getSeat() != null) {
            // The reduction line shows the seat's name; a missing seat falls back to no_motif.
            reductionTv.setText(travelPlace.getSeat().getSeatName());
        } else {
            reductionTv.setText(R.string.no_motif);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows lay
        // out alike; a hidden icon also receives no clicks.
        vehicleEditIv.setVisibility(isSelected ? VISIBLE : INVISIBLE);
    }

    /**
     * Exposes the views so a caller can read or overwrite the promo and reduction text outside
     * bindSeat.
     */
    public TextView getPromoCodeTv() {
        return promoCodeTv;
    }

    public TextView getReductionTv() {
        return reductionTv;
    }

    /**
     * Returning false lets the framework apply alpha to the card without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering()
    {
        return false;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        passengerNameTv = findViewById(R.id.passenger_name_tv);
        editIv = findViewById(R.id.edit_iv);
        seatEditIv = findViewById(R.id.seat_edit_iv);
        coachClassTv = findViewById(R.id.coach_class_tv);
        carTv = findViewById(R.id.car_tv);
        vehicleEditIv = findViewById(R.id.vehicle_edit_iv);
        placeNumTv = findViewById(R.id.place_num_tv);
        reductionTv = findViewById(R.id.reduction_tv);
        reductionEditIv = findViewById(R.id.reduction_edit_iv);
        promoCodeTv = findViewById(R.id.promo_code_tv);
        promoCodeEditIv = findViewById(R.id.promo_code_edit_iv);
        coachPriceTv = findViewById(R.id.coach_price_tv);
    }

    /**
     * Each setter wires exactly one icon; editIv gets its listener here.
     */
    public void setOnEditIvClickListener(OnClickListener listener) {
        editIv.setOnClickListener(listener);
    }

    public void setOnPromoEditClickListener(OnClickListener listener) {
        promoCodeEditIv.setOnClickListener(listener);
    }

    public void setOnReductionEditClickListener(OnClickListener listener) {
        reductionEditIv.setOnClickListener(listener);
    }

    public void setOnSeatEditIvClickListener(OnClickListener listener) {
        seatEditIv.setOnClickListener(listener);
    }
    /**
     * bindSeat hides vehicleEditIv on unselected rows, so this listener fires only on the selected
     * row.
     */
    public void setOnChangeVlcClickListener(OnClickListener listener) {
        vehicleEditIv.setOnClickListener(listener);
    }
}
