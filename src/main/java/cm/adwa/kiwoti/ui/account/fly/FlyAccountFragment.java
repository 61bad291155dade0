/*
 * Supplies the fly account screen as a fragment whose view is only its inflated layout.
 */
package cm.adwa.kiwoti.ui.account.fly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;

public class FlyAccountFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false leaves adding the view to the container to the fragment manager.
        View view = inflater.inflate(R.layout.fragment_fly_account, container, false);

        return view;
    }
}
