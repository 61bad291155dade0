/*
 * Callbacks ProfileEditPresenter uses to drive the profile edit screen: opening the date picker
 * and password dialog, showing per-field errors, and filling the form. Loading, toasts, snackbars
 * and finishing are called by the presenter but come from BaseView.
 */
package cm.adwa.kiwoti.ui.account.profile.edit;

import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.base.BaseView;

import java.util.ArrayList;

interface ProfileEditView extends BaseView {
    void showDatePicker();

    void updateBirthday(int year, int month, int dayOfMonth);

    void showFirstNameRequired();

    void dismissPasswordDialog();

    void showPasswordsNotMatching();

    void showOldPasswordRequired();

    void showNewPasswordRequired();

    void showInvalidPhone();

    void showInvalidOldPassword();

    void showProfile(ArrayList<Civility> civilities, Person person);

    void showErrorAndFinish(int message);

    void setResultOk();

    void showPasswordDialog();

    void showBirthdayRequired();

    void showCniRequired();

    void showLastNameRequired();
}
