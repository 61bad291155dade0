/*
 * Chooses the first screen. The main screen opens only when the data manager reports a logged user
 * and also holds a stored person; otherwise the slide screen opens. Afterwards it requests the
 * Firebase instance id in the background.
 */
package cm.adwa.kiwoti.ui.splash;

import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.base.BasePresenter;

import com.google.firebase.iid.FirebaseInstanceId;

class SplashPresenter extends BasePresenter {
    SplashPresenter(final SplashView view) {
        super(view);
    }

    public void routeByLoginState() {
        if (getDataManager().isUserLogged()
                && getDataManager().getPersonFromPrefs() != null) {
            ((SplashView) getView()).openMain();
        } else {
            ((SplashView) getView()).openSlide();
        }


        // Registered after the navigation call, so routing never waits on this request; the
        // listener runs later, and only on success.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(task -> {
            task.getToken();

            DataManager.getInstance().getPersonFromPrefs();
        });

    }

}
