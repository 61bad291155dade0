/*
 * Actions the main screen exposes to MainPresenter: screen navigation, the email and phone contact
 * actions, the language dialog, navigation-menu state, and loading and error feedback; every int
 * parameter receives an R resource id in MainPresenter's calls.
 */
package cm.adwa.kiwoti.ui.main;

import cm.adwa.kiwoti.base.BaseView;

interface MainView extends BaseView {
    void showLoginScreen();
    void showWelcomeScreen();
    void showTicketsScreen();
    void showHelp();
    void openEmail(String email);
    void dialPhone(String phoneNumber);
    void dialSecondaryPhone(String phoneNumber);
    void showLanguageDialog(boolean english, String[] items);
    void recreateActivity();
    void selectNavItem(int navItemId);
    void resetNavigation();
    void hideLoading();
    void showLoadingDialog(int titleResId, int messageResId);
    void showTrainScreen();
    void showBusScreen();
    void showFlyScreen();
    void showHomeScreen();
    void showLoginRequired();
    void showErrorMessage(int resourceId);
}
