/*
 * Reads the saved person from preferences through the data manager and hands it to the profile
 * view for display.
 */
package cm.adwa.kiwoti.ui.account.profile;

import cm.adwa.kiwoti.base.BasePresenter;

class ProfilePresenter extends BasePresenter {

    ProfilePresenter(ProfileView view) {
        super(view);
    }

    public void loadProfile() {
        ((ProfileView) getView()).showPerson(getDataManager().getPersonFromPrefs());
    }

}
