/*
 * Shows the stored person's account screen. It has a pager of main tabs, a second row of sub tabs
 * that is visible for every main tab except position 3, and a collapsing toolbar whose title
 * follows the selection. onCreate binds the views and builds the presenter. setUpViews then wires
 * the toolbar, builds the main tabs and then the sub tabs, and last asks the presenter to load the
 * profile. Every tab change goes through updateTitle, which sets the title and reports the main
 * index, sub index and sub-row visibility to AccountPresenter. The presenter answers through
 * AccountView to show the person, confirm sign-out or restart at the splash screen.
 */
package cm.adwa.kiwoti.ui.account;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.custom.view.CircleImageView;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.permission.PermissionHelper;
import cm.adwa.kiwoti.listener.TabSelectedAdapter;
import cm.adwa.kiwoti.ui.main.MainActivity;
import cm.adwa.kiwoti.ui.splash.SplashActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class AccountActivity extends BaseActivity implements AccountView {

    @BindView(R.id.profile_avatar)
    CircleImageView profileAvatar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.sub_tab_layout)
    TabLayout subTabLayout;

    /**
     * Created in onCreate before setUpViews, because updateTitle and loadProfile both call it
     * during setup.
     */
    private AccountPresenter presenter;
    /**
     * Supplies the main and sub tab titles and the sub tab icons; it must exist before updateTitle
     * or setupSubTabs run, so setupTabs creates it first.
     */
    private AccountPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        presenter = new AccountPresenter(this);

        setUpViews();
    }

    /**
     * Builds the title from the sub-tab title, a space and then the main-tab title. For example,
     * with the sub row visible and sub tab 1 selected under main tab 0, the title is subTitle(1) +
     * " " + tabTitle(0). With the row hidden, only the main-tab title is used.
     */
    private void updateTitle() {

        int mainIndex = tabLayout.getSelectedTabPosition();
        // getSelectedTabPosition gives -1 while no sub tab is selected. This is the case when
        // setupTabs refreshes the title before setupSubTabs has added any tabs, hence the
        // childIndex >= 0 guard.
        int childIndex = subTabLayout.getSelectedTabPosition();
        boolean hasSubTab = subTabLayout.getVisibility() == View.VISIBLE;

        String title = "";

        if (hasSubTab && childIndex >= 0) {
            title += getString(pagerAdapter.getSubTabTitleRes(childIndex)).concat(" ");
        }

        title += getString(pagerAdapter.getTabTitleRes(mainIndex));


        collapsingToolbar.setTitle(title);


        // Runs after the title is set because, when the sub row is hidden, the presenter replaces
        // the title with the person's full name; when the row is visible it posts the sub index on
        // the event bus instead.
        presenter.onTabChanged(mainIndex, childIndex, hasSubTab);
    }

    /**
     * Adds one sub tab per entry the adapter reports, each using the layout_sub_tab view so
     * tintTab can recolour its text and icon. It then selects the sub tab named by the
     * sub_tab_index extra, which defaults to 0.
     */
    private void setupSubTabs() {

        for (int i = 0; i < pagerAdapter.getSubTabCount(); i++) {
            subTabLayout.addTab(subTabLayout.newTab());
            TabLayout.Tab tab = subTabLayout.getTabAt(i);

            LinearLayout tabLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.layout_sub_tab, null, false);
            TextView tv = tabLayout.findViewById(R.id.tv);
            ImageView img = tabLayout.findViewById(R.id.img);

            if (tab != null) {
                tv.setText(pagerAdapter.getSubTabTitleRes(i));
                img.setImageResource(pagerAdapter.getSubTabIconRes(i));
                tab.setCustomView(tabLayout);

                // Clicks on the custom view are forwarded, so tapping anywhere on it selects its
                // tab.
                tabLayout.setOnClickListener(view -> tab.select());

                // The first tab added becomes selected before the listener below is attached, so
                // it gets the selected tint here instead.
                if (i == 0) {
                    tintTab(tab, R.color.colorAccent);
                }
            }
        }

        // A selected sub tab takes the accent colour and refreshes the title; a deselected one
        // falls back to grey_600.
        subTabLayout.addOnTabSelectedListener(new TabSelectedAdapter() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                tintTab(tab, R.color.grey_600);

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                tintTab(tab, R.color.colorAccent);

                updateTitle();
            }
        });

        // An index outside 0..count-1 makes getTabAt return null, which leaves the selection as it
        // is and skips the title refresh.
        TabLayout.Tab tab = subTabLayout.getTabAt(
                getIntent().getIntExtra("sub_tab_index", 0));

        if (tab != null) {
            tab.select();
            // Called directly because selecting the tab that is already selected (index 0 by
            // default) fires no onTabSelected.
            updateTitle();
        }
    }

    /**
     * Connects the pager to the main TabLayout, installs the selection listener, selects the tab
     * named by the tab_index extra and only then builds the sub tabs.
     */
    private void setupTabs() {
        pagerAdapter = new AccountPagerAdapter(
                getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // One transition is shared by every selection, so each show or hide of the sub row
        // animates over 300 ms.
        AutoTransition transition = new AutoTransition();
        transition.setDuration(300L);

        tabLayout.addOnTabSelectedListener(new TabSelectedAdapter() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Main tab icons are tinted colorPrimary300 when unselected and white when
                // selected; tabs without an icon are skipped.
                if (tab.getIcon() != null)
                    tab.getIcon().setColorFilter(
                            ContextCompat.getColor(AccountActivity.this, R.color.colorPrimary300),
                            PorterDuff.Mode.SRC_IN);

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getIcon() != null)
                    tab.getIcon().setColorFilter(
                            ContextCompat.getColor(AccountActivity.this, R.color.white),
                            PorterDuff.Mode.SRC_IN);

                // Starts the transition on the sub row's parent before the visibility changes, so
                // the layout change animates.
                TransitionManager.beginDelayedTransition((ViewGroup) subTabLayout.getParent(), transition);

                // Visibility is set before updateTitle, which reads it to decide whether to prefix
                // the sub-tab title.
                subTabLayout.setVisibility(
                        tab.getPosition() == 3 ? View.GONE : View.VISIBLE);

                updateTitle();
            }
        });

        // Defaults to position 3, so without the extra the screen opens with the sub row hidden.
        TabLayout.Tab tab = tabLayout.getTabAt(
                getIntent().getIntExtra("tab_index", 3));

        if (tab != null) {
            tab.select();
            // setupWithViewPager already selects the pager's current item, so choosing that same
            // tab fires no onTabSelected; this call sets the title either way. subTabLayout has no
            // tabs yet, so childIndex is -1 here.
            updateTitle();
        }

        // Built after the main selection, so the sub row's visibility is already decided when the
        // sub tabs' first title refresh runs.
        setupSubTabs();
    }

    /**
     * Recolours a sub tab's text and icon. The tab must carry the layout_sub_tab custom view with
     * tv and img children, which only setupSubTabs provides.
     */
    private void tintTab(TabLayout.Tab tab, int colorId) {
        TextView tv = tab.getCustomView().findViewById(R.id.tv);
        ImageView img = tab.getCustomView().findViewById(R.id.img);

        int color = ContextCompat.getColor(this, colorId);

        tv.setTextColor(color);
        img.setColorFilter(color);
    }

    @Override
    public void showPerson(Person person) {
        // loadProfile runs after setupTabs, so without a tab_index extra the upper-cased full name
        // replaces the tab-based title; with the extra, the tab title stays.
        if (!getIntent().hasExtra("tab_index")) {
            collapsingToolbar.setTitle(new StringBuilder(person.getFullName().toUpperCase()));
        }
    }

    @Override
    public void showSignOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.do_you_want_to_sign_out);

        // Only the positive button signs out; cancel just dismisses the dialog.
        builder.setPositiveButton(R.string.sign_out,
                (dialogInterface, i) -> presenter.signOut());
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    protected void setUpViews() {

        setSupportActionBar(toolbar);

        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupTabs();

        presenter.loadProfile();
    }

    /**
     * Back, and the toolbar's up arrow through onOptionsItemSelected, both open MainActivity and
     * close this screen instead of returning to the previous activity.
     */
    @Override
    public void onBackPressed() {
        openActivity(MainActivity.class);

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.account, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }
        if (item.getItemId() == R.id.action_sign_out) {
            // Goes through the presenter, which asks for a confirmation dialog; nothing is cleared
            // until the positive button is pressed.
            presenter.requestSignOut();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);

        // Passes the results on so PermissionHelper can act on requests made from this screen.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void navigateToSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so the splash screen
        // starts a fresh stack and back cannot return here.
        intent.setFlags(Intent
                .FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        finish();

        // Called right after finish so the switch to the splash screen runs without animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Without a signed-in person there is no account to show, so the app restarts from the splash
     * screen, which routes to sign-in.
     */
    @Override
    public void onPersonMissing() {
        navigateToSplash();
    }

    @Override
    public void setToolbarTitle(String personFullname) {
        // The presenter uses this when the sub row is hidden; unlike showPerson, it does not
        // upper-case the name.
        collapsingToolbar.setTitle(personFullname);
    }
}
