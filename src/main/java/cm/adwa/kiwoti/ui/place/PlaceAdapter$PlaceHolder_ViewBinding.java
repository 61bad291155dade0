/*
 * Binds PlaceAdapter.PlaceHolder's placeItemView field to the seat_view view inside a row, failing
 * if it is missing or is not a PlaceItemView. unbind() nulls that field and succeeds only once;
 * later calls throw IllegalStateException.
 */
package cm.adwa.kiwoti.ui.place;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.PlaceItemView;

public class PlaceAdapter$PlaceHolder_ViewBinding implements Unbinder {
  private PlaceAdapter.PlaceHolder target;

  @UiThread
  public PlaceAdapter$PlaceHolder_ViewBinding(PlaceAdapter.PlaceHolder target, View source) {
    this.target = target;

    target.placeItemView = Utils.findRequiredViewAsType(source, R.id.seat_view, "field 'placeItemView'", PlaceItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceAdapter.PlaceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeItemView = null;
  }
}
