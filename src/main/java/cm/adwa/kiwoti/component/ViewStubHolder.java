/*
 * Defers inflating a ViewStub until its view is first requested, then reuses that view.
 */
package cm.adwa.kiwoti.component;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewStubHolder<V> {

  private final ViewStub stub;

  @Nullable private V view;

  public ViewStubHolder(ViewStub stub) {
    this.stub = stub;
  }

  // Inflates the stub on first access
  @NonNull public V getView() {
    // Caching matters because a ViewStub can be inflated only once.
    if (view == null) {
      //noinspection unchecked
      view = (V) stub.inflate();
    }
    return view;
  }

  public void hide() {
    // Hiding never inflates; V must be a View subtype or the cast fails.
    if (isInflated()) {
      ((View) view).setVisibility(View.GONE);
    }
  }

  public boolean isInflated() {
    return view != null;
  }
}
