/*
 * ButterKnife binding for FlyFragment. The constructor finds the three rows in the inflated view,
 * stores them in the fragment's fields and routes their clicks to onViewClicked, and unbind undoes
 * all of it. It keeps its own references to the views so their listeners can still be cleared
 * after the fragment's fields are nulled.
 */
package cm.adwa.kiwoti.ui.main.fly;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class FlyFragment_ViewBinding implements Unbinder {
  private FlyFragment target;

  private View mtnLLView;

  private View orangeLLView;

  private View emailLLView;

  public FlyFragment_ViewBinding(final FlyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from the layout, so
    // a renamed row fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.mtnLL, "field 'mtnLL' and method 'onViewClicked'");
    target.mtnLL = Utils.castView(view, R.id.mtnLL, "field 'mtnLL'", LinearLayout.class);
    mtnLLView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the main thread has moved
    // past the first one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.orangeLL, "field 'orangeLL' and method 'onViewClicked'");
    target.orangeLL = Utils.castView(view, R.id.orangeLL, "field 'orangeLL'", LinearLayout.class);
    orangeLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.emailLL, "field 'emailLL' and method 'onViewClicked'");
    target.emailLL = Utils.castView(view, R.id.emailLL, "field 'emailLL'", LinearLayout.class);
    emailLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    FlyFragment target = this.target;
    // target doubles as the bound flag. It is nulled right after this check, so a second unbind
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mtnLL = null;
    target.orangeLL = null;
    target.emailLL = null;

    // The listeners are cleared through the stored views, because the fragment's fields were
    // already nulled above.
    mtnLLView.setOnClickListener(null);
    mtnLLView = null;
    orangeLLView.setOnClickListener(null);
    orangeLLView = null;
    emailLLView.setOnClickListener(null);
    emailLLView = null;
  }
}
