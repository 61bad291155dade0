/*
 * Stores TravelItemView's three views in its package-visible fields: the constructor looks each id
 * up in the source view and assigns the matching field, and unbind sets those fields back to null.
 */
package cm.adwa.kiwoti.custom.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TravelItemView_ViewBinding implements Unbinder {
  private TravelItemView target;

  public TravelItemView_ViewBinding(TravelItemView target, View source) {
    this.target = target;

    target.classTv = Utils.findRequiredViewAsType(source, R.id.class_tv, "field 'classTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.containerLl = Utils.findRequiredViewAsType(source, R.id.container_ll, "field 'containerLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TravelItemView target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classTv = null;
    target.priceTv = null;
    target.containerLl = null;
  }
}
