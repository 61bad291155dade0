/*
 * Alert dialog whose title, message and OK button live inside the alert-state layout. setTitle and
 * setMessage are redirected to those views, and applyState switches the title between two colour
 * and icon looks.
 */
package cm.adwa.kiwoti.component;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;

public class StateDialog extends AlertDialog {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.message_tv)
    TextView messageTv;
    @BindView(R.id.ok_btn)
    Button okBtn;

    /**
     * The views can only be used after ButterKnife.bind at the end; the cancellable flag decides
     * whether the back key can close the dialog.
     */
    public StateDialog(Context context, boolean cancellable) {
        super(context);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_alert_state, null, false);
        setView(contentView);
        setCancelable(cancellable);
        ButterKnife.bind(this, contentView);
    }

    public Button getOkBtn() {
        return okBtn;
    }

    public void setMessage(int messageRes) {
        setMessage(getContext().getString(messageRes));
    }

    public void setMessage(CharSequence message) {
        messageTv.setText(message);
    }

    /**
     * Only 0 selects the pending colour and the thumb-down icon above the title; every other
     * value, negatives included, selects the confirmed colour and the thumb-up icon.
     */
    public void applyState(int state) {
        titleTv.setBackgroundColor(ContextCompat.getColor(getContext(), state == 0 ? R.color.pending_color : R.color.confirmed_color));
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, state == 0 ? R.drawable.ic_thumb_down_white_48dp : R.drawable.ic_thumb_up_white_48dp, 0, 0);
    }

    /**
     * Both overrides write to the layout's title view instead of the dialog frame's own title.
     */
    @Override
    public void setTitle(int textRes) {
        titleTv.setText(textRes);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

}
