/*
 * No-op listener base that holds no state. It compiles against android.transition, which exists
 * from API 19 (KitKat). The TargetApi annotation only quiets lint and adds no runtime check, so
 * code using it must still guard the version.
 */
package cm.adwa.kiwoti.common.transition;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Empty defaults for all transition callbacks, so subclasses override only the ones they need.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class TransitionListenerAdapter implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
