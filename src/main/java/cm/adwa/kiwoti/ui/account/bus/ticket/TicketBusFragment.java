/*
 * Hosts the bus ticket list, with pull-to-refresh, an empty or error placeholder, and a share
 * action for selected ticket files. The presenter created in onCreate drives the screen through
 * TicketBusView. loadTickets runs when the view is created and on each resume, LiveData updates go
 * back to the presenter, and grouped rows come back through showTickets. Long-press selections in
 * the nested ticket lists arrive as SelectionListener calls, which fill selectedFiles and toggle
 * the share menu item. Sharing turns every selected file into a content URI and sends them all
 * together through one chooser.
 */
package cm.adwa.kiwoti.ui.account.bus.ticket;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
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
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketBusFragment extends BaseFragment implements TicketBusView, TicketBusAdapter.SelectionListener {

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.empty_result)
  ViewStub emptyResultStub;
  private ViewStubHolder<EmptyResultView> emptyResultView;
  private TicketBusPresenter presenter;
  private Unbinder unbinder;
  private TicketBusAdapter adapter;
  /**
   * Kept from onCreateOptionsMenu so that selection callbacks can show or hide the share item
   * later.
   */
  private Menu menu;
  /**
   * Keyed by the ticket file's path, so tickets at the same index in different date rows keep
   * their own entries.
   */
  private Map<String, File> selectedFiles = new HashMap<>();

  public TicketBusFragment() {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new TicketBusPresenter(this);
    super.setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_bus_ticket, container, false);
    // The unbinder is released in onDestroyView, which nulls the bound views. The null checks in
    // showLoading and hideLoading skip calls that arrive after that.
    unbinder = ButterKnife.bind(TicketBusFragment.this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setHasOptionsMenu(true);
    emptyResultView = new ViewStubHolder<>(emptyResultStub);
    refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimary),
        ContextCompat.getColor(getContext(), R.color.colorAccent));
    // Pull-to-refresh and the placeholder's retry button both go through presenter.refresh, which
    // shows loading and fetches from the server.
    refreshLayout.setOnRefreshListener(() -> presenter.refresh());
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setHasFixedSize(true);
    adapter = new TicketBusAdapter(getContext(), this);
    recyclerView.setAdapter(adapter);
    presenter.loadTickets();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_bus, menu);
    // A menu rebuilt while files are still selected starts with the share item already visible.
    menu.findItem(R.id.action_share_bus).setVisible(!selectedFiles.isEmpty());
    this.menu = menu;
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public void observeTickets(LiveData<List<BusTicket>> tickets) {
    // Observation is tied to the fragment's lifecycle. Each emitted list is grouped by the
    // presenter, which then calls showTickets.
    tickets.observe(this, busTickets -> {
      presenter.onTicketsUpdated(busTickets);
    });
  }

  @Override
  public void showTickets(HashMap<String, ArrayList<BusTicket>> tickets) {
    emptyResultView.hide();
    adapter.setTickets(tickets);
  }

  @Override
  public void showError(int errorResId, boolean isNetworkError) {
    // When rows are on screen, the error is only a snackbar, so the existing tickets stay visible.
    // When there are none, the placeholder shows the error text, an image chosen by
    // isNetworkError, and a retry button.
    if (adapter.getItemCount() > 0) {
      showErrorSnackbar(errorResId);
    } else {
      emptyResultView.getView().setImage(isNetworkError ? R.drawable.ic_portable_wifi_off_grey_400_48dp :
        R.drawable.ic_sentiment_dissatisfied_grey_400_48dp);
      emptyResultView.getView().setText(errorResId);
      emptyResultView.getView().setVisibility(View.VISIBLE);
      emptyResultView.getView().setOnButtonClickListener(v -> presenter.refresh());
    }
  }

  @Override
  public void showLoading() {
    if (refreshLayout != null) {
      // Checked first so that the placeholder is hidden only if it already exists.
      if (emptyResultView.isInflated()) {
        emptyResultView.hide();
      }
      refreshLayout.setRefreshing(true);
    }
  }

  @Override
  public void hideLoading() {
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void onTicketSelected(int adapterPosition, String path) {
    menu.findItem(R.id.action_share_bus).setVisible(true);
    // Keyed by path, so selecting the same file twice keeps a single entry.
    selectedFiles.put(path, new File(path));
  }

  @Override
  public void onTicketDeselected(int adapterPosition, String path) {
    selectedFiles.remove(path);
    // The share item is hidden only after the last selection is gone.
    if (selectedFiles.isEmpty()) {
      menu.findItem(R.id.action_share_bus).setVisible(false);
    }
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    ArrayList<Uri> imageUris = new ArrayList<>();
    if (item.getItemId() == R.id.action_share_bus) {
      for (Map.Entry<String,File> fileEntry : selectedFiles.entrySet()) {
        // Each File becomes a content URI from the FileProvider registered under this authority.
        // getUriForFile throws IllegalArgumentException if the file is outside the paths that
        // provider exposes.
        Uri ticketUri = androidx.core.content.FileProvider.getUriForFile(requireContext(), "cm.adwa.kiwoti", fileEntry.getValue());
        imageUris.add(ticketUri);
      }

      Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
      intent.setType("application/pdf");
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
      // Lets the receiving app read the content URIs without having file access of its own.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.putExtra(Intent.EXTRA_TITLE, "Share multiple tickets");

      try {
        requireActivity().startActivity(Intent.createChooser(intent, null));
      } catch (ActivityNotFoundException ex) {
        Toast.makeText(getContext(), getResources().getString(R.string.not_application_found, ""), Toast.LENGTH_SHORT).show();
      }
      // Consumes the share click; any other item is passed to the superclass.
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDownloadRequired() {
    Toast.makeText(getContext(), R.string.please_download_file_first, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume: it registers the LiveData again and fetches from the server if the
    // stored count is zero.
    presenter.loadTickets();
    adapter.notifyDataSetChanged();
    // Brings back the share action for selections still kept in selectedFiles; a menu taken down
    // with the page gets it back from onCreateOptionsMenu.
    if (!selectedFiles.isEmpty() && menu.findItem(R.id.action_share_bus) != null) {
      menu.findItem(R.id.action_share_bus).setVisible(true);
    }
  }

  @Override
  public void onDestroyOptionsMenu() {
    super.onDestroyOptionsMenu();
    if (menu != null) {
      // The share item is dropped from the held menu. The next onCreateOptionsMenu inflates it
      // again with the current selection state.
      menu.removeItem(R.id.action_share_bus);
    }
  }
}
