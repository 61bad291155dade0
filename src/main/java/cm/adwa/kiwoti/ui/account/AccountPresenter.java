/*
 * Holds the account screen's logic, built on the person stored in preferences. It loads the
 * profile, confirms and performs sign-out, and reacts to tab changes by either posting the sub-tab
 * index on the event bus or putting the person's name in the toolbar. Whenever no person is
 * stored, it hands control to the view's onPersonMissing.
 */
package cm.adwa.kiwoti.ui.account;

import cm.adwa.kiwoti.base.BasePresenter;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.model.IntValue;

class AccountPresenter extends BasePresenter<AccountView> {
    
    AccountPresenter(AccountView view) {
        super(view);
    }

    public void signOut() {

        // The email is saved as previously connected before anything is cleared; when no person is
        // stored this step is skipped.
        Person person = getDataManager().getPersonFromPrefs();
        if (person != null) {
            getDataManager().setPreviouslyConnected(person.getEmail());
        }

        // set user not logged
        getDataManager().setUserIsLogged(false);

        getDataManager().clearPersonTable();

        getDataManager().clearTicketTable("O");
        getDataManager().clearTicketTable("R");

        // Navigation comes last, after the logged flag, person table and both ticket tables are
        // cleared.
        getView().navigateToSplash();
    }

    public void loadProfile() {
        Person person = getDataManager().getPersonFromPrefs();

        if (person == null) {
            getView().onPersonMissing();
            return;
        }

        getView().showPerson(getDataManager().getPersonFromPrefs());
    }

    public void requestSignOut() {
        getView().showSignOutDialog();
    }

    public void onTabChanged(int index, int childIndex, boolean hasSubTab) {
        Person person = getDataManager().getPersonFromPrefs();

        if (person == null) {
            getView().onPersonMissing();
            return;
        }

        // When the sub row is visible, the title from updateTitle is kept and only the index is
        // published.
        if (hasSubTab) {
            // publish the selected sub tab index
            EventBusHelper.post(new IntValue(childIndex));
        } else {
            getView().setToolbarTitle(
                    getDataManager().getPersonFromPrefs().getFullName());
        }
    }
}
