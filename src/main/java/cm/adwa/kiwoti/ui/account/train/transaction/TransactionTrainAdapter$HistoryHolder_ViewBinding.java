/*
 * Binds one transaction row's views to the HistoryHolder fields named by their ids, and clears
 * them on unbind. Each lookup fails with an exception naming the field if its id is missing or of
 * another type.
 */
package cm.adwa.kiwoti.ui.account.train.transaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TransactionTrainAdapter$HistoryHolder_ViewBinding implements Unbinder
{
	private TransactionTrainAdapter.HistoryHolder target;

	public TransactionTrainAdapter$HistoryHolder_ViewBinding(TransactionTrainAdapter.HistoryHolder target,
	                                                         View source)
	{
		this.target = target;

		target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
		target.paymentMeanTv = Utils.findRequiredViewAsType(source, R.id.payment_mean_tv, "field 'paymentMeanTv'", TextView.class);
		target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
		target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
		target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", TextView.class);
		target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
	}

	@Override
	public void unbind()
	{
		TransactionTrainAdapter.HistoryHolder target = this.target;

		// A second unbind throws, because target was already set to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		// The holder's views are dropped here, so bind must not run on this holder afterwards.
		target.statusTv = null;
		target.paymentMeanTv = null;
		target.dateTv = null;
		target.phoneTv = null;
		target.amountTv = null;
		target.llContainer = null;
	}
}
