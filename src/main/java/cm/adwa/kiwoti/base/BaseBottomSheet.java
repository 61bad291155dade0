/*
 * Bottom-sheet base that satisfies BaseView by forwarding every call to its host BaseActivity, so
 * loading, snackbars, toasts and links share the host's state. onAttach rejects any host that is
 * not a BaseActivity. Each forward is skipped while the host reference is still null, which is
 * only before the first attach.
 */
package cm.adwa.kiwoti.base;

import android.content.Context;

import androidx.annotation.StringRes;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheet extends BottomSheetDialogFragment implements BaseView {
    /**
     * Set in onAttach and never cleared, so it keeps pointing at the last host after the sheet is
     * detached.
     */
    private BaseActivity activity;

    @Override
    public void showErrorSnackbar(int i) {
        // Read into a local so the null check and the call use one reference; each forwarding
        // method below follows this pattern.
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.showErrorSnackbar(i);
        }
    }

    @Override
    public void hideLoading() {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.hideLoading();
        }
    }

    @Override
    public void showLoading() {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.showLoading();
        }
    }

    @Override
    public void showToast(int i) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.showToast(i);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof BaseActivity)) {
            this.activity = (BaseActivity) context;
            return;
        }
        throw new IllegalArgumentException("Activity must be child of BaseActivity");
    }

    @Override
    public void openLink(String str, String str2) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.openLink(str, str2);
        }
    }

    @Override
    public void finishAllActivities() {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.finishAllActivities();
        }
    }

    @Override
    public void showErrorSnackbar(String str) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.showErrorSnackbar(str);
        }
    }

    @Override
    public void showToast(String str) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.showToast(str);
        }
    }

    @Override
    public void showSuccessSnackbar(@StringRes int i) {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.showSuccessSnackbar(i);
        }
    }

    @Override
    public void hideKeyboard() {
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.hideKeyboard();
        }
    }
}
