/*
 * Sets TravelPrefDialog's recycler view and its cancel and finish buttons from the dialog content
 * and clears them on unbind. The dialog constructor's listener and adapter setup needs these
 * fields to be set first.
 */
package cm.adwa.kiwoti.component;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class TravelPrefDialog_ViewBinding implements Unbinder {
    private TravelPrefDialog target;

    public TravelPrefDialog_ViewBinding(TravelPrefDialog target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
        target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", Button.class);
    }

    @Override
    public void unbind() {
        TravelPrefDialog target = this.target;
        // Rejects a second unbind, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.cancelBtn = null;
        target.finishBtn = null;
    }
}
