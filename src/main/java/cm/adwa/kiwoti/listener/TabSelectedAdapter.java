package cm.adwa.kiwoti.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * Empty defaults for all three tab callbacks, so subclasses override only the ones they need.
 */
public abstract class TabSelectedAdapter implements TabLayout.d_2 {

    @Override
    public void a(TabLayout.g_2 tab) {

    }

    @Override
    public void b(TabLayout.g_2 tab) {

    }

    @Override
    public void c(TabLayout.g_2 tab) {

    }

}
