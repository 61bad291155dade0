/*
 * Wires a BusTicketItemView to its inflated layout: the constructor looks up each required child
 * view, stores it in the target's fields and routes clicks on six image views to the target's
 * onClick. unbind undoes this by clearing the target's fields, detaching those click listeners and
 * dropping the held references, and it may be called only once per binding.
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

/**
 * ButterKnife view binding adapter for BusTicketItemView.
 * Binds @BindView annotated fields to view tree elements.
 */
public class BusTicketItemView_ViewBinding implements Unbinder {
    /**
     * Bound view owner; set to null by unbind, which is how a second unbind call is detected.
     */
    private BusTicketItemView target;

    /**
     * Each lookup goes through ButterKnife's required-view helpers, so a layout missing any of
     * these ids makes construction fail with an exception naming the field, rather than leaving a
     * null field.
     */
    public BusTicketItemView_ViewBinding(BusTicketItemView target, View source) {
        this.target = target;

        View view;

        view = Utils.findRequiredView(source, R.id.preview_iv, "field 'previewIv' and method 'onClick'");
        target.previewIv = Utils.castView(view, R.id.preview_iv, "field 'previewIv'", ImageView.class);
        // The clickable view is kept in a private field so unbind can remove the listener later,
        // since the target's own field is cleared separately.
        previewView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so rapid taps call target.onClick once; every clickable view shares that one
        // handler, which must tell them apart by the passed view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Views bound without a click handler are fetched and cast in one step.
        target.passengerNameTv = Utils.findRequiredViewAsType(source, R.id.passenger_name_tv, "field 'passengerNameTv'", TextView.class);

        target.tripTv = Utils.findRequiredViewAsType(source, R.id.trip_tv, "field 'tripTv'", TextView.class);

        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);

        target.ticketNumberTv = Utils.findRequiredViewAsType(source, R.id.ticket_number_tv, "field 'ticketNumberTv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.open_iv, "field 'openIv' and method 'onClick'");
        target.openIv = Utils.castView(view, R.id.open_iv, "field 'openIv'", ImageView.class);
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.download_iv, "field 'downloadIv' and method 'onClick'");
        target.downloadIv = Utils.castView(view, R.id.download_iv, "field 'downloadIv'", ImageView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.detail_iv, "field 'detailIv' and method 'onClick'");
        target.detailIv = Utils.castView(view, R.id.detail_iv, "field 'detailIv'", ImageView.class);
        detailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.share_iv, "field 'shareIv' and method 'onClick'");
        target.shareIv = Utils.castView(view, R.id.share_iv, "field 'shareIv'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.actionLl = Utils.findRequiredViewAsType(source, R.id.action_ll, "field 'actionLl'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.file_info_iv, "field 'fileInfoIv' and method 'onClick'");
        target.fileInfoIv = Utils.castView(view, R.id.file_info_iv, "field 'fileInfoIv'", ImageView.class);
        fileInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressWheel.class);

        // The toggle is a custom view class from this package, cast like the platform widgets.
        target.animToggle = Utils.findRequiredViewAsType(source, R.id.anim_toggle, "field 'animToggle'", AnimatingToggle.class);

        target.checkedTicketSelected = Utils.findRequiredViewAsType(source, R.id.checkedTicketSelected, "field 'checkedTicketSelected'", CheckBox.class);
    }

    @Override
    public void unbind() {
        BusTicketItemView target = this.target;
        // A second unbind, or unbind after a failed construction, lands here because target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below so the binding stops referring to the item view even
        // though the listeners are detached afterwards.
        this.target = null;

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

        // Removing the listeners releases the anonymous classes that capture target, so the views
        // no longer keep the item view reachable through this binding.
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

    private View previewView;
    private View openView;
    private View downloadView;
    private View detailView;
    private View shareView;
    private View fileInfoView;
}
