/*
 * Assigns the fragment's list and floating header fields from the inflated view, failing at once
 * if either id is missing or of the wrong type, and sets both back to null on unbind. onCreateView
 * reaches it through ButterKnife.bind.
 */
package cm.adwa.kiwoti.ui.travel;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TravelFragment_ViewBinding implements Unbinder {
  private TravelFragment target;

  public TravelFragment_ViewBinding(TravelFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.travelItemHeader = Utils.findRequiredViewAsType(source, R.id.travel_item_header, "field 'travelItemHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    TravelFragment target = this.target;
    // Unbind works once; the cleared target makes a second call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.travelItemHeader = null;
  }
}
