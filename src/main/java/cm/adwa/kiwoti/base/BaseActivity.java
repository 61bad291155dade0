/*
 * Base activity that implements BaseView on itself: coloured snackbars, toasts, a progress dialog,
 * keyboard hiding, link opening, slide transitions and finishing the task. Fragments and bottom
 * sheets forward their BaseView calls here, so the single progressDialog field is the loading
 * state they all share. Every snackbar first cancels any loading dialog, and showLoading cancels
 * the previous dialog before making a new one.
 */
package cm.adwa.kiwoti.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.utils.KeyboardUtils;
import cm.adwa.kiwoti.utils.Utils;

import com.google.android.material.snackbar.Snackbar;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Last dialog returned by Utils.showLoadingDialog; null until showLoading first runs, and
     * still held after it is cancelled.
     */
    private ProgressDialog progressDialog;

    /**
     * Anchors to the window's content root, so it works with any layout, and colours the text by
     * finding the Material snackbar_text view inside the snackbar.
     */
    private void showSnackbar(String str, int i) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), str, 0);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(i);
        snackbar.show();
        Log.e(TAG, "ShowSnackBar: " + str);
    }

    @Override
    public void showErrorSnackbar(@StringRes int i) {
        showErrorSnackbar(getString(i));
    }

    @Override
    public void hideLoading() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void showLoading() {
        // Cancelling first keeps repeated calls from stacking dialogs.
        hideLoading();
        hideKeyboard();
        this.progressDialog = Utils.showLoadingDialog(this);
    }

    @Override
    public void openLink(String str, String str2) {
        // startActivity throws ActivityNotFoundException if no installed app handles the URI.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        intent.putExtra("android.intent.extra.TITLE", str2);
        startActivity(intent);
    }

    protected void setSlideLeftTransition() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    protected void setSlideRightTransition() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    protected void openActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    // Hook for subclasses, runs before super.onCreate()
    protected void initViews() {
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        initViews();
        ActivityConfigurator.configure(this);
        super.onCreate(bundle);
        // API 26 leaves orientation unspecified (-1); every other API level is locked to portrait
        // (1).
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? -1 : 1);
    }

    public void showSuccessSnackbar(String str) {
        String str2;
        hideLoading();
        // A null message falls back to the generic error_occur text, even on this success path.
        if (str == null) {
            str2 = getString(R.string.error_occur);
        } else {
            str2 = str;
        }
        showSnackbar(str2, -16711936);
    }

    @Override
    public void finishAllActivities() {
        androidx.core.app.ActivityCompat.finishAffinity(this);
    }

    @Override
    public void showErrorSnackbar(String str) {
        hideLoading();
        // Null messages, and any message containing the case-sensitive substring "Value", are
        // shown as the generic error_occur text instead.
        if (str == null || str.contains("Value")) {
            str = getString(R.string.error_occur);
        }
        showSnackbar(str, -65536);
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(@StringRes int i) {
        showToast(getString(i));
    }

    @Override
    public void showSuccessSnackbar(@StringRes int i) {
        showSuccessSnackbar(getString(i));
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }
}
