/*
 * Lets the profile presenter pass a loaded person to the screen for display.
 */
package cm.adwa.kiwoti.ui.account.profile;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.Person;

interface ProfileView extends BaseView {
    void showPerson(Person person);
}
