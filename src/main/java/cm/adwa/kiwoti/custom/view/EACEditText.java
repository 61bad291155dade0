/*
 * Text input field that clears any shown error as soon as its text changes, so an error stays
 * visible only until the user edits the field.
 */
package cm.adwa.kiwoti.custom.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class EACEditText extends TextInputEditText {
    public EACEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Checking first avoids calling setError when there is no error to clear.
        if (getError() != null) {
            setError(null);
        }
    }

}
