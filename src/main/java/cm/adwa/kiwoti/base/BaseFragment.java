/*
 * Fragment base that implements BaseView by delegating to its host BaseActivity, plus thin
 * wrappers for strings, activity launches and the slide-left transition. Unlike the bottom sheet,
 * it accepts any host: when the host is not a BaseActivity the reference stays null and every
 * delegated call does nothing. The reference is set in onAttach and cleared in onDetach, so calls
 * made outside the attached window are dropped too.
 */
package cm.adwa.kiwoti.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Non-null only between onAttach and onDetach, and only when the host extends BaseActivity.
     */
    private BaseActivity activity;

    @Override
    public void showErrorSnackbar(int i) {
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
        hideLoading();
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
        // A host of another type is not an error here; the field is left null.
        if ((context instanceof BaseActivity)) {
            this.activity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Declares that the fragment adds no options-menu items; a subclass that wants a menu must
        // call setHasOptionsMenu(true) after super.onCreate.
        setHasOptionsMenu(false);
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
    public void onDetach() {
        // Cleared before super.onDetach so no delegated call reaches an activity the fragment has
        // left.
        this.activity = null;
        super.onDetach();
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

    protected Activity getHostActivity() {
        // Returns the framework's getActivity(), which is null once detached, not the BaseActivity
        // field.
        return getActivity();
    }

    protected String getStringRes(@StringRes int i) {
        return getString(i);
    }

    protected String getFormattedString(@StringRes int i, Object... objArr) {
        return getString(i, objArr);
    }

    protected void launchActivity(Intent intent) {
        startActivity(intent);
    }

    protected void launchActivityForResult(Intent intent, int i) {
        startActivityForResult(intent, i);
    }

    protected void setSlideLeftTransition() {
        // Forwards only when the host is a BaseActivity; otherwise no transition override is
        // applied.
        BaseActivity baseActivity = this.activity;
        if (baseActivity != null) {
            baseActivity.setSlideLeftTransition();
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
