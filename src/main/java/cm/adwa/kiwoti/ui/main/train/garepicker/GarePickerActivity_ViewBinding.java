/*
 * Fills GarePickerActivity's view fields from the given root view and clears them again on unbind.
 * Each required lookup fails if the id is missing or the view has the wrong type, and the quoted
 * field name is used in that error.
 */
package cm.adwa.kiwoti.ui.main.train.garepicker;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.SearchToolBar;

public class GarePickerActivity_ViewBinding implements Unbinder {
  private GarePickerActivity target;

  public GarePickerActivity_ViewBinding(GarePickerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", CoordinatorLayout.class);
    target.searchToolBar = Utils.findRequiredViewAsType(source, R.id.search_tool_bar, "field 'searchToolBar'", SearchToolBar.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GarePickerActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.layoutRoot = null;
    target.searchToolBar = null;
    target.emptyTv = null;
  }
}
