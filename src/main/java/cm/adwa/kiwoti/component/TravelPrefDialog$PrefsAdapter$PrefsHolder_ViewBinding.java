/*
 * Binds the preference row holder's text field and its TextInputLayout container. ButterKnife
 * finds the binding from the holder's binary class name, where nested classes are joined by $,
 * which is why this class name has both dollar signs.
 */
package cm.adwa.kiwoti.component;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;

import com.google.android.material.textfield.TextInputLayout;

public class TravelPrefDialog$PrefsAdapter$PrefsHolder_ViewBinding implements Unbinder {
    private TravelPrefDialog.PrefsAdapter.PrefsHolder target;

    public TravelPrefDialog$PrefsAdapter$PrefsHolder_ViewBinding(TravelPrefDialog.PrefsAdapter.PrefsHolder target, View source) {
        this.target = target;

        // Throws if either id is missing from the row layout or points to a view of another type.
        target.prefEdt = Utils.findRequiredViewAsType(source, R.id.pref_edt, "field 'prefEdt'", EACEditText.class);
        target.prefEdtContainer = Utils.findRequiredViewAsType(source, R.id.pref_edt_container, "field 'prefEdtContainer'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        TravelPrefDialog.PrefsAdapter.PrefsHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prefEdt = null;
        target.prefEdtContainer = null;
    }
}
