/*
 * A preference whose title and list of choices are resource ids. Equality and hashCode use the
 * title resource only, so two items with the same title count as one map key.
 */
package cm.adwa.kiwoti.model2;

import java.io.Serializable;

public abstract class PreferenceItem implements Serializable {

    public abstract int getTitleRes();

    public abstract int getItemsRes();

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof PreferenceItem && ((PreferenceItem) o).getTitleRes() == getTitleRes());
    }

    @Override
    public int hashCode() {
        return getTitleRes();
    }
}
