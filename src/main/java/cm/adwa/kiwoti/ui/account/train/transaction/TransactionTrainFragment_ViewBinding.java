/*
 * Binds the transaction screen's recycler view, empty-result stub and refresh layout to the
 * fragment's fields by id. unbind nulls them and throws if it is called a second time.
 */
package cm.adwa.kiwoti.ui.account.train.transaction;

import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TransactionTrainFragment_ViewBinding implements Unbinder
{
	private TransactionTrainFragment target;

	public TransactionTrainFragment_ViewBinding(TransactionTrainFragment target,
	                                            View source)
	{
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		// This lookup fails with an exception naming the field if the stub's id is missing from
		// the layout.
		target.emptyResultStub = Utils.findRequiredViewAsType(source, R.id.empty_result, "field 'emptyResultStub'", ViewStub.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind()
	{
		TransactionTrainFragment target = this.target;

		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		// After this the fragment's null checks on refreshLayout are what protect late callbacks.
		target.recyclerView = null;
		target.emptyResultStub = null;
		target.refreshLayout = null;
	}
}
