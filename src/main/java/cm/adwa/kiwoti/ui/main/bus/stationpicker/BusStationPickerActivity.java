/*
 * Screen for choosing a bus station. It binds its views, sends every search toolbar query change
 * to StationPickerPresenter.search, and shows the returned lists through BusStationAdapter, with
 * an empty-state message when nothing is listed. A tapped station goes to the presenter, which
 * calls returnStation to send it back under the "station" extra with RESULT_OK and close the
 * screen. The toolbar title comes from the "title" extra.
 */
package cm.adwa.kiwoti.ui.main.bus.stationpicker;

import android.app.Activity;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.custom.view.SearchToolBar;
import cm.adwa.kiwoti.data.db.bus.entity.BusStation;
import cm.adwa.kiwoti.utils.Utils;

import java.util.ArrayList;

public class BusStationPickerActivity extends BaseActivity implements StationPickerView, BusStationAdapter.OnStationClickListener {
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
    private BusStationAdapter adapter;
    private StationPickerPresenter presenter;

    @Override
    public void showStations(ArrayList<BusStation> recentStations, ArrayList<BusStation> allStations, String query) {
        adapter.setStations(recentStations, allStations, query);

        // With no query the empty view shows empty_station; with a query it shows no_result_for
        // filled with that query.
        if (adapter.getItemCount() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            if (Utils.isEmpty(query))
                emptyTv.setText(R.string.empty_station);
            else emptyTv.setText(getString(R.string.no_result_for, query));
        } else
            emptyTv.setVisibility(View.GONE);
    }

    @Override
    public void returnStation(BusStation station) {
        Intent intent = new Intent();
        intent.putExtra("station", station);
        setResult(Activity.RESULT_OK, intent);
        // Closing through onBackPressed delivers the result just set to the calling screen.
        onBackPressed();
    }

    protected void setupViews() {
        setSupportActionBar(toolbar);
        // Starting as RESULT_CANCELED means leaving by back or up without a pick reports a cancel,
        // which BusPresenter ignores.
        setResult(RESULT_CANCELED);
        if (getSupportActionBar() != null) {
            String title = getIntent().getStringExtra("title");
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        searchToolBar.setSearchToolbarListener(new SearchToolBar.SearchToolbarListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(ContextCompat.getColor(BusStationPickerActivity.this, R.color.colorPrimaryDark));
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The status bar turns grey while search is open, and collapsing the search
                // restores the primary dark colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(Color.LTGRAY);
                return true;
            }

            @Override
            public void onQueryTextChange(String s) {
                presenter.search(s);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Orientation 1 is DividerItemDecoration.VERTICAL, giving a line between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        adapter = new BusStationAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The adapter must exist before this call, because loading runs search("") and calls
        // straight back into showStations.
        presenter.loadStations();
    }

    @Override
    public void onStationClick(BusStation station) {
        presenter.onStationSelected(station);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gare_picker);
        // Views must be bound before setupViews touches them, and the presenter is created before
        // setupViews because setupViews loads stations through it.
        ButterKnife.bind(this);

        presenter = new StationPickerPresenter(this);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens the search toolbar, and the home arrow acts like back, keeping the
        // cancel result.
        if (item.getItemId() == R.id.action_search) {
            searchToolBar.showSearch();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
