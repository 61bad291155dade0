/*
 * Screen listing the user's tickets grouped by day, with swipe-to-refresh, an empty-state stub and
 * a share action. TicketTrainPresenter pushes a day-to-tickets map in through showTickets, along
 * with errors and refresh-indicator changes. Long presses in the nested lists come back as
 * TicketActionListener calls that add or remove files in selectedFiles and toggle the share item.
 * Sharing turns each selected file into a FileProvider URI and sends them all in one
 * ACTION_SEND_MULTIPLE chooser. While the fragment is resumed, a content observer on the "O"
 * ticket URI redisplays the cache.
 */
package cm.adwa.kiwoti.ui.account.train.ticket;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseFragment;
import cm.adwa.kiwoti.component.ViewStubHolder;
import cm.adwa.kiwoti.custom.view.EmptyResultView;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.data.db.train.provider.TrainContract;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TicketTrainFragment extends BaseFragment
        implements TicketTrainView, TicketTrainAdapter.TicketActionListener {

    @BindView(R.id.empty_result)
    ViewStub emptyResultStub;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private TicketTrainPresenter presenter;
    /**
     * Wraps the stub so the empty-state view is inflated only when first needed; showRefreshing
     * checks isInflated before hiding it.
     */
    private ViewStubHolder<EmptyResultView> emptyResultView;
    private TicketTrainAdapter adapter;
    private TicketChangeObserver contentObserver;
    private Unbinder unbinder;
    /**
     * Saved in onCreateOptionsMenu. The selection callbacks dereference it, so they depend on the
     * menu having been created.
     */
    private Menu menu;
    /**
     * Keyed by the ticket file's path, so tickets at the same index on different days keep their
     * own entries.
     */
    private Map<String, File> selectedFiles = new HashMap<>();

    @Override
    public void onTicketDeselected(int position, String path) {
        selectedFiles.remove(path);
        if (selectedFiles.isEmpty()) {
            // Share hides only when the last file goes. With two files selected, deselecting one
            // leaves it visible.
            menu.findItem(R.id.action_share).setVisible(false);
        }
    }

    @Override
    public void onTicketSelected(int position, String path) {
        menu.findItem(R.id.action_share).setVisible(true);
        // Selecting the same path twice keeps a single entry.
        selectedFiles.put(path, new File(path));
        Log.d("ticketAdded", path);
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and observer are created before any view exists; the observer is registered
        // only in onResume.
        presenter = new TicketTrainPresenter(this);
        contentObserver = new TicketChangeObserver();
        setHasOptionsMenu(true);
    }

    @Override
    public void showTickets(HashMap<String, ArrayList<Ticket>> ticketsMap) {
        adapter.setTickets(ticketsMap);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_train, menu);
        // Visibility is recomputed from the selection each time the menu is built.
        menu.findItem(R.id.action_share).setVisible(!selectedFiles.isEmpty());
        this.menu = menu;
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket, container, false);
        // The unbinder is kept so onDestroy can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null when no menu was ever built for this fragment.
        if (menu != null) {
            menu.removeItem(R.id.action_share);
        }
    }

    @Override
    public void showError(int message, boolean isConnectionError) {
        // With rows on screen, the error is a snackbar so the list stays. With none, the
        // empty-state view shows an icon chosen by error kind and a retry button.
        if (adapter.getItemCount() > 0) {
            showErrorSnackbar(message);
        } else {
            emptyResultView.getView().setImage(
                    isConnectionError ? R.drawable.ic_portable_wifi_off_grey_400_48dp :
                            R.drawable.ic_sentiment_dissatisfied_grey_400_48dp);
            emptyResultView.getView().setText(message);
            emptyResultView.getView().setVisibility(View.VISIBLE);
            // Retry goes through reloadTickets, which shows the refresh indicator and queries the
            // server.
            emptyResultView.getView().setOnButtonClickListener(view -> presenter.reloadTickets());
        }
    }

    @Override
    public void showRefreshing() {
        // refreshLayout is null once unbind has run in onDestroy, so late presenter callbacks do
        // nothing here.
        if (refreshLayout != null) {
            if (emptyResultView.isInflated()) {
                // The empty state is hidden while loading so it is not shown under the spinner.
                emptyResultView.hide();
            }
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            ArrayList<Uri> files = new ArrayList<>();
            for (Map.Entry<String, File> fileEntry : selectedFiles.entrySet()) {
                // getUriForFile needs a FileProvider registered under this authority that covers
                // the file's directory; otherwise it throws.
                files.add(androidx.core.content.FileProvider.getUriForFile(requireContext(), "cm.adwa.kiwoti", fileEntry.getValue()));
                Log.d("ticket", fileEntry.getValue().getAbsolutePath());
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("application/pdf");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            // Lets the receiving app read the content URIs.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TITLE, "Share multiple tickets");
            try {
                requireActivity().startActivity(Intent.createChooser(intent, null));
            } catch (ActivityNotFoundException ex) {
                // Reached when no installed app accepts the intent.
                Toast.makeText(getContext(), requireContext().getString(R.string.not_application_found, ""), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so cache changes update the list only while
        // the fragment is resumed.
        requireContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true also reports changes on URIs below this one.
        requireContext().getContentResolver().registerContentObserver(
                TrainContract.TicketEntry.buildTicketStateEntry("O"),
                true, contentObserver);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before reloadTickets below, because showRefreshing reads it.
        this.emptyResultView = new ViewStubHolder<>(emptyResultStub);
        int color1 = androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorPrimary);
        int color2 = androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorAccent);
        refreshLayout.setColorSchemeColors(color1, color2);

        presenter.reloadTickets();
        // A swipe always queries the server.
        refreshLayout.setOnRefreshListener(() -> presenter.reloadTickets());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // Passing this as listener routes selection and download callbacks back here.
        adapter = new TicketTrainAdapter(requireContext(), this);
        recyclerView.setAdapter(adapter);
        // Shows cached rows, or asks the server when the cache is empty.
        presenter.loadTickets();
    }

    @Override
    public void onDownloadRequired() {
        Toast.makeText(getContext(), R.string.please_download_file_first, Toast.LENGTH_SHORT).show();
    }

    private class TicketChangeObserver extends ContentObserver {
        TicketChangeObserver() {
            // new Handler() binds to the looper of the thread running onCreate, so onChange runs
            // there, and so does the database read in showCachedTickets.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            presenter.showCachedTickets();
        }
    }
}
