package cm.adwa.kiwoti.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.b_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

/**
 * Non-cancellable dialog for entering a traveler code. The caller wires up both buttons through
 * the getters.
 */
public class TravelerCodeDialog extends b_2 {

    @BindView
    EACEditText travelerCodeEdt;
    @BindView
    Button confirmBtn;
    @BindView
    Button cancelBtn;

    public TravelerCodeDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_traveler_code, null, false);
        g(contentView);
        setCancelable(false);
        ButterKnife.b(this, contentView);
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public String getTravelerCode() {
        // Returns the raw text with no trimming or validation.
        return travelerCodeEdt.getText().toString();
    }

    public Button getConfirmBtn() {
        return confirmBtn;
    }

    public void showError(String errorMsg) {
        travelerCodeEdt.setError(errorMsg);
        // Moves focus to the field so that its error message is shown.
        travelerCodeEdt.requestFocus();
    }
}
