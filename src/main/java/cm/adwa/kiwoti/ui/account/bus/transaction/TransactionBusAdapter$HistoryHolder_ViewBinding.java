/*
 * Binds the six fields of a transaction row holder to their views by id, and unbind clears them
 * again. The holder's ButterKnife.bind call in its constructor creates this binding. Each lookup
 * is required, so a row layout missing any of these ids makes that call throw instead of leaving a
 * field null.
 */
package cm.adwa.kiwoti.ui.account.bus.transaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TransactionBusAdapter$HistoryHolder_ViewBinding implements Unbinder {
    private TransactionBusAdapter.HistoryHolder target;

    public TransactionBusAdapter$HistoryHolder_ViewBinding(TransactionBusAdapter.HistoryHolder target, View source) {
        this.target = target;
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.paymentMeanTv = Utils.findRequiredViewAsType(source, R.id.payment_mean_tv, "field 'paymentMeanTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TransactionBusAdapter.HistoryHolder target = this.target;
        // Unbinding twice throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.statusTv = null;
        target.paymentMeanTv = null;
        target.dateTv = null;
        target.phoneTv = null;
        target.amountTv = null;
        target.llContainer = null;
    }
}
