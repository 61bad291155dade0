/*
 * Wires the bottom navigation and the options menu to MainPresenter, and implements MainView. Its
 * callbacks swap the form fragment in one container, show dialogs, or start other activities.
 * Train and bus selections pass the numbers 1 and 2 to the presenter. Loading uses at most one
 * ProgressDialog, which each showLoadingDialog replaces.
 */
package cm.adwa.kiwoti.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.ui.account.AccountActivity;
import cm.adwa.kiwoti.ui.main.bus.BusFragment;
import cm.adwa.kiwoti.ui.main.fetchticket.FetchTicketDialog;
import cm.adwa.kiwoti.ui.main.fly.FlyFragment;
import cm.adwa.kiwoti.ui.main.train.TrainFragment;
import cm.adwa.kiwoti.ui.signin.SignInActivity;
import cm.adwa.kiwoti.ui.slide.SlideActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The hub: a bottom navigation switches between the train, bus and fly forms, and the options menu
 * holds language, contact, help, tickets, fetch-ticket and log out. MainPresenter drives it.
 */
public class MainActivity extends BaseActivity implements MainView {

    private MainPresenter presenter;
    private BottomNavigationView bottomNavigation;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so the options menu inflated below appears in it.
        setSupportActionBar(toolbar);

        presenter = new MainPresenter(this);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Returning true marks the tapped item as selected; false for any other id leaves the
        // selection as it was.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_train:
                    presenter.onNavItemSelected(1);
                    return true;
                case R.id.nav_bus:
                    presenter.onNavItemSelected(2);
                    return true;
                case R.id.nav_fly:
                    // Fly bypasses onNavItemSelected and goes straight to the presenter's
                    // showFlyScreen.
                    presenter.showFlyScreen();
                    return true;
            }
            return false;
        });

        // The train form is the home screen; after recreation the fragment manager restores the
        // shown form.
        if (savedInstanceState == null) {
            presenter.openHome();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_language:
                presenter.showLanguageChoices();
                return true;
            case R.id.action_contact:
                // which is the position in the contact_options array, handed to the presenter.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.contact_us)
                        .setItems(R.array.contact_options, (dialog, which) -> presenter.onContactOptionSelected(which))
                        .show();
                return true;
            case R.id.action_help:
                presenter.openHelp();
                return true;
            case R.id.action_tickets:
                presenter.openTickets();
                return true;
            case R.id.action_fetch_ticket:
                FetchTicketDialog.newInstance().show(getSupportFragmentManager(), "fetch_ticket");
                return true;
            case R.id.action_logout:
                presenter.logout();
                return true;
        }
        // Any other item falls through to the base handling.
        return super.onOptionsItemSelected(item);
    }

    private void showForm(Fragment fragment, String tag) {
        // A form already registered under the tag is reused, so the new instance passed in is
        // dropped; commit carries out the swap asynchronously.
        Fragment shown = getSupportFragmentManager().findFragmentByTag(tag);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, shown != null ? shown : fragment, tag)
                .commit();
    }

    @Override
    public void showTrainScreen() {
        showForm(new TrainFragment(), TrainFragment.TAG);
    }

    @Override
    public void showBusScreen() {
        showForm(new BusFragment(), BusFragment.TAG);
    }

    @Override
    public void showFlyScreen() {
        showForm(new FlyFragment(), FlyFragment.TAG);
    }

    @Override
    public void showHomeScreen() {
        // The home screen is the train form, reached through the presenter in the same way as a
        // tap on train.
        presenter.onNavItemSelected(1);
    }

    @Override
    public void selectNavItem(int navItemId) {
        // Only the checked state changes; the listener is not called, so no screen is opened twice.
        MenuItem item = bottomNavigation.getMenu().findItem(navItemId);
        // An id that is not in the menu is ignored.
        if (item != null) item.setChecked(true);
    }

    @Override
    public void resetNavigation() {
        // Shows the form of the checked item again, after a failed bus data download moved the
        // selection back to train.
        int checked = bottomNavigation.getSelectedItemId();
        // Any other checked id, train included, shows the train form.
        if (checked == R.id.nav_bus) showBusScreen();
        else if (checked == R.id.nav_fly) showFlyScreen();
        else showTrainScreen();
    }

    @Override
    public void showLoadingDialog(int titleResId, int messageResId) {
        // Any previous dialog is dismissed first, so only one exists at a time.
        hideLoading();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(titleResId);
        loadingDialog.setMessage(getString(messageResId));
        // Not cancelable, so back cannot close it; only hideLoading does.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared, so a later hideLoading does nothing and the next show starts fresh.
        loadingDialog = null;
    }

    @Override
    public void showErrorMessage(int resourceId) {
        new AlertDialog.Builder(this)
                .setMessage(resourceId)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void showLanguageDialog(boolean english, String[] items) {
        // Preselects index 0 when english is true and 1 otherwise, so items must list English
        // first; the chosen entry's text goes to the presenter.
        new AlertDialog.Builder(this)
                .setTitle(R.string.language)
                .setSingleChoiceItems(items, english ? 0 : 1, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.setLanguage(items[which]);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void recreateActivity() {
        // recreate reruns onCreate with a saved state, so openHome is skipped and the shown form
        // is restored.
        recreate();
    }

    @Override
    public void showHelp() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.help)
                .setMessage(R.string.help_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void openEmail(String email) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; fromParts encodes the
        // address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        // resolveActivity returns null when no app handles the intent. Starting it anyway would
        // throw ActivityNotFoundException, so a toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, getString(R.string.send_mail)));
        } else {
            Toast.makeText(this, R.string.not_application_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dialPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.not_application_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void dialSecondaryPhone(String phoneNumber) {
        // The secondary number gets the same dial handling as the main one.
        dialPhone(phoneNumber);
    }

    @Override
    public void showTicketsScreen() {
        startActivity(new Intent(this, AccountActivity.class));
    }

    @Override
    public void showLoginRequired() {
        // Sign-in is started on top of this activity, which stays in the back stack.
        new AlertDialog.Builder(this)
                .setMessage(R.string.login_required)
                .setPositiveButton(R.string.sign_in, (dialog, which) -> startActivity(new Intent(this, SignInActivity.class)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showLoginScreen() {
        Intent intent = new Intent(this, SignInActivity.class);
        // The two flags clear the task so back cannot return here; finish also ends this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showWelcomeScreen() {
        // Same task-clearing start as showLoginScreen.
        Intent intent = new Intent(this, SlideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
