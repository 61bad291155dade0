/*
 * Fills the activity's docView and toolbar fields from views in source; unbind nulls both fields
 * and drops the activity reference.
 */
package cm.adwa.kiwoti.ui.viewer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

import com.lanvitec.docmodule.AdwaDocView;

public class ViewerActivity_ViewBinding implements Unbinder {
  private ViewerActivity target;

  public ViewerActivity_ViewBinding(ViewerActivity target, View source) {
    this.target = target;

    // Each lookup must find its view with the right type, or construction fails with an exception
    // naming the field.
    target.docView = Utils.findRequiredViewAsType(source, R.id.docview, "field 'docView'", AdwaDocView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewerActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.docView = null;
    target.toolbar = null;
  }
}
