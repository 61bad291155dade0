/*
 * Fills the ten view fields of a ResultAdapter.ViewHolder from one inflated row and releases them
 * on unbind. The constructor looks up each id in source with findRequiredViewAsType, which fails
 * if the row layout lacks the id or holds a different view type, so the layout and the field types
 * must match. unbind nulls target first and then every field; a second call finds target null and
 * throws IllegalStateException. ResultAdapter.ViewHolder.bind relies on all ten fields being set,
 * since it changes the visibility or listeners of each of them.
 */
package cm.adwa.kiwoti.ui.main.fetch.result;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class ResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ResultAdapter.ViewHolder target;

  public ResultAdapter$ViewHolder_ViewBinding(ResultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.passenger_name_tv = Utils.findRequiredViewAsType(source, R.id.passenger_name_tv, "field 'passenger_name_tv'", TextView.class);
    target.go_download_container = Utils.findRequiredViewAsType(source, R.id.go_download_container, "field 'go_download_container'", RelativeLayout.class);
    target.back_download_container = Utils.findRequiredViewAsType(source, R.id.back_download_container, "field 'back_download_container'", RelativeLayout.class);
    target.download_go_ticket = Utils.findRequiredViewAsType(source, R.id.download_go_ticket, "field 'download_go_ticket'", ImageButton.class);
    target.go_loader = Utils.findRequiredViewAsType(source, R.id.go_loader, "field 'go_loader'", ProgressBar.class);
    target.download_return_ticket = Utils.findRequiredViewAsType(source, R.id.download_return_ticket, "field 'download_return_ticket'", ImageButton.class);
    target.return_loader = Utils.findRequiredViewAsType(source, R.id.return_loader, "field 'return_loader'", ProgressBar.class);
    target.back_inner_download = Utils.findRequiredViewAsType(source, R.id.back_inner_download, "field 'back_inner_download'", RelativeLayout.class);
    target.go_ticket_view_btn = Utils.findRequiredViewAsType(source, R.id.go_ticket_view_btn, "field 'go_ticket_view_btn'", Button.class);
    target.back_ticket_view_btn = Utils.findRequiredViewAsType(source, R.id.back_ticket_view_btn, "field 'back_ticket_view_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the null check above.
    this.target = null;

    target.passenger_name_tv = null;
    target.go_download_container = null;
    target.back_download_container = null;
    target.download_go_ticket = null;
    target.go_loader = null;
    target.download_return_ticket = null;
    target.return_loader = null;
    target.back_inner_download = null;
    target.go_ticket_view_btn = null;
    target.back_ticket_view_btn = null;
  }
}
