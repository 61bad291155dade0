package cm.adwa.kiwoti.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * <h1>KeyboardUtils</h1>
 * <p>
 * This final static class provides helper methods for reducing the time spent in writing codes
 * and avoiding duplicate code blocks
 *
 */
public final class KeyboardUtils {

    /**
     * This method hides the keyboard
     * @param activity to receive this order
     */
    public static void hideKeyboard(Activity activity) {

        View view = activity.getCurrentFocus();
        // With nothing focused, a fresh view stands in so a window token can still be passed to
        // the input method manager.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
