/*
 * Sets the holder's travelItemItem to the TravelItemView found in source and clears it on unbind,
 * keeping the holder only until then.
 */
package cm.adwa.kiwoti.ui.travel;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.TravelItemView;

public class TravelItemAdapter$TravelItemHolder_ViewBinding implements Unbinder {
  private TravelItemAdapter.TravelItemHolder target;

  public TravelItemAdapter$TravelItemHolder_ViewBinding(TravelItemAdapter.TravelItemHolder target,
      View source) {
    this.target = target;

    // The lookup fails with an exception naming this field if source has no matching view of this
    // type.
    target.travelItemItem = Utils.findRequiredViewAsType(source, R.id.travel_item_item, "field 'travelItemItem'", TravelItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelItemAdapter.TravelItemHolder target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travelItemItem = null;
  }
}
