/*
 * Checks that TravelPrefDialog shows each preference's stored choice one entry further down its
 * option array, and hands choices back to the callback one lower. The test builds two preference
 * items over the same array and seeds only the first. It shows the dialog, changes the second item
 * through the list that opens on tap, then presses finish. It then asserts the values in the
 * callback's map and that the dialog closed.
 */
package cm.adwa.kiwoti.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.model2.PreferenceItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TravelPrefDialogTest {

    /**
     * Builds a PreferenceItem with the given title and a shared option array, so every row's
     * displayed text can be compared against the same `options` array.
     */
    private static PreferenceItem item(final int titleRes) {
        return new PreferenceItem() {
            @Override
            public int getTitleRes() {
                return titleRes;
            }

            @Override
            public int getItemsRes() {
                return android.R.array.emailAddressTypes;
            }
        };
    }

    @Test
    public void pickedOptionsReachTheCallbackShiftedByOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        String[] options = activity.getResources().getStringArray(android.R.array.emailAddressTypes);
        PreferenceItem placement = item(android.R.string.ok);
        PreferenceItem restroom = item(android.R.string.cancel);
        ArrayList<PreferenceItem> items = new ArrayList<>(Arrays.asList(placement, restroom));
        // only the first item has a stored choice (1 = entry 2); the second starts at -1 = entry 0
        LinkedList<Integer> initial = new LinkedList<>(Arrays.asList(1));
        // A one-element array lets the anonymous callback hand its map out to the test, since a
        // local variable captured by it must stay unchanged.
        final Map<?, ?>[] finished = new Map<?, ?>[1];
        TravelPrefDialog dialog = new TravelPrefDialog(activity, items, initial, new TravelPrefDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish(ArrayList<PreferenceItem> prefsItems, Map<PreferenceItem, Integer> selections) {
                finished[0] = selections;
            }
        });
        dialog.show();
        // Idling the main looper lets the recycler lay out both rows; without it getChildAt below
        // would return null.
        shadowOf(Looper.getMainLooper()).idle();

        EditText first = (EditText) dialog.recyclerView.getChildAt(0).findViewById(R.id.pref_edt);
        EditText second = (EditText) dialog.recyclerView.getChildAt(1).findViewById(R.id.pref_edt);
        // Stored 1 is shown as options[2], and the missing second value (-1) as options[0]:
        // displayed index is stored value plus one.
        assertEquals(options[2], first.getText().toString());
        assertEquals(options[0], second.getText().toString());

        // choose entry 3 for the second item in the list that opens on tap
        second.performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 3 is picked, so the field shows options[3] and the stored value becomes 3
        // - 1 = 2.
        list.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(options[3], second.getText().toString());

        dialog.finishBtn.performClick();
        assertNotNull(finished[0]);
        // The untouched first item keeps its seeded 1 and the second reports 2, the picked
        // position shifted down by one.
        assertEquals(1, finished[0].get(placement));
        assertEquals(2, finished[0].get(restroom));
        assertFalse(dialog.isShowing());
    }
}
