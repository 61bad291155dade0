/*
 * Binds PlaceFragment's recyclerView field to the recycler_view view in the fragment's layout,
 * failing if it is missing or is not a RecyclerView. unbind() nulls the field and works once; a
 * second call throws IllegalStateException.
 */
package cm.adwa.kiwoti.ui.place;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class PlaceFragment_ViewBinding implements Unbinder {
  private PlaceFragment target;

  @UiThread
  public PlaceFragment_ViewBinding(PlaceFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
