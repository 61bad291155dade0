/*
 * Shows promo codes in a RecyclerView. setPromoCodes stores the list and asks for a full redraw,
 * and onCreateViewHolder inflates one row layout per holder. onBindViewHolder hands the code at
 * each position to PromoHolder.bind, which formats the code, its validity dates, the amount and
 * the status. The list starts as null, which counts as empty.
 */
package cm.adwa.kiwoti.ui.account.train.promo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;
import cm.adwa.kiwoti.data.db.train.entity.PromoCode;
import cm.adwa.kiwoti.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Displays a list of promo codes
 */
class PromoTrainAdapter extends RecyclerView.Adapter<PromoTrainAdapter.PromoHolder> {
    private final Context context;
    /**
     * Holds the caller's list by reference and does not copy it; it stays null until setPromoCodes
     * is first called.
     */
    private ArrayList<PromoCode> promoCodes;

    class PromoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.code_tv) DividerTextView codeTv;
        @BindView(R.id.begin_date_tv) DividerTextView beginDateTv;
        @BindView(R.id.end_date_tv) DividerTextView endDateTv;
        @BindView(R.id.amount_tv) DividerTextView amountTv;
        @BindView(R.id.status_tv) TextView statusTv;

        PromoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(PromoCode promoCode) {
            String codePart = "Code : ".concat(promoCode.getCode());
            codeTv.setText(codePart);
            // Dates come as "<date> <time>"
            String beginDate = promoCode.getBeginDate().split(" ")[0];
            // Index 1 needs at least one space in the string; otherwise split returns a single
            // element and this line throws ArrayIndexOutOfBoundsException.
            String beginTime = promoCode.getBeginDate().split(" ")[1];
            Date beginDateFormat = new Date(Utils.convertDateAndTimeToTimestamp(beginDate, beginTime));
            // SimpleDateFormat.getInstance() uses the default locale's short date and time style,
            // so the text depends on the device settings.
            beginDateTv.setText(SimpleDateFormat.getInstance().format(beginDateFormat));
            String endDate = promoCode.getEndDate().split(" ")[0];
            String endTime = promoCode.getEndDate().split(" ")[1];
            Date endDateFormat = new Date(Utils.convertDateAndTimeToTimestamp(endDate, endTime));
            endDateTv.setText(SimpleDateFormat.getInstance().format(endDateFormat));
            // The amount is formatted by Utils.formatNumber and placed into the seat_price string;
            // the status color is applied to it below.
            amountTv.setText(context.getString(R.string.seat_price, Utils.formatNumber(promoCode.getAmount())));
            statusTv.setText(promoCode.getStatus());
            // A status starting with "T" is shown in the confirmed color
            int repColor = promoCode.getStatus().startsWith("T") ? R.color.confirmed_color : R.color.pending_color;
            int color = ContextCompat.getColor(context, repColor);
            statusTv.setTextColor(color);
            amountTv.setTextColor(color);
        }
    }

    PromoTrainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return promoCodes == null ? 0 : promoCodes.size();
    }

    @Override
    public void onBindViewHolder(PromoHolder promoHolder, int position) {
        promoHolder.bind(promoCodes.get(position));
    }

    @Override
    public PromoHolder onCreateViewHolder(ViewGroup vg, int i) {
        // Passing vg with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_promo_item, vg, false);
        return new PromoHolder(view);
    }

    /**
     * Set the promo codes into adapter and refresh the list.
     *
     * @param codes a list of PromoCode
     */
    public void setPromoCodes(ArrayList<PromoCode> codes) {
        this.promoCodes = codes;
        // Redraws every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }
}
