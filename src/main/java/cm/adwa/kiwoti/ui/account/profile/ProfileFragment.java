package cm.adwa.kiwoti.ui.account.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.account.profile.edit.ProfileEditActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Displays the stored person and opens the edit screen from the menu.
 */
public class ProfileFragment extends BaseFragment implements ProfileView {

    private ProfilePresenter presenter;
    Unbinder unbinder;
    @BindView(R.id.last_name_tv)
    TextView lastNameTv;
    @BindView(R.id.first_name_tv)
    TextView firstNameTv;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.email_tv)
    TextView emailTv;
    @BindView(R.id.birthday_tv)
    TextView birthdayTv;
    @BindView(R.id.cni_tv)
    TextView cniTv;
    @BindView(R.id.traveler_code_tv)
    TextView travelerCodeTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProfilePresenter(this);
        // Enables the options menu so that onCreateOptionsMenu and onOptionsItemSelected are used.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.profile, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // The returned Unbinder must be released in onDestroy so that the view fields stop pointing at a
        // destroyed view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran. Calling a second time would throw, because the binding is
        // already cleared.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void showPerson(Person person) {
        // Every field of person is read, so a null person fails here.
        lastNameTv.setText(person.getlName());
        firstNameTv.setText(person.getfName());
        phoneTv.setText(person.getPhone());
        emailTv.setText(person.getEmail());
        // The birthday is treated as epoch milliseconds and shown in the device's default date
        // style, so 0 appears as 1 January 1970.
        birthdayTv.setText(SimpleDateFormat.getDateInstance().format(new Date(person.getBirthday())));
        cniTv.setText(person.getCni());
        travelerCodeTv.setText(person.getTravelerCode());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit action opens ProfileEditActivity; other items go to the superclass.
        if (item.getItemId() == R.id.action_edit) {
            Intent intent = new Intent(getContext(), ProfileEditActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads on every onResume so changes made on the edit screen show up when returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadProfile();
    }

}
