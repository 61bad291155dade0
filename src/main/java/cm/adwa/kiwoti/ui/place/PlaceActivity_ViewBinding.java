/*
 * Connects PlaceActivity's toolbar, fragment container, total price text and next-level button
 * fields to views found under the given source view. Clicks on that button reach
 * target.onViewClicked() through ButterKnife's DebouncingOnClickListener. unbind() clears those
 * fields and removes the click listener; it works once, and a second call throws
 * IllegalStateException.
 */
package cm.adwa.kiwoti.ui.place;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PlaceActivity_ViewBinding implements Unbinder {
  private PlaceActivity target;

  /**
   * Kept so that unbind() can still reach the button to remove its click listener after the
   * target's field is nulled.
   */
  private View viewNextLevelFab;

  public PlaceActivity_ViewBinding(final PlaceActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", TextView.class);
    // findRequiredView fails when the id is not found. The description string names both the field
    // and the click method, so that failure message says what was being bound.
    view = Utils.findRequiredView(source, R.id.next_level_fab, "field 'nextLevelFab' and method 'onViewClicked'");
    target.nextLevelFab = Utils.castView(view, R.id.next_level_fab, "field 'nextLevelFab'", FloatingActionButton.class);
    viewNextLevelFab = view;
    // The debouncing listener ignores further clicks until the main thread has finished handling
    // the current one, so a rapid double tap calls onViewClicked() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind() call hit the exception above.
    this.target = null;

    target.toolbar = null;
    target.fragmentContainer = null;
    target.totalPriceTv = null;
    target.nextLevelFab = null;

    viewNextLevelFab.setOnClickListener(null);
    viewNextLevelFab = null;
  }
}
