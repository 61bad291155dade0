/*
 * Text view that draws a divider drawable above or below its text, chosen from XML attributes,
 * optionally tinted with a single colour.
 */
package cm.adwa.kiwoti.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.Styleables;

public class DividerTextView extends AppCompatTextView {

    public DividerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                Styleables.DividerTextView);
        // Index 0 is the divider drawable resource, falling back to the app's default divider.
        int dividerRes = styledAttributes.getResourceId(0, R.drawable.divider);
        boolean dividerOnTop = styledAttributes.getBoolean(2, false);
        // -1 marks "no tint"; since opaque white is also -1, a white tint leaves the drawable
        // untinted.
        int dividerTint = styledAttributes.getColor(1, -1);
        styledAttributes.recycle();

        Drawable bottomDrawable = context.getResources().getDrawable(dividerRes);
        // Mutating gives this view its own drawable state, so the colour filter does not tint
        // other users of the same resource.
        bottomDrawable.mutate();
        if (dividerTint != -1) {
            bottomDrawable.setColorFilter(dividerTint, PorterDuff.Mode.SRC_IN);
        }

        // Only one slot is used: the top slot when dividerOnTop is set, otherwise the bottom one.
        setCompoundDrawablesWithIntrinsicBounds(null, dividerOnTop ? bottomDrawable : null, null
                , dividerOnTop ? null : bottomDrawable);
    }
}
