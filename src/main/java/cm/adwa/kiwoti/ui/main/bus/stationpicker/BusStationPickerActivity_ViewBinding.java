/*
 * Binds the picker screen's five view fields (toolbar, recycler view, root layout, search toolbar
 * and empty text) to their ids in the given source view. Each lookup throws, naming the field,
 * when the view is missing or has the wrong type. unbind clears the target before nulling the
 * fields, so calling it twice throws IllegalStateException.
 */
package cm.adwa.kiwoti.ui.main.bus.stationpicker;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.SearchToolBar;

public class BusStationPickerActivity_ViewBinding implements Unbinder {
  private BusStationPickerActivity target;

  public BusStationPickerActivity_ViewBinding(BusStationPickerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", CoordinatorLayout.class);
    target.searchToolBar = Utils.findRequiredViewAsType(source, R.id.search_tool_bar, "field 'searchToolBar'", SearchToolBar.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BusStationPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.layoutRoot = null;
    target.searchToolBar = null;
    target.emptyTv = null;
  }
}
