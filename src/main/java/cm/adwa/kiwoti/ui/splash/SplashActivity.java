/*
 * Entry screen that, once created, asks its presenter where to go and opens either the main screen
 * or the slide screen. Each route finishes this activity afterwards, so back navigation from the
 * next screen does not return to it.
 */
package cm.adwa.kiwoti.ui.splash;

import android.os.Bundle;

import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.ui.main.MainActivity;
import cm.adwa.kiwoti.ui.slide.SlideActivity;

public class SplashActivity extends BaseActivity implements SplashView {

    protected void checkSession() {
        presenter.routeByLoginState();
    }

    private SplashPresenter presenter;

    @Override
    public void openMain() {
        openActivity(MainActivity.class);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist before checkSession runs, because checkSession calls it
        // directly.
        presenter = new SplashPresenter(this);
        checkSession();

    }


    @Override
    public void openSlide() {
        openActivity(SlideActivity.class);
        finish();
    }

}
