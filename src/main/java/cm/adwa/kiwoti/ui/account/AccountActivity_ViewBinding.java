/*
 * Connects AccountActivity's six view fields to the views with matching ids inside a source view,
 * and can undo that later. Each lookup uses findRequiredViewAsType, which fails when an id is
 * absent or the view has another type.
 */
package cm.adwa.kiwoti.ui.account;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.CircleImageView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity activity;

    public AccountActivity_ViewBinding(AccountActivity activity, View source) {
        this.activity = activity;
        activity.profileAvatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'profileAvatar'", CircleImageView.class);
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        activity.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        activity.subTabLayout = Utils.findRequiredViewAsType(source, R.id.sub_tab_layout, "field 'subTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        // Reading the reference into a local lets the null check and the clearing work on the same
        // object.
        AccountActivity activity = this.activity;
        if (activity == null) {
            // A second unbind finds the reference already null and throws, so a binding can be
            // cleared only once.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The activity reference and every bound field are set to null so the views can be
            // released.
            this.activity = null;
            activity.profileAvatar = null;
            activity.toolbar = null;
            activity.tabLayout = null;
            activity.viewPager = null;
            activity.collapsingToolbar = null;
            activity.subTabLayout = null;
            return;
        }
    }
}
