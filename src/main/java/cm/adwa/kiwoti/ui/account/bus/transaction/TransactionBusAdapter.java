/*
 * Shows a list of payment transactions as cards in a RecyclerView. setTransactions replaces the
 * whole list and redraws every row. Each row is inflated from view_transaction_item and filled by
 * HistoryHolder.bind, which picks the texts and a status color from the transaction. A null list
 * counts as zero rows, so the adapter can be attached before any data arrives.
 */
package cm.adwa.kiwoti.ui.account.bus.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

class TransactionBusAdapter extends RecyclerView.Adapter<TransactionBusAdapter.HistoryHolder> {
    private final Context context;
    /**
     * Null until setTransactions first runs; the caller's list is held as given, not copied.
     */
    private List<Transaction> transactions;

    class HistoryHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        @BindView(R.id.amount_tv)
        TextView amountTv;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;
        @BindView(R.id.payment_mean_tv)
        TextView paymentMeanTv;
        @BindView(R.id.phone_tv)
        TextView phoneTv;
        @BindView(R.id.status_tv)
        TextView statusTv;

        HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cast requires the row layout's root view to be a CardView.
            this.cardView = (CardView) itemView;
        }

        void bind(Transaction transaction) {
            this.statusTv.setText(transaction.isSuccessfull() ? R.string.successful : R.string.failed);
            // The amount is passed through Utils.formatNumber inside the coach_price string.
            this.amountTv.setText(TransactionBusAdapter.this.context.getString(R.string.coach_price, Utils.formatNumber(transaction.getPaymentAmount())));
            this.paymentMeanTv.setText(transaction.getPaymentMean());
            // The payment date must be a date part and a time part separated by a space. Both
            // halves go to convertDateAndTimeToTimestamp, and the result is shown in the default
            // date-and-time format. A value with no space has no [1] element and throws here.
            this.dateTv.setText(SimpleDateFormat.getInstance().format(new Date(Utils.convertDateAndTimeToTimestamp(transaction.getPaymentDate().split(" ")[0], transaction.getPaymentDate().split(" ")[1]))));
            this.phoneTv.setText(TransactionBusAdapter.this.context.getString(R.string.phone).concat(" : ").concat(transaction.getPaymentCode()));
            // Successful payments use confirmed_color and all others pending_color, applied to the
            // card, the status text and the amount together.
            int color = androidx.core.content.ContextCompat.getColor(TransactionBusAdapter.this.context, transaction.isSuccessfull() ? R.color.confirmed_color : R.color.pending_color);
            this.cardView.setCardBackgroundColor(color);
            this.statusTv.setTextColor(color);
            this.amountTv.setTextColor(color);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Returns 0 while no list has been set.
        return this.transactions == null ? 0 : this.transactions.size();
    }

    TransactionBusAdapter(Context context) {
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(HistoryHolder holder, int position) {
        holder.bind(this.transactions.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_transaction_item, parent, false);
        return new HistoryHolder(view);
    }

    public void setTransactions(ArrayList<Transaction> transactions) {
        this.transactions = transactions;
        // Every row is redrawn, since the whole list may differ from the previous one.
        notifyDataSetChanged();
    }
}
