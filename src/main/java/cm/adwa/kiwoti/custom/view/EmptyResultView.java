/*
 * Placeholder layout showing an image, a message and a button for empty or failed results. Its
 * child views are looked up after inflation, so the setters work only after onFinishInflate. While
 * the view is attached it listens for connectivity broadcasts, and when it is visible and showing
 * the offline image it presses its own button, re-running whatever retry listener was set.
 */
package cm.adwa.kiwoti.custom.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import cm.adwa.kiwoti.R;

public class EmptyResultView extends LinearLayout {
    /**
     * True only while the image set through setImage is the offline-wifi drawable.
     */
    private boolean wifiOff;

    private TextView textView;
    private ImageView imageView;
    private Button button;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts are ignored while the view is hidden, so a hidden
            // placeholder never triggers a retry.
            if (getVisibility() == View.VISIBLE) {
                if (wifiOff) {
                    // performClick calls the listener from setOnButtonClickListener, so
                    // reconnecting acts as a retry tap.
                    button.performClick();
                }
            }
        }
    };

    public EmptyResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and unregistered on every detach, so the receiver is live
        // only while the view is in a window.
        getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager
                .CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // setImage, setText and setOnButtonClickListener dereference these fields, so the layout
        // must contain these three ids.
        imageView = findViewById(R.id.image);
        textView = findViewById(R.id.text);
        button = findViewById(R.id.button);
    }

    public void setImage(@DrawableRes int resource) {
        // Any other drawable resets the flag, which stops automatic retries on connectivity
        // changes.
        wifiOff = resource == R
                .drawable.ic_portable_wifi_off_grey_400_48dp;
        imageView.setImageResource(resource);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /**
     * Resolves the string through the view's context and passes it to the private CharSequence
     * overload.
     */
    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

}
