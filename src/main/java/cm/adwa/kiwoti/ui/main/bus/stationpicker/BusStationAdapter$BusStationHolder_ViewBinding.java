/*
 * Binds the holder's headerTv and text fields to the R.id.header_tv and R.id.text views of one
 * list row; each lookup throws with the field name when the view is missing or has the wrong type.
 */
package cm.adwa.kiwoti.ui.main.bus.stationpicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class BusStationAdapter$BusStationHolder_ViewBinding implements Unbinder {
  private BusStationAdapter.BusStationHolder target;

  public BusStationAdapter$BusStationHolder_ViewBinding(BusStationAdapter.BusStationHolder target,
      View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    BusStationAdapter.BusStationHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.text = null;
  }
}
