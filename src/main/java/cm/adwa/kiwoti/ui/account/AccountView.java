/*
 * Callbacks AccountPresenter uses to drive the account screen: show data, confirm sign-out or
 * leave for the splash screen.
 */
package cm.adwa.kiwoti.ui.account;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.Person;

interface AccountView extends BaseView {
    void showPerson(Person person);

    void showSignOutDialog();

    void navigateToSplash();

    void setToolbarTitle(String fullName);

    void onPersonMissing();
}
