/*
 * Sets StateDialog's title, message and OK button fields from its content view and clears them on
 * unbind; ButterKnife.bind finds this class by the dialog's class name.
 */
package cm.adwa.kiwoti.component;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

public class StateDialog_ViewBinding implements Unbinder {
    private StateDialog target;

    public StateDialog_ViewBinding(StateDialog target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTv'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    }

    @Override
    public void unbind() {
        StateDialog target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.messageTv = null;
        target.okBtn = null;
    }
}
