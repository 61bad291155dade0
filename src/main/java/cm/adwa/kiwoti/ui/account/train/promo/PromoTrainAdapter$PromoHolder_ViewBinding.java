/*
 * Connects a promo row holder to the views of its row layout and later lets them go. The
 * constructor looks up each of the five views by id and stores it in the matching holder field.
 * unbind clears those fields and forgets the holder.
 */
package cm.adwa.kiwoti.ui.account.train.promo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.DividerTextView;

public class PromoTrainAdapter$PromoHolder_ViewBinding implements Unbinder {
    private PromoTrainAdapter.PromoHolder target;

    public PromoTrainAdapter$PromoHolder_ViewBinding(PromoTrainAdapter.PromoHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error that names the field when the id is missing from source
        // or the view has another type, so a layout change surfaces here rather than later.
        target.codeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", DividerTextView.class);
        target.beginDateTv = Utils.findRequiredViewAsType(source, R.id.begin_date_tv, "field 'beginDateTv'", DividerTextView.class);
        target.endDateTv = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'endDateTv'", DividerTextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'amountTv'", DividerTextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    }

    @Override
    public void unbind() {
        PromoTrainAdapter.PromoHolder target = this.target;
        // A second call to unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeTv = null;
        target.beginDateTv = null;
        target.endDateTv = null;
        target.amountTv = null;
        target.statusTv = null;
    }
}
