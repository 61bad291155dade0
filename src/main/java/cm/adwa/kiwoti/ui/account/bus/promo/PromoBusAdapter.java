/*
 * Shows promo codes as RecyclerView rows, one view_promo_item per code. setPromoCodes replaces the
 * whole list and redraws every row; until it is called the adapter reports no items. Each
 * PromoHolder fills its row from one PromoCode: the code, the start and end moments, the amount,
 * and a status whose first letter picks the colour.
 */
package cm.adwa.kiwoti.ui.account.bus.promo;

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

class PromoBusAdapter extends RecyclerView.Adapter<PromoBusAdapter.PromoHolder> {

    private final Context context;
    private ArrayList<PromoCode> promoCodes;

    PromoBusAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return promoCodes == null ? 0 : promoCodes.size();
    }

    @Override
    public void onBindViewHolder(PromoHolder promoHolder, int position) {
        // Only reached for positions below getItemCount, so promoCodes is non-null here.
        promoHolder.bind(promoCodes.get(position));
    }

    @Override
    public PromoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_promo_item, viewGroup, false);
        return new PromoHolder(v);
    }

    public void setPromoCodes(ArrayList<PromoCode> promoCodes) {
        this.promoCodes = promoCodes;
        notifyDataSetChanged();
    }


    class PromoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.code_tv)
        DividerTextView codeTv;
        @BindView(R.id.begin_date_tv)
        DividerTextView beginDateTv;
        @BindView(R.id.end_date_tv)
        DividerTextView endDateTv;
        @BindView(R.id.amount_tv)
        DividerTextView amountTv;
        @BindView(R.id.status_tv)
        TextView statusTv;

        PromoHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(PromoCode promoCode) {
            String title = "Code : ".concat(promoCode.getCode());
            codeTv.setText(title);

            // Begin and end values are split on a space into a date part and a time part,
            // converted to a timestamp, and shown in the default locale's short date-time format.
            // A value without a space throws at index 1.
            beginDateTv.setText(SimpleDateFormat.getInstance().format(new Date(Utils.convertDateAndTimeToTimestamp(promoCode.getBeginDate().split(" ")[0], promoCode.getBeginDate().split(" ")[1]))));
            endDateTv.setText(SimpleDateFormat.getInstance().format(new Date(Utils.convertDateAndTimeToTimestamp(promoCode.getEndDate().split(" ")[0], promoCode.getEndDate().split(" ")[1]))));
            amountTv.setText(context.getString(R.string.seat_price, Utils.formatNumber(promoCode.getAmount())));
            statusTv.setText(promoCode.getStatus());

            // A status starting with T colours both the status and the amount with
            // confirmed_color; any other status uses pending_color.
            int txtColor = ContextCompat.getColor(context,
                    promoCode.getStatus().startsWith("T") ?
                            R.color.confirmed_color : R.color.pending_color);
            statusTv.setTextColor(txtColor);
            amountTv.setTextColor(txtColor);
        }
    }
}
