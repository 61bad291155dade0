/*
 * Binds a StationHolder's header and label TextViews by id from the row view and nulls them on
 * unbind. A missing view fails the lookup, and a second unbind throws IllegalStateException.
 */
package cm.adwa.kiwoti.ui.main.train.garepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class StationAdapter$StationHolder_ViewBinding implements Unbinder {
  private StationAdapter.StationHolder target;

  public StationAdapter$StationHolder_ViewBinding(StationAdapter.StationHolder target, View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    StationAdapter.StationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.text = null;
  }
}
