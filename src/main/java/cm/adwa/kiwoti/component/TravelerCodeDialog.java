/*
 * Non-cancellable dialog for entering a traveler code. It attaches no listeners of its own, so
 * callers read the code and wire the confirm and cancel buttons through the getters.
 */
package cm.adwa.kiwoti.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class TravelerCodeDialog extends AlertDialog {

    @BindView(R.id.traveler_code_edt)
    EACEditText travelerCodeEdt;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;

    public TravelerCodeDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_traveler_code, null, false);
        setView(contentView);
        setCancelable(false);
        ButterKnife.bind(this, contentView);
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    /**
     * Returns the text exactly as typed, without trimming; it is empty when nothing was entered.
     */
    public String getTravelerCode() {
        return travelerCodeEdt.getText().toString();
    }

    public Button getConfirmBtn() {
        return confirmBtn;
    }

    /**
     * Shows the message on the field and moves focus there, so the user sees which input failed.
     */
    public void showError(String errorMsg) {
        travelerCodeEdt.setError(errorMsg);
        travelerCodeEdt.requestFocus();
    }
}
