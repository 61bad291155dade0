/*
 * Lists every stored Person in a RecyclerView whose rows toggle the checked flag, open the edit
 * screen, or ask to delete. Each change goes to DataManager first. Deletes and resumes reload the
 * whole list from it, while a checkbox toggle only updates the row's Person object. Add and edit
 * both open PassengerAddActivity for a result; edit passes the person as an extra.
 */
package cm.adwa.kiwoti.ui.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.passenger.add.PassengerAddActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The travellers list opened from the train and bus search forms. Each stored person can be
 * checked as travelling (the forms count the checked ones when they resume), edited, or deleted;
 * the FAB adds a new one. The list is reloaded on every resume, so a person added or edited in
 * PassengerAddActivity shows up on return.
 */
public class PassengerActivity extends BaseActivity {
    /**
     * Request codes that identify the add and edit launches.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_EDIT = 2;

    private RecyclerView recyclerView;
    private TextView emptyTv;
    private FloatingActionButton fab;
    private final PassengerAdapter adapter = new PassengerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger);
        recyclerView = findViewById(R.id.recycler_view);
        emptyTv = findViewById(R.id.empty_tv);
        fab = findViewById(R.id.fab);

        // The action bar can be null when the theme provides none, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.passengers);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        fab.setOnClickListener(v -> openAddScreen());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here too.
        loadPersons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, returning to whichever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPersons() {
        List<Person> persons = DataManager.getInstance().getAllPersons();
        adapter.setPersons(persons);
        // The empty text shows only when the adapter holds no rows, so it tracks the list just
        // loaded.
        emptyTv.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Add mode of PassengerAddActivity reveals its form at the end of the shared-element
     * transition, so the FAB is passed as the shared element.
     */
    private void openAddScreen() {
        Intent intent = new Intent(this, PassengerAddActivity.class);
        // Before API 21, ActivityOptionsCompat gives no scene transition and the add screen opens
        // normally.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, fab, fab.getTransitionName());
        startActivityForResult(intent, REQUEST_ADD, options.toBundle());
    }

    private void openEditScreen(Person person) {
        Intent intent = new Intent(this, PassengerAddActivity.class);
        // Sent under the key "person"; the add screen has to read the same key.
        intent.putExtra("person", person);
        startActivityForResult(intent, REQUEST_EDIT);
        setSlideLeftTransition();
    }

    private void onCheckedChanged(Person person, boolean checked) {
        // The store is updated first, then the in-memory Person, so the row keeps matching the
        // stored flag without a reload.
        DataManager.getInstance().changePersonCheckedStatus(person, checked);
        person.setChecked(checked);
    }

    private void confirmDelete(final Person person) {
        new AlertDialog.Builder(this)
                .setTitle(person.getFullName())
                .setMessage(R.string.delete_passenger)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    DataManager.getInstance().deletePerson(person);
                    // Reloading rebuilds the rows and the empty text after the removal.
                    loadPersons();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Inner, non-static classes, so rows can call the activity's edit, delete and check handlers
     * directly.
     */
    private class PassengerAdapter extends RecyclerView.Adapter<PassengerHolder> {
        private final List<Person> persons = new ArrayList<>();

        /**
         * Copies into its own list, treats null as empty, then redraws every row.
         */
        void setPersons(List<Person> list) {
            persons.clear();
            if (list != null) {
                persons.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public PassengerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false: the parent supplies the layout params, and RecyclerView
            // attaches the row itself.
            return new PassengerHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_passenger, parent, false));
        }

        @Override
        public void onBindViewHolder(PassengerHolder holder, int position) {
            holder.bind(persons.get(position));
        }

        @Override
        public int getItemCount() {
            return persons.size();
        }
    }

    private class PassengerHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView nameTv;
        private final TextView detailTv;
        private final ImageView deleteIv;

        PassengerHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            nameTv = itemView.findViewById(R.id.name_tv);
            detailTv = itemView.findViewById(R.id.detail_tv);
            deleteIv = itemView.findViewById(R.id.delete_iv);
        }

        void bind(final Person person) {
            nameTv.setText(person.getFullName());
            detailTv.setText(person.getPhone());
            // The listener is detached while the state is set, so binding does not write back.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(person.isChecked());
            // Set again on every bind, so a recycled row acts on its current person, not the one
            // it showed before.
            checkBox.setOnCheckedChangeListener((button, checked) -> onCheckedChanged(person, checked));
            deleteIv.setOnClickListener(v -> confirmDelete(person));
            // A tap on the row outside its checkbox and delete icon opens the edit screen.
            itemView.setOnClickListener(v -> openEditScreen(person));
        }
    }
}
