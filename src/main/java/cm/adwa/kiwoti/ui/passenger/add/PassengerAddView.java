/*
 * Lists the callbacks PassengerAddPresenter uses to drive the passenger form: field errors,
 * filling and locking the form, the traveler-code dialog, the birthday picker and the ways of
 * closing the screen. PassengerAddActivity implements it, and BaseView supplies the shared
 * loading, toast and snackbar calls.
 */
package cm.adwa.kiwoti.ui.passenger.add;

import cm.adwa.kiwoti.data.db.train.entity.Civility;
import cm.adwa.kiwoti.data.network.orm.PersonORM;
import cm.adwa.kiwoti.base.BaseView;

import java.util.ArrayList;

interface PassengerAddView extends BaseView {
    void showLastNameError();

    void disableEmailInput();

    void setResultOk();

    void showTravelerCodeDialog();

    void showInvalidPhoneError();

    void lockFormFields();

    void showBirthdayPicker();

    void showInvalidEmailError();

    void clearForm();

    void fillFromPersonOrm(PersonORM personORM, long birthday);

    void onBirthdayPicked(int year, int month, int dayOfMonth);

    void showErrorAndFinish(int msgID);

    void showCniRequiredError();

    void showInvalidCodeMessage();

    void setTravelerCodeChecked(boolean isChecked);

    void populateForm(boolean isEditMode, ArrayList<Civility> civilities, long birthday);

    void finishAfterSubmit(boolean isEditMode);

    void dismissTravelerCodeDialog();

    void showTravelerCodeRequiredError();

    void showBirthdayError();
}
