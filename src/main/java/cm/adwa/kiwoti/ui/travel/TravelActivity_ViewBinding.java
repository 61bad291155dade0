/*
 * Binds the activity's toolbar field to the view with id toolbar, failing at once if that view is
 * missing or of another type, and clears the field again on unbind.
 */
package cm.adwa.kiwoti.ui.travel;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TravelActivity_ViewBinding implements Unbinder {
    private TravelActivity target;

    public TravelActivity_ViewBinding(TravelActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        TravelActivity target = this.target;
        // Unbind works once; clearing the target makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
