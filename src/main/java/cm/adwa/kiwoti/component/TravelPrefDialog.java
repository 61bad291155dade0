/*
 * Non-cancellable dialog that lists preference items in a two-column grid; each row shows the
 * chosen option in a text field that opens a picker list. All rows share one map from item to
 * stored index. The map is seeded from the caller's list and updated by each row's picker. Finish
 * hands the item list and the map to the callback. The stored index is one less than the position
 * in the item's string array, so -1 means array entry 0.
 */
package cm.adwa.kiwoti.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.model2.PreferenceItem;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class TravelPrefDialog extends AlertDialog {

    /**
     * Keeps insertion order, and items that compare equal share one entry; values run from -1 up
     * to the array length minus 2.
     */
    final Map<PreferenceItem, Integer> selections;
    private final ArrayList<PreferenceItem> prefItems;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.finish_btn)
    Button finishBtn;

    public TravelPrefDialog(Context context, final ArrayList<PreferenceItem> prefItems, LinkedList<Integer> selectionList, Callback callback) {
        super(context);
        this.prefItems = prefItems;
        selections = new LinkedHashMap<>(prefItems.size());

        for (int i = 0; i < prefItems.size(); i++) {
            PreferenceItem item = prefItems.get(i);
            // Position i takes selectionList[i] when the list is long enough, otherwise -1: with
            // three items and the list [1, 0], the third item gets -1 and shows its first string.
            selections.put(item, selectionList != null && selectionList.size() >= i + 1 ? selectionList.get(i) : -1);
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_preferences, null, false);
        setView(contentView);
        ButterKnife.bind(this, contentView);

        setCancelable(false);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback this button does nothing, and because the dialog is not
                // cancellable it stays open.
                if (callback != null) {
                    cancel();
                    callback.onCancel();
                }
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, not cancel, so a cancel listener is not triggered; the callback gets
                // the live map.
                dismiss();
                callback.onFinish(prefItems, selections);
            }
        });

        // The adapter reads prefItems and selections directly, so each rebound row shows the
        // current map value.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(new PrefsAdapter(context));
    }

    public interface Callback {

        void onCancel();

        void onFinish(ArrayList<PreferenceItem> prefsItems, Map<PreferenceItem, Integer> selections);
    }

    class PrefsAdapter extends RecyclerView.Adapter<PrefsAdapter.PrefsHolder> {

        final Context context;

        PrefsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return prefItems.size();
        }

        @Override
        public void onBindViewHolder(PrefsHolder viewHolder, int position) {
            viewHolder.bind(prefItems.get(position));
        }

        @Override
        public PrefsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_preference_item, parent, false);
            return new PrefsHolder(contentView);
        }

        class PrefsHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.pref_edt)
            EACEditText prefEdt;
            @BindView(R.id.pref_edt_container)
            TextInputLayout prefEdtContainer;

            private PrefsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(final PreferenceItem prefItem) {
                prefEdtContainer.setHint(context.getString(prefItem.getTitleRes()));
                final String[] stringArray = context.getResources().getStringArray(prefItem.getItemsRes());
                // Shifts the stored index up by one: stored 2 shows stringArray[3] and stored -1
                // shows stringArray[0]. A stored value outside the array throws
                // ArrayIndexOutOfBoundsException.
                prefEdt.setText(stringArray[selections.get(prefItem) + 1]);
                prefEdt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setItems(stringArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                prefEdt.setText(stringArray[which]);
                                // Picking entry which stores which - 1, the same offset used when
                                // displaying: choosing entry 0 stores -1.
                                selections.put(prefItem, which - 1);
                            }
                        });

                        builder.show();
                    }
                });
            }
        }
    }

}
