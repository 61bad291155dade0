/*
 * Declares the screen operations SignUpPresenter drives, on top of the loading, snackbar, keyboard
 * and finishing calls the presenter takes from BaseView. Most methods report one validation error
 * or result to the current step, while showCivilities and showSecondStep switch between steps.
 * SignUpActivity implements it and routes each call to the first or second step fragment.
 */
package cm.adwa.kiwoti.ui.signup;

import cm.adwa.kiwoti.base.BaseView;
import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.data.network.orm.PersonORM;

import java.util.ArrayList;

interface SignUpView extends BaseView {
    void showTravelerData(PersonORM person, long timestampMillis);

    void showEmailRequired();

    void showRegisterForm();

    void showCodeRequired();

    void showCniRequired();

    void showCodeMismatch();

    void showEmailInvalid();


    void showAccountCreated(String email);

    void showConfirmRequired();

    void showUserExists(String email, String phone);

    void showBirthdate(int year, int month, int day);

    void showTravelerCodeInvalid();

    void showTravelerCodeValid();

    void showCodeNotVerified();

    void hideTravelerCode();

    /**
     * msg is a string resource id; the activity's dialog finishes the screen when OK is pressed.
     */
    void showError(int msg);

    /**
     * tmpPerson holds the validated first-step values, with the country reduced to the text
     * between its parentheses.
     */
    void showSecondStep(Person tmpPerson);

    void showCountryRequired();

    void showLastNameRequired();

    void confirmCancel();

    void showCivilities(ArrayList<Civility> civilities);

    void setTravelerCodeChecked(boolean checked);

    void showNoCivilitiesFound();

    void showFirstNameRequired();


    void showTravelerCodeEmpty();

    void showBirthdayRequired();

    void showTravelerCodeRequired();

    void enableTravelerCode();

    void showPhoneRequired();
}
