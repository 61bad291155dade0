/*
 * Connects a PromoHolder's five fields to the views with matching ids in a promo row: four as
 * DividerTextView and the status as a plain TextView. findRequiredViewAsType fails when an id is
 * missing or the type differs. unbind clears the holder reference and every field, and throws if
 * it is called again.
 */
package cm.adwa.kiwoti.ui.account.bus.promo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;

public class PromoBusAdapter$PromoHolder_ViewBinding implements Unbinder {
    private PromoBusAdapter.PromoHolder holder;

    public PromoBusAdapter$PromoHolder_ViewBinding(PromoBusAdapter.PromoHolder holder, View source) {
        this.holder = holder;
        holder.codeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", DividerTextView.class);
        holder.beginDateTv = Utils.findRequiredViewAsType(source, R.id.begin_date_tv, "field 'beginDateTv'", DividerTextView.class);
        holder.endDateTv = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'endDateTv'", DividerTextView.class);
        holder.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", DividerTextView.class);
        holder.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading the field into a local lets the null check and the clearing work on the same
        // reference.
        PromoBusAdapter.PromoHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.codeTv = null;
            holder.beginDateTv = null;
            holder.endDateTv = null;
            holder.amountTv = null;
            holder.statusTv = null;
            return;
        }
    }
}
