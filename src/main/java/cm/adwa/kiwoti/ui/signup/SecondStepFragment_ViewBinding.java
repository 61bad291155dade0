/*
 * Connects SecondStepFragment to its inflated layout. The constructor looks up the title label and
 * the three edit texts by id and stores them in the fragment's fields, then sends cancel and
 * finish button clicks to onViewClicked. A missing view, or one of the wrong type, makes the
 * lookup throw. unbind clears the fields and listeners once, and a second call throws
 * IllegalStateException.
 */
package cm.adwa.kiwoti.ui.signup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

public class SecondStepFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private SecondStepFragment target;

    /**
     * The two buttons are kept only so unbind can remove their click listeners.
     */
    private View viewCancelBtn;
    private View viewFinishBtn;

    public SecondStepFragment_ViewBinding(final SecondStepFragment target, View source) {
        this.target = target;

        View view;
        target.cardTitleLabel = Utils.findRequiredViewAsType(source, R.id.card_title_label, "field 'cardTitleLabel'", TextView.class);
        target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", EACEditText.class);
        target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'passwordEdt'", EACEditText.class);
        target.confirmationEdt = Utils.findRequiredViewAsType(source, R.id.confirmation_edt, "field 'confirmationEdt'", EACEditText.class);
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onViewClicked'");
        viewCancelBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onViewClicked'");
        viewFinishBtn = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap on
        // finish calls onFinish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SecondStepFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardTitleLabel = null;
        target.codeEdt = null;
        target.passwordEdt = null;
        target.confirmationEdt = null;

        // Removing the listeners stops the buttons from referencing the fragment, which each
        // anonymous listener captures.
        viewCancelBtn.setOnClickListener(null);
        viewCancelBtn = null;
        viewFinishBtn.setOnClickListener(null);
        viewFinishBtn = null;
    }
}
