/*
 * Assigns DownloadDialog's five view fields from its inflated content and clears them again on
 * unbind. ButterKnife.bind finds this class by the target's class name plus the _ViewBinding
 * suffix, so the name has to match.
 */
package cm.adwa.kiwoti.component;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.CircleProgressView;

public class DownloadDialog_ViewBinding implements Unbinder {
    private DownloadDialog target;

    public DownloadDialog_ViewBinding(DownloadDialog target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing from the layout or the
        // view has a different type, so the dialog fails during construction rather than on first
        // use.
        target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgress'", CircleProgressView.class);
        target.horizontalProgress = Utils.findRequiredViewAsType(source, R.id.horizontal_progress, "field 'horizontalProgress'", ProgressBar.class);
        target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
        target.percentTv = Utils.findRequiredViewAsType(source, R.id.percent_tv, "field 'percentTv'", TextView.class);
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    }

    @Override
    public void unbind() {
        DownloadDialog target = this.target;
        // A second unbind is rejected; target is cleared before the fields so that the binding
        // keeps no reference to the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleProgress = null;
        target.horizontalProgress = null;
        target.countTv = null;
        target.percentTv = null;
        target.descTv = null;
    }
}
