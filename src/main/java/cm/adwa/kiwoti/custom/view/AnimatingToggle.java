/*
 * A FrameLayout that keeps at most one child visible at a time. The first child added becomes the
 * shown one, and later children start hidden. showView then moves visibility from the current
 * child to the given one.
 */
package cm.adwa.kiwoti.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import cm.adwa.kiwoti.R;

public class AnimatingToggle extends FrameLayout  {
  private final Animation outAnimation;
  private final Animation inAnimation;
  private View currentView;

  public AnimatingToggle(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_toggle_out);
    inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_toggle_in);
    outAnimation.setInterpolator(new FastOutSlowInInterpolator());
    inAnimation.setInterpolator(new FastOutSlowInInterpolator());
  }

  public AnimatingToggle(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  // Shows the given child and hides the one shown before
  public void showView(View v) {
    // Passing null hides the current child and leaves none shown.
    if (v == currentView)
      return;
    if (currentView != null) {
      currentView.setVisibility(GONE);
    }
    if(v != null){
      v.setVisibility(VISIBLE);
    }
    currentView = v;
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    // This also runs for children inflated from XML, so the first child in the layout is visible
    // at the start.
    if (getChildCount() == 1) {
      currentView = child;
      child.setVisibility(View.VISIBLE);
    } else {
      child.setVisibility(View.GONE);
    }
    // Children are made non-clickable here; a later setOnClickListener on a child makes it
    // clickable again.
    child.setClickable(false);
  }
}
