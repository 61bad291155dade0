/*
 * Feedback and navigation contract for the activity, fragment and bottom-sheet bases; String
 * overloads take text, int overloads take string resource IDs.
 */
package cm.adwa.kiwoti.base;

import androidx.annotation.StringRes;

public interface BaseView {

    void finishAllActivities();

    void hideKeyboard();

    void hideLoading();

    void openLink(String str, String str2);

    void showErrorSnackbar(@StringRes int i);

    void showErrorSnackbar(String str);

    void showLoading();

    void showSuccessSnackbar(@StringRes int i);

    void showToast(@StringRes int i);

    void showToast(String str);
}
