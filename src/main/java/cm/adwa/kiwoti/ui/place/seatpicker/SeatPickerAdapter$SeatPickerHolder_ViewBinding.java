/*
 * Binds the four views of one seat grid cell into a SeatPickerHolder's fields and clears them
 * again. The constructor looks each view up by id in the inflated item and checks its type, and
 * unbind nulls the fields and forgets the holder.
 */
package cm.adwa.kiwoti.ui.place.seatpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class SeatPickerAdapter$SeatPickerHolder_ViewBinding implements Unbinder {
  private SeatPickerAdapter.SeatPickerHolder target;

  public SeatPickerAdapter$SeatPickerHolder_ViewBinding(SeatPickerAdapter.SeatPickerHolder target,
      View source) {
    this.target = target;

    target.vipIndTv = Utils.findRequiredViewAsType(source,R.id.vip_indicator, "field 'vipIndTv'", TextView.class);
    target.seatIv = Utils.findRequiredViewAsType(source,R.id.seat_iv, "field 'seatIv'", ImageView.class);
    target.seatNumberTv = Utils.findRequiredViewAsType(source,R.id.seat_number_tv, "field 'seatNumberTv'", TextView.class);
    target.containerLL = Utils.findRequiredViewAsType(source,R.id.seat_place_container_ll, "field 'containerLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeatPickerAdapter.SeatPickerHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipIndTv = null;
    target.seatIv = null;
    target.seatNumberTv = null;
    target.containerLL = null;
  }
}
