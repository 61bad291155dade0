/*
 * Connects a TicketItemView's annotated fields to the child views found by id in a source view,
 * and sends clicks on six icons to the target's onClick. The constructor does all lookups and
 * listener wiring at once, keeping each clickable view so unbind can later detach its listener.
 * unbind clears the target's fields and those listeners, and may run only once per binding.
 */
package cm.adwa.kiwoti.custom.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;

import com.pnikosis.materialishprogress.ProgressWheel;

public class TicketItemView_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind; a null value marks the binding as cleared.
     */
    private TicketItemView target;

    /**
     * The six clickable views, held only so unbind can remove their listeners.
     */
    private View previewView;
    private View openView;
    private View downloadView;
    private View detailView;
    private View shareView;
    private View fileInfoView;

    public TicketItemView_ViewBinding(TicketItemView target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, naming the field and method in the
        // message, so a layout without any of these ids fails at construction.
        view = Utils.findRequiredView(source, R.id.preview_iv, "field 'previewIv' and method 'onClick'");
        target.previewIv = Utils.castView(view, R.id.preview_iv, "field 'previewIv'", ImageView.class);
        previewView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap reaches onClick once; all six icons share the same target method.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        // Views without click handling are looked up and cast in one step.
        target.passengerNameTv = Utils.findRequiredViewAsType(source, R.id.passenger_name_tv, "field 'passengerNameTv'", TextView.class);
        target.tripTv = Utils.findRequiredViewAsType(source, R.id.trip_tv, "field 'tripTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
        target.ticketNumberTv = Utils.findRequiredViewAsType(source, R.id.ticket_number_tv, "field 'ticketNumberTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.open_iv, "field 'openIv' and method 'onClick'");
        target.openIv = Utils.castView(view, R.id.open_iv, "field 'openIv'", ImageView.class);
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.download_iv, "field 'downloadIv' and method 'onClick'");
        target.downloadIv = Utils.castView(view, R.id.download_iv, "field 'downloadIv'", ImageView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.detail_iv, "field 'detailIv' and method 'onClick'");
        target.detailIv = Utils.castView(view, R.id.detail_iv, "field 'detailIv'", ImageView.class);
        detailView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_iv, "field 'shareIv' and method 'onClick'");
        target.shareIv = Utils.castView(view, R.id.share_iv, "field 'shareIv'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        target.actionLl = Utils.findRequiredViewAsType(source, R.id.action_ll, "field 'actionLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.file_info_iv, "field 'fileInfoIv' and method 'onClick'");
        target.fileInfoIv = Utils.castView(view, R.id.file_info_iv, "field 'fileInfoIv'", ImageView.class);
        fileInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressWheel.class);
        target.animToggle = Utils.findRequiredViewAsType(source, R.id.anim_toggle, "field 'animToggle'", AnimatingToggle.class);
        target.checkedTicketSelected = Utils.findRequiredViewAsType(source, R.id.checkedTicketSelected, "field 'checkedTicketSelected'", CheckBox.class);
    }

    @Override
    public void unbind()
    {
        TicketItemView target = this.target;
        // A second unbind throws rather than clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind call hits the check above.
        this.target = null;

        // Nulling the target's fields lets it drop its child views; using them afterwards would
        // throw.
        target.previewIv = null;
        target.passengerNameTv = null;
        target.tripTv = null;
        target.priceTv = null;
        target.ticketNumberTv = null;
        target.openIv = null;
        target.downloadIv = null;
        target.detailIv = null;
        target.shareIv = null;
        target.actionLl = null;
        target.fileInfoIv = null;
        target.progress = null;
        target.animToggle = null;
        target.checkedTicketSelected = null;

        // Listeners are removed from the kept views, since those views may still hold a reference
        // to the target through them.
        previewView.setOnClickListener(null);
        previewView = null;
        openView.setOnClickListener(null);
        openView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        detailView.setOnClickListener(null);
        detailView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        fileInfoView.setOnClickListener(null);
        fileInfoView = null;
    }
}
