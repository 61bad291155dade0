/*
 * Shows the tickets passed in as a JSON list in the "fetch_results" extra, and lets the user
 * download and open the go and return PDF of each one. onCreate parses the list and hands it to
 * ResultPresenter. setupToolbar ends by asking the presenter to load it, which calls back
 * showTickets to build the ResultAdapter. Taps in a row come back through the TicketListener
 * methods and go to the presenter's startDownload, whose success or failure callbacks redraw the
 * row through the adapter. The adapter field is set only once showTickets has run, so the download
 * callbacks depend on that order.
 */
package cm.adwa.kiwoti.ui.main.fetch.result;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.ui.viewer.ViewerActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

public class ResultActivity extends BaseActivity implements ResultView, ResultAdapter.TicketListener {
    private ResultPresenter presenter;

    private ResultAdapter adapter;


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Binding must come before setupToolbar, which uses toolbar directly and recyclerView
        // through loadTickets and showTickets.
        ButterKnife.bind(this);
        String ticketStr = getIntent().getStringExtra("fetch_results");
        // The TypeToken keeps the ArrayList<TicketData> element type for Gson; a missing extra
        // gives a null list, which the adapter counts as zero rows.
        ArrayList<TicketData> ticketArrayList = new Gson().fromJson(ticketStr, new TypeToken<ArrayList<TicketData>>() {}.getType());
        presenter = new ResultPresenter(
                this,
                ticketArrayList
        );
        setupToolbar();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The up arrow enabled in setupToolbar acts as the back button.
        if(id == android.R.id.home){
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void setupToolbar() {

        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.fetch_results);
        }

        // Runs last, so the presenter built in onCreate exists and showTickets fills the list.
        presenter.loadTickets();
    }

    @Override
    public void showTickets(ArrayList<TicketData> tickets) {
        adapter = new ResultAdapter(
                this,
                tickets,
                this
        );
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDownloadSuccess(TicketData data, int position) {
        adapter.updateItem(data, position);
    }

    @Override
    public void onDownloadFailed(TicketData data, int position) {
        // Redrawing a row whose ticket is still not downloaded shows its download button again and
        // hides the spinner.
        adapter.refreshItem(data, position);
    }

    @Override
    public void openTicket(String path) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Intent intent = new Intent(this, ViewerActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
        }else {
            // Older devices open the PDF in an external application
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
            // NO_HISTORY keeps the external viewer out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            try {
                Intent chooserIntent = Intent.createChooser(intent, null);
                startActivity(chooserIntent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.not_application_found, "pdf"), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onGoTicketClicked(TicketData data, int position) {
        // false picks the outbound link and code; onReturnTicketClicked passes true for the return
        // ones.
        presenter.startDownload(data, position, false);
    }

    @Override
    public void onReturnTicketClicked(TicketData data, int position) {
        presenter.startDownload(data, position, true);
    }
}
