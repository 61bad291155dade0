/*
 * Builds the rationale dialog. It inflates a layout, fills its header container with one image per
 * icon resource separated by large white plus signs, and sets the message text. It then returns an
 * AlertDialog.Builder in the RationaleDialog style, so the caller can add buttons and show it.
 */
package cm.adwa.kiwoti.permission;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.utils.Utils;

public class RationaleDialog {

    /**
     * Builds an instance of {@link AlertDialog.Builder} configured for permissions rationale.
     *
     * @param context The activity context
     * @param message The message body on the panel
     * @param icons   The icon to be added on the panel
     * @return The builder
     */
    public static AlertDialog.Builder build(@NonNull Context context, String message, int... icons) {
        // Inflated with no parent because the view becomes the dialog's content through setView.
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(context).inflate(R.layout.permissions_rationale_dialog, null);
        ViewGroup iconsContainer = (ViewGroup) v.findViewById(R.id.header_container);
        TextView messageTextView = (TextView) v.findViewById(R.id.message);
        // An empty icons array leaves the header empty.
        for (int i = 0; i < icons.length; i++) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(context.getResources().getDrawable(icons[i]));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            iconView.setLayoutParams(lp);
            iconsContainer.addView(iconView);
            // A plus sign goes between neighbouring icons but not after the last one; for example,
            // three icons give icon, +, icon, +, icon.
            if (i != icons.length - 1) {
                // not the last item
                TextView addSign = new TextView(context);
                addSign.setText("+");
                addSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                addSign.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Equal left and right margins, each Utils.dp(20), space the plus sign from the
                // icons.
                lp2.setMargins(Utils.dp(20), 0, Utils.dp(20), 0);
                addSign.setLayoutParams(lp2);
                iconsContainer.addView(addSign);
            }
        }
        messageTextView.setText(message);
        // Returns the builder, not a dialog; PermissionHelper adds the Continue and Not now
        // buttons and calls show().
        return new AlertDialog.Builder(context, R.style.RationaleDialog)
                .setView(v);
    }

}
