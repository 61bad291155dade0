/*
 * A card that shows one bus ticket and its PDF. bindTicket fills the texts and builds a
 * BusTicketAttachment. It then uses the toggle to show a progress wheel, a file-info icon or a
 * download icon. For a complete ticket it also shows a thumbnail from the memory cache, or renders
 * one on a background thread. Clicks open, share, describe, download or detail the ticket, and
 * while attached the card listens on EventBus for download progress and errors.
 */
package cm.adwa.kiwoti.custom.view;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.BusTicketAttachment;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.component.TicketAttachment;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.model.ExceptionHolder;
import cm.adwa.kiwoti.model.TravelClassInfo;
import cm.adwa.kiwoti.data.db.bus.entity.BusTicket;
import cm.adwa.kiwoti.permission.PermissionHelper;
import cm.adwa.kiwoti.task.BusTicketDownloadTask;
import cm.adwa.kiwoti.ui.account.AccountActivity;
import cm.adwa.kiwoti.ui.account.bus.ticket.detail.TicketBusDetailFragment;
import cm.adwa.kiwoti.ui.viewer.ViewerActivity;
import cm.adwa.kiwoti.utils.Utils;

import com.lanvitec.docmodule.PdfBitmapLoader;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusTicketItemView extends CardView {
  /**
   * Shared by every item view; because the queue is unbounded, the pool never grows past its one
   * core thread, so thumbnails render one at a time.
   */
  private static final Executor executor =
      new ThreadPoolExecutor(1, 2, 2, TimeUnit.MINUTES, new LinkedBlockingQueue<>());
  @BindView(R.id.preview_iv) ImageView previewIv;
  @BindView(R.id.progress) ProgressWheel progress;
  @BindView(R.id.passenger_name_tv) TextView passengerNameTv;
  @BindView(R.id.trip_tv) TextView tripTv;
  @BindView(R.id.price_tv) TextView priceTv;
  @BindView(R.id.ticket_number_tv) TextView ticketNumberTv;
  @BindView(R.id.anim_toggle) AnimatingToggle animToggle;
  @BindView(R.id.file_info_iv) ImageView fileInfoIv;
  @BindView(R.id.download_iv) ImageView downloadIv;
  /**
   * Replaced on every bindTicket; clicks and events dereference it, so a ticket must be bound
   * first.
   */
  private BusTicketAttachment attachment;

  @BindView(R.id.open_iv) ImageView openIv;
  @BindView(R.id.share_iv) ImageView shareIv;
  @BindView(R.id.detail_iv) ImageView detailIv;
  @BindView(R.id.action_ll) LinearLayout actionLl;
  @BindView(R.id.checkedTicketSelected) CheckBox checkedTicketSelected;

  public BusTicketItemView(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BusTicketItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // The layout must be inflated into this card before ButterKnife can find the bound views.
    inflate(context, R.layout.layout_bus_ticket_item, this);
    ButterKnife.bind(this, this);
    // Below Lollipop the preview stays hidden, and bindTicket skips thumbnail rendering there too.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
      previewIv.setVisibility(GONE);
  }

  public void bindTicket(BusTicket ticket) {
    passengerNameTv.setText(ticket.getPersonName());
    tripTv.setText(
        getContext().getString(R.string.trip).concat(" ").concat(ticket.getDepartureAgency())
            .concat(" - ").concat(ticket.getArrivalAgency()));
    priceTv.setText(
        getContext().getString(R.string.coach_price, Utils.formatNumber(ticket.getTicketTTC())));
    ticketNumberTv.setText(getContext().getString(R.string.ticket_no, ticket.getTicketCode()));
    attachment = new BusTicketAttachment(ticket);
    // Clearing first keeps a recycled card from showing the previous ticket's thumbnail.
    previewIv.setImageDrawable(null);
    // Downloading is checked before completion, so a ticket in state 3 shows the wheel even if its
    // file exists.
    if (attachment.isDownloading()) {
      animToggle.showView(progress);
      progress.spin();
    } else if (attachment.isComplete()) {
      animToggle.showView(fileInfoIv);
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        // Thumbnails are cached by ticket code, so binding the same ticket again skips rendering.
        Bitmap bitmap = AppShell.getBitmapFromMemCache(ticket.getTicketCode());
        if (bitmap != null) {
          previewIv.setImageBitmap(bitmap);
        } else {
          Log.d("present", ticket.getTicketCode());
          // Without the storage permission no preview is rendered and only the file-info icon
          // shows.
          if (PermissionHelper.hasPermissions(getContext(), WRITE_EXTERNAL_STORAGE)) {
            // Render the preview off the main thread and cache it
            final BusTicketAttachment boundAttachment = attachment;
            executor.execute(() -> {
              try {
                // The lambda uses the attachment captured at bind time, and updates the view only
                // if it is still bound to that attachment.
                final Bitmap bitmapNew = PdfBitmapLoader.loadThumbnail(new File(boundAttachment.getPath()));
                // The bitmap is cached even if the card was rebound in the meantime, so the next
                // bind of this ticket finds it.
                AppShell.addBitmapToMemoryCache(ticket.getTicketCode(), bitmapNew);
                Utils.runOnMain(() -> {
                  if (attachment == boundAttachment) previewIv.setImageBitmap(bitmapNew);
                });
              } catch (Exception e) {
                e.printStackTrace();
                Utils.runOnMain(() -> {
                  // After a rendering failure the preview stays empty.
                  if (attachment == boundAttachment) animToggle.showView(fileInfoIv);
                });
              }
            });
          }
        }
      }
    } else {
      animToggle.showView(downloadIv);
    }
  }

  public TicketAttachment getAttachment() {
    return attachment;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Paired with the unsubscribe in onDetachedFromWindow; registering also delivers the latest
    // sticky TravelClassInfo at once.
    EventBusHelper.subscribe(this);
  }

  @OnClick public void onClick(View view) {
    Toast toast;
    switch (view.getId()) {
      case R.id.open_iv:
      case R.id.preview_iv:
        // Opening needs the file itself; download state 4 alone is not enough.
        if (attachment.isFileAvailable()) {
          // From Lollipop the in-app viewer gets the path and label; earlier versions offer a
          // chooser of PDF viewers given a file Uri.
          if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(getContext(), ViewerActivity.class);
            intent.putExtra("path", attachment.getPath());
            intent.putExtra("label", attachment.getLabel());
            getContext().startActivity(intent);
          }else{
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(new File(attachment.getPath())),"application/pdf");
            // NO_HISTORY keeps the external viewer out of the back stack once the user leaves it.
            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            Intent intent = Intent.createChooser(target, null);
            try {
              getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
              // No application can open the file
              toast =
                  Toast.makeText(getContext(), getContext().getString(R.string.not_application_found, "pdf"),
                      Toast.LENGTH_SHORT);
              toast.show();
            }
          }
        } else {
          toast =
              Toast.makeText(getContext(), R.string.please_download_file_first, Toast.LENGTH_SHORT);
          toast.show();
        }
        break;

      case R.id.share_iv:
        if (attachment.isFileAvailable()) {

          Intent share = new Intent(Intent.ACTION_SEND);
          share.setType("application/pdf");

          // The authority must match a declared FileProvider whose paths include the file, or
          // getUriForFile throws IllegalArgumentException.
          share.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(getContext(), "cm.adwa.kiwoti", new File(attachment.getPath())));
          // Lets the receiving app read the content Uri.
          share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          share.putExtra(Intent.EXTRA_TITLE,attachment.getLabel());
          try {
            getContext().startActivity(Intent.createChooser(share, null));
          } catch (ActivityNotFoundException e) {
            // No application can share the file
            toast =
                Toast.makeText(getContext(), getContext().getString(R.string.not_application_found, ""),
                    Toast.LENGTH_SHORT);
            toast.show();
          }
        } else {
          toast =
              Toast.makeText(getContext(), R.string.please_download_file_first, Toast.LENGTH_SHORT);
          toast.show();
        }
        break;

      case R.id.file_info_iv:
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.file_info);
        File file = new File(attachment.getPath());
        // Integer division truncates the size: 1536 bytes shows as 1 Kb, and a missing file shows
        // 0 Kb because File.length returns 0.
        builder.setMessage(
            getContext().getString(R.string.size) + " : " + file.length() / 1024 + " Kb" + "\n" + getContext().getString(R.string.path)
                + " : " + file.getAbsolutePath());
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.close_dialog,(dialog, which) -> dialog.dismiss());
        builder.show();
        break;

      case R.id.download_iv:
        // The cast requires this card to be hosted by AccountActivity; the detail case likewise
        // needs a BaseActivity.
        AccountActivity accountActivity = (AccountActivity) getContext();
        PermissionHelper.PermissionBuilder permissionRequest = PermissionHelper.with(accountActivity);
        permissionRequest.checkFirst();
        permissionRequest.permissions(WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, a download task is scheduled for the ticket bound when
        // the callback runs.
        permissionRequest.onAllGranted(() -> AppShell.getTaskManager().schedule(new BusTicketDownloadTask(attachment.getTicket())));
        permissionRequest.showSettingsDialog(getResources().getString(R.string.write_storage_permanently_denied_desc));
        permissionRequest.request();
        break;

      case R.id.detail_iv:
        // The fragment is shown through the host activity's fragment manager under the tag r.
        TicketBusDetailFragment.newInstance(attachment.getTicket()).show(((BaseActivity) getContext()).getSupportFragmentManager(), "r");
        break;
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops progress and error events once the card leaves the window.
    EventBusHelper.unsubscribe(this);
  }

  /**
   * ASYNC delivery runs this on an EventBus background thread.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
  public void onEvent(TravelClassInfo info) {
    TicketAttachment eventAttachment = info.getTravelClass();
    // equals compares ticket codes, so events for other tickets are ignored; for example, a price
    // of 50 over 200 seats sets the wheel to 0.25.
    if (attachment.equals(eventAttachment)) {
      // The UI update is posted to the view's thread since this runs off the main thread. The
      // event carries (attachment, total, progress) as (travelClass, seats, price); a total of 0
      // gives infinite or NaN progress.
      post(() -> progress.setInstantProgress((float) info.getPrice() / info.getSeats()));
    }
  }

  /**
   * Every attached item view receives each ExceptionHolder, whatever its ticket, on the main
   * thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onException(ExceptionHolder exceptionHolder){
    Exception exception = exceptionHolder.exception;
    if(exception == null){
      Toast.makeText(getContext(), R.string.error_occur, Toast.LENGTH_SHORT).show();
    }else if("space".equalsIgnoreCase(exception.getMessage())){
      Toast.makeText(getContext(), R.string.insufficient_space_on_device, Toast.LENGTH_SHORT).show();
    }
  }
}
