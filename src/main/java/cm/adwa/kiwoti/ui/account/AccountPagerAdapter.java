/*
 * Builds four account pages by position and supplies their titles. It also holds the title and
 * icon tables for the sub tab bar. Page titles are resolved through the application instance; sub
 * tab lookups are plain array reads by index.
 */
package cm.adwa.kiwoti.ui.account;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.ui.account.bus.BusAccountFragment;
import cm.adwa.kiwoti.ui.account.fly.FlyAccountFragment;
import cm.adwa.kiwoti.ui.account.profile.ProfileFragment;
import cm.adwa.kiwoti.ui.account.train.TrainAccountFragment;

/**
 * Pages of the account screen: one per transport (train, bus, fly) and the profile at index 3,
 * which AccountActivity shows without the sub tab bar. The sub tabs are the sections every
 * transport page switches between, in the order of Train/BusAccountNavigator: tickets, promo
 * codes, reservations, transactions.
 */
class AccountPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length is the page count, and its order must match the cases in getItem.
     */
    private static final int[] TAB_TITLES = {
            R.string.account_tab_train, R.string.account_tab_bus, R.string.account_tab_fly, R.string.account_tab_profile};

    /**
     * SUB_TAB_TITLES and SUB_TAB_ICONS are read with the same index, so both need the same length
     * and order.
     */
    private static final int[] SUB_TAB_TITLES = {
            R.string.account_sub_tab_tickets, R.string.account_sub_tab_promo,
            R.string.account_sub_tab_reservations, R.string.account_sub_tab_transactions};

    private static final int[] SUB_TAB_ICONS = {
            R.drawable.ic_sub_tab_tickets, R.drawable.ic_sub_tab_promo,
            R.drawable.ic_sub_tab_reservations, R.drawable.ic_sub_tab_transactions};

    AccountPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 map to the transports; the default case covers 3, the profile.
        switch (position) {
            case 0:
                return new TrainAccountFragment();
            case 1:
                return new BusAccountFragment();
            case 2:
                return new FlyAccountFragment();
            default:
                return new ProfileFragment();
        }
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The string comes from the application instance, not from an activity context.
        return AppShell.getInstance().getString(getTabTitleRes(position));
    }

    @StringRes
    int getTabTitleRes(int position) {
        // An index outside 0..3 throws ArrayIndexOutOfBoundsException; the sub tab getters behave
        // the same way.
        return TAB_TITLES[position];
    }

    @StringRes
    int getSubTabTitleRes(int position) {
        return SUB_TAB_TITLES[position];
    }

    @DrawableRes
    int getSubTabIconRes(int position) {
        return SUB_TAB_ICONS[position];
    }

    int getSubTabCount() {
        return SUB_TAB_TITLES.length;
    }
}
