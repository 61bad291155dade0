/*
 * Lets the user pick a station from a searchable list and returns it to the calling activity as a
 * result. onCreate binds the views, creates the presenter and sets up the toolbar, search bar and
 * list. setupViews then asks the presenter to load stations, which arrive back through
 * showStations. Each search query goes to the presenter, which calls showStations again with
 * filtered data. A tapped row goes from the adapter to onStationClicked, then
 * presenter.selectStation, then onStationSelected, which sets RESULT_OK with the station and
 * closes the screen.
 */
package cm.adwa.kiwoti.ui.main.train.garepicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.SearchToolBar;
import cm.adwa.kiwoti.data.db.train.entity.Station;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.utils.Utils;

import java.util.ArrayList;

public class GarePickerActivity extends BaseActivity implements GarePickerView, StationAdapter.StationClickListener {

    private GarePickerPresenter presenter;
    private StationAdapter stationAdapter;
    //view refs
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_root)
    CoordinatorLayout layoutRoot;
    @BindView(R.id.search_tool_bar)
    SearchToolBar searchToolBar;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gare_picker);

        // Binding must follow setContentView because it looks the views up in the inflated layout,
        // and setupViews relies on these fields being non-null.
        ButterKnife.bind(this);

        // The presenter must exist before setupViews, which calls loadStations and registers a
        // listener that calls filterStations.
        presenter = new GarePickerPresenter(this);

        setupViews();
    }

    protected void setupViews() {
        setSupportActionBar(toolbar);

        // The default result is cancelled, so leaving through back or up without a pick reports
        // RESULT_CANCELED; only onStationSelected replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        if (getSupportActionBar() != null) {
            // The title comes from the launching intent's "title" extra, and is null if the caller
            // did not set it.
            String title = getIntent().getStringExtra("title");
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // setStatusBarColor exists only from Lollipop (API 21), so older devices keep the default
        // status bar color here and in the search callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        //recolor the status bar while searching and filter on each query change
        searchToolBar.setSearchToolbarListener(new SearchToolBar.SearchToolbarListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(Color.LTGRAY);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(ContextCompat.getColor(GarePickerActivity.this, R.color.colorPrimaryDark));
                return true;
            }

            @Override
            public void onQueryTextChange(String query) {
                // Every query change reloads both the recent list and the filtered list through
                // the presenter, so the list always reflects the latest text.
                presenter.filterStations(query);
            }
        });
        //adapters
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        stationAdapter = new StationAdapter(this);
        recyclerView.setHasFixedSize(true);
        // The adapter must be in place before loadStations below, because the presenter answers
        // with showStations, which writes straight into stationAdapter.
        recyclerView.setAdapter(stationAdapter);

        //load all stations
        presenter.loadStations();
    }

    @Override
    public void onStationClicked(Station station) {
        presenter.selectStation(station);
    }

    @Override
    public void showStations(ArrayList<Station> recentStations, ArrayList<Station> allStations, String query) {
        stationAdapter.updateStations(recentStations, allStations, query);
        // The count covers both sections, so it is zero only when nothing matched at all. With an
        // empty query the text is the generic empty message; otherwise the query is formatted into
        // the no-result message, e.g. typing "xyz" shows that message built with "xyz".
        if (stationAdapter.getItemCount() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            if (Utils.isEmpty(query))
                emptyTv.setText(R.string.empty_station);
            else emptyTv.setText(getString(R.string.no_result_for, query));
        } else emptyTv.setVisibility(View.GONE);
    }

    @Override
    public void onStationSelected(Station station) {
        //return the picked station to the caller
        Intent intent = new Intent();
        // putExtra accepting a Station means it is Parcelable or Serializable; the caller reads it
        // back under the "station" key.
        intent.putExtra("station", station);

        setResult(RESULT_OK, intent);
        // Closing through the back path delivers the RESULT_OK set just above to the caller.
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            searchToolBar.showSearch();
            return true;
        }
        // The up arrow enabled in setupViews acts like back, so the result stays cancelled unless
        // a station was picked.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
