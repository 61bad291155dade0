/*
 * RecyclerView adapter for the train transaction history. setTransactions replaces the list and
 * redraws everything. Each row is a CardView whose HistoryHolder fills in the status, amount,
 * payment mean, date and payment code, and colors the row by success.
 */
package cm.adwa.kiwoti.ui.account.train.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.db.train.entity.Transaction;
import cm.adwa.kiwoti.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class TransactionTrainAdapter extends RecyclerView.Adapter<TransactionTrainAdapter.HistoryHolder> {
    private final Context context;
    private List<Transaction> transactions;

    TransactionTrainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Before setTransactions the list is null, and the count of 0 keeps onBindViewHolder from
        // ever being called.
        return transactions == null ? 0 : transactions.size();
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        holder.bind(transactions.get(position));
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_transaction_item, parent, false);
        return new HistoryHolder(view);
    }

    /**
     * This keeps the caller's list itself and redraws all rows, because no finer change
     * notifications are sent.
     */
    public void setTransactions(ArrayList<Transaction> transactions) {
        this.transactions = transactions;
        notifyDataSetChanged();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {

        private final CardView cardView;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.payment_mean_tv)
        TextView paymentMeanTv;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.phone_tv)
        TextView phoneTv;
        @BindView(R.id.amount_tv)
        TextView amountTv;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        HistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The row layout's root must be a CardView, or this cast throws.
            cardView = (CardView) view;
        }

        void bind(Transaction vo) {
            statusTv.setText(vo.isSuccessfull() ? R.string.successful : R.string.failed);
            amountTv.setText(context.getString(R.string.coach_price, Utils.formatNumber(vo.getPaymentAmount())));
            paymentMeanTv.setText(vo.getPaymentMean());
            // The payment date is split on a space, for example "D T" gives date "D" and time "T".
            // A value without a space throws ArrayIndexOutOfBoundsException. The result is
            // formatted in the default locale's short date and time.
            dateTv.setText(SimpleDateFormat.getInstance().format(new Date(Utils.convertDateAndTimeToTimestamp(vo.getPaymentDate().split(" ")[0]
                    , vo.getPaymentDate().split(" ")[1]))));
            // Builds the text as the "phone" label, " : ", and then the payment code.
            phoneTv.setText(context.getString(R.string.phone).concat(" : ").concat(vo.getPaymentCode()));

            // One color, confirmed or pending depending on success, is shared by the card
            // background, the status and the amount.
            int color = ContextCompat.getColor(context, vo.isSuccessfull() ? R.color.confirmed_color : R.color.pending_color);
            cardView.setCardBackgroundColor(color);
            statusTv.setTextColor(color);
            amountTv.setTextColor(color);
        }
    }
}
