package cm.adwa.kiwoti.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cm.adwa.kiwoti.R;

/**
 * <h1>ViewEffects</h1>
 * <p>
 *     This static class helps applying animations or effects on views
 *
 */
public class ViewEffects {

    /**
     * This method makes a view visually flash highlighting it for the background
     * @param view to be flashed
     */
    public static void flashBackground(View view){
        int startColor = Color.parseColor("#00000000");  // Transparent
        // The alpha byte 0x40 gives about a quarter opacity, so the view stays readable during the
        // flash.
        int endColor = Color.parseColor("#40F00000");

        // Create a ValueAnimator to animating the background color
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        // The evaluator returns a boxed Integer, and it is unboxed to an int color here.
        colorAnimation.addUpdateListener(animator -> {
            int animatedValue = (int) animator.getAnimatedValue();
            view.setBackgroundColor(animatedValue);
        });

        // One repeat in REVERSE mode fades in and then back out, so the whole flash takes 2 x 500
        // ms = 1 s.
        colorAnimation.setRepeatCount(1);  // Repeat once more
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);  // Reverse the animation
        colorAnimation.setDuration(500);

        // Start the animation
        colorAnimation.start();
    }

    /**
     * This method vibrates a device and runs a shaking animation
     * on a view
     * @param c context
     * @param view to be shaken
     */
    public static void vibrateAndShake(Context c, View view){
        Vibrator vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator may be null; the shake animation still runs without it.
        if (vibrator!=null) {
            vibrator.vibrate(300);
        }

        // Start the shiver animation
        Animation shake = AnimationUtils.loadAnimation(c, R.anim.shake);
        view.startAnimation(shake);
    }

}
