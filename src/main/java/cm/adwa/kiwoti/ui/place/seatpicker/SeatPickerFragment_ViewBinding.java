/*
 * Binds the fragment's seat grid and free-count text by id and routes taps on the info icon to
 * onViewClicked. The icon view is kept so that unbind can remove its listener after nulling the
 * fields.
 */
package cm.adwa.kiwoti.ui.place.seatpicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class SeatPickerFragment_ViewBinding implements Unbinder {
  private SeatPickerFragment target;

  private View infoView;

  public SeatPickerFragment_ViewBinding(final SeatPickerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source,R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.freeCountTv = Utils.findRequiredViewAsType(source,R.id.free_count_tv, "field 'freeCountTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source,R.id.info_iv, "method 'onViewClicked'");
    infoView = view;
    // ButterKnife's debouncing listener ignores further taps until the current one has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SeatPickerFragment target = this.target;
    // A second unbind throws, so the owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.freeCountTv = null;

    infoView.setOnClickListener(null);
    infoView = null;
  }
}
