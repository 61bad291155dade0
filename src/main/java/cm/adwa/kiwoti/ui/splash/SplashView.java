/*
 * Navigation callbacks the splash presenter uses to leave the splash screen.
 */
package cm.adwa.kiwoti.ui.splash;

import cm.adwa.kiwoti.base.BaseView;

interface SplashView extends BaseView {
    void openMain();

    void openSlide();

}
