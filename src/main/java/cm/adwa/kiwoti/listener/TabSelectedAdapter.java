/*
 * Gives empty bodies for all three tab callbacks so that subclasses override only the ones they
 * need; since it is abstract, it has to be subclassed.
 */
package cm.adwa.kiwoti.listener;

import com.google.android.material.tabs.TabLayout;

public abstract class TabSelectedAdapter implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

}
