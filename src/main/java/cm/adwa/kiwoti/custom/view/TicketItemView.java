/*
 * Shows one train ticket as a card row and offers actions on its PDF file: open, details,
 * download, share and file info. bindTicket fills the texts, wraps the ticket in a
 * TrainTicketAttachment and uses AnimatingToggle to show a progress wheel, a file-info icon or a
 * download icon depending on the attachment's state. For a completed file on Lollipop and later it
 * shows a thumbnail from the shared memory cache keyed by ticket code, or renders one on a
 * background executor. While attached to a window the row listens on the event bus, so progress
 * events move the wheel and exception events raise toasts.
 */
package cm.adwa.kiwoti.custom.view;

import android.Manifest;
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.base.BaseActivity;
import cm.adwa.kiwoti.component.EventBusHelper;
import cm.adwa.kiwoti.component.TicketAttachment;
import cm.adwa.kiwoti.component.TrainTicketAttachment;
import cm.adwa.kiwoti.data.db.train.entity.Ticket;
import cm.adwa.kiwoti.permission.PermissionHelper;
import cm.adwa.kiwoti.model.ExceptionHolder;
import cm.adwa.kiwoti.model.TravelClassInfo;
import cm.adwa.kiwoti.task.TrainTicketDownloadTask;
import cm.adwa.kiwoti.ui.account.AccountActivity;
import cm.adwa.kiwoti.ui.account.train.ticket.detail.TicketTrainDetailFragment;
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

public class TicketItemView extends CardView
{
    private static final String TAG = TicketItemView.class.getSimpleName();
    /**
     * Shared by every row. Because the queue is unbounded, the pool does not start a second thread
     * while one is busy, so thumbnail renders run one at a time in submission order.
     */
    private static final Executor executor = new ThreadPoolExecutor(1, 2, 2, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());

    @BindView(R.id.preview_iv)
    ImageView previewIv;
    @BindView(R.id.passenger_name_tv)
    TextView passengerNameTv;
    @BindView(R.id.trip_tv)
    TextView tripTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.ticket_number_tv)
    TextView ticketNumberTv;
    @BindView(R.id.open_iv)
    ImageView openIv;
    @BindView(R.id.download_iv)
    ImageView downloadIv;
    @BindView(R.id.detail_iv)
    ImageView detailIv;
    @BindView(R.id.share_iv)
    ImageView shareIv;
    @BindView(R.id.action_ll)
    LinearLayout actionLl;
    @BindView(R.id.file_info_iv)
    ImageView fileInfoIv;
    @BindView(R.id.progress)
    ProgressWheel progress;
    @BindView(R.id.anim_toggle)
    AnimatingToggle animToggle;
    @BindView(R.id.checkedTicketSelected)
    CheckBox checkedTicketSelected;
    /**
     * Replaced on each bindTicket; background work compares against it to tell whether the row has
     * since been bound to another ticket.
     */
    private TrainTicketAttachment attachment;

    public TicketItemView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    public TicketItemView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        inflate(context, R.layout.layout_ticket_item, this);
        // Binding must follow inflate, since TicketItemView_ViewBinding looks up each annotated
        // field among the inflated children.
        ButterKnife.bind(this, this);

        // The preview is only filled on Lollipop and later, so older devices hide it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) previewIv.setVisibility(GONE);
    }

    public void bindTicket(Ticket ticket)
    {
        passengerNameTv.setText(ticket.getPersonName());
        // For departure "A" and arrival "B" this gives the trip label, a space, then "A - B".
        tripTv.setText(getContext().getString(R.string.trip).concat(" ").concat(ticket.getDepartureAgency()).concat(" - ").concat(ticket.getArrivalAgency()));
        priceTv.setText(getContext().getString(R.string.coach_price, Utils.formatNumber(ticket.getTicketTTC())));
        ticketNumberTv.setText(getContext().getString(R.string.ticket_no, ticket.getTicketCode()));

        // A fresh attachment per bind means a reused row never keeps the previous ticket's state.
        attachment = new TrainTicketAttachment(ticket);

        // Downloading wins over complete; a ticket that is neither shows the download icon
        // instead.
        if (attachment.isDownloading())
        {
            animToggle.showView(progress);
            progress.spin();
        }
        else if (attachment.isComplete())
        {
            animToggle.showView(fileInfoIv);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                // A cached thumbnail is shown at once without touching the file or the executor.
                Bitmap bitmap = AppShell.getBitmapFromMemCache(ticket.getTicketCode());
                if (bitmap == null)
                {
                    // Without the storage permission no render is queued and the row only shows
                    // the file-info icon.
                    if (PermissionHelper.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        // render the preview off the main thread and cache it by ticket code
                        TrainTicketAttachment current = attachment;
                        executor.execute(() -> {
                            try
                            {
                                // The lambda uses the attachment captured when it was queued, and
                                // shows the preview only if the row still holds that attachment.
                                Bitmap bitmap1 = PdfBitmapLoader.loadThumbnail(new File(current.getPath()));
                                // The bitmap is cached even when the row has moved on, so a later
                                // bind for the same ticket code hits the cache.
                                AppShell.addBitmapToMemoryCache(ticket.getTicketCode(), bitmap1);
                                Utils.runOnMain(() -> {
                                    if (attachment == current) previewIv.setImageBitmap(bitmap1);
                                });
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                Log.e(TAG, "run: ", e);
                                // A failed render puts the file-info icon back on the main thread.
                                Utils.runOnMain(() -> animToggle.showView(fileInfoIv));
                            }
                        });
                    }
                }
                else
                {
                    previewIv.setImageBitmap(bitmap);
                }
            }
        }
        else
        {
            // Neither downloading nor complete, so the user is offered a download.
            animToggle.showView(downloadIv);
        }
    }

    /**
     * Null until bindTicket has run.
     */
    public TicketAttachment getAttachment()
    {
        return attachment;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Subscribing on attach and unsubscribing on detach keep events to rows that are on
        // screen; as a sticky subscriber it also receives the last posted TravelClassInfo right
        // away.
        EventBusHelper.subscribe(this);
    }

    @OnClick({R.id.preview_iv, R.id.open_iv, R.id.detail_iv, R.id.download_iv, R.id.share_iv, R.id.file_info_iv})
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.preview_iv:
            case R.id.open_iv:

                // Open and preview both need the file on disk; otherwise a toast asks for a
                // download first.
                if (!attachment.isFileAvailable())
                {
                    Toast.makeText(getContext(), R.string.please_download_file_first, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Lollipop and later use the in-app viewer with the path and label; older versions
                // hand a file URI to any app that views PDFs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    Intent viewerIntent = new Intent(getContext(), ViewerActivity.class);
                    viewerIntent.putExtra("path", attachment.getPath());
                    viewerIntent.putExtra("label", attachment.getLabel());
                    getContext().startActivity(viewerIntent);
                }
                else
                {
                    Intent file_intent = new Intent(Intent.ACTION_VIEW);

                    String type = "application/pdf";

                    file_intent.setDataAndType(Uri.fromFile(new File(attachment.getPath())), type);
                    // NO_HISTORY keeps the external viewer out of the back stack once the user
                    // leaves it.
                    file_intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    try
                    {
                        getContext().startActivity(Intent.createChooser(file_intent, null));
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Toast.makeText(getContext(), getContext().getString(R.string.not_application_found, "pdf"), Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.detail_iv:

                // The host context must be a BaseActivity for this cast to work.
                TicketTrainDetailFragment.newInstance(attachment.getTicket()).show(((BaseActivity) getContext()).getSupportFragmentManager(), "r");

                break;

            case R.id.download_iv:

                // The download path requires the host to be an AccountActivity; the permission is
                // checked before it is requested.
                PermissionHelper.PermissionBuilder pb = PermissionHelper.with(((AccountActivity) getContext()));
                pb.checkFirst();
                pb.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The download task is scheduled only when every requested permission is granted.
                pb.onAllGranted(() -> AppShell.getTaskManager().schedule(new TrainTicketDownloadTask(attachment.getTicket())));
                pb.showSettingsDialog(getResources().getString(R.string.write_storage_permanently_denied_desc));
                pb.request();

                break;

            case R.id.share_iv:

                if (!attachment.isFileAvailable())
                {
                    Toast.makeText(getContext(), R.string.please_download_file_first, Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                // The authority passed to FileProvider must match the provider declared for the
                // app, or getUriForFile throws.
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "cm.adwa.kiwoti", new File(attachment.getPath())));
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.putExtra(Intent.EXTRA_TITLE, attachment.getLabel());

                try
                {
                    getContext().startActivity(Intent.createChooser(sendIntent, null));
                }
                catch (ActivityNotFoundException e)
                {
                    Toast.makeText(getContext(), getContext().getString(R.string.not_application_found, ""), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.file_info_iv:

                AlertDialog.Builder d = new AlertDialog.Builder(getContext());
                d.setTitle(R.string.file_info);
                File file = new File(attachment.getPath());
                // Integer division rounds the size down, for example 3000 bytes shows as 2 Kb.
                d.setMessage(getContext().getString(R.string.size) + " : " + file.length() / 1024 + " Kb" + "\n" + getContext().getString(R.string.path) + " : " + file.getAbsolutePath());
                d.setCancelable(true);
                d.setPositiveButton(R.string.go_to_folder, (dialogInterface, i) -> {
                    // From Android N on, a file URI sent to another app throws, so the folder goes
                    // out as a content URI with read access granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        Uri path = FileProvider.getUriForFile(getContext(), "cm.adwa.kiwoti", file.getParentFile());
                        Log.d("path", "" + file.getParentFile().getAbsolutePath());
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(path, "*/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try
                        {
                            getContext().startActivity(Intent.createChooser(intent, null));
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getContext().getString(R.string.not_application_found, ""), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(Uri.fromFile(file.getParentFile()), "*/*");
                        try
                        {
                            getContext().startActivity(Intent.createChooser(intent, null));
                        }
                        catch (ActivityNotFoundException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(getContext(), getContext().getString(R.string.not_application_found, ""), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                d.show();

                break;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Pairs with the subscribe in onAttachedToWindow.
        EventBusHelper.unsubscribe(this);
    }

    /**
     * ASYNC delivery runs on a background thread, which is why the progress update below goes
     * through post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onEvent(TravelClassInfo event)
    {
        TicketAttachment ticketAttachment = event.getTravelClass();

        // Only the row whose attachment equals the event's attachment moves its wheel.
        if (attachment.equals(ticketAttachment))
        {
            // The event carries (attachment, total, progress) as (travelClass, seats, price). The
            // float cast keeps the ratio fractional, for example 512 of 2048 gives 0.25 rather
            // than 0.
            post(() -> progress.setInstantProgress((float) event.getPrice() / event.getSeats()));
        }
    }

    /**
     * Runs on the main thread, so toasts can be shown directly; a null exception gives a generic
     * error, a "space" message gives a storage warning, and any other message shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onException(ExceptionHolder holder)
    {
        if (holder.exception == null)
            Toast.makeText(getContext(), R.string.error_occur, Toast.LENGTH_SHORT).show();
        else if ("space".equalsIgnoreCase(holder.exception.getMessage()))
            Toast.makeText(getContext(), R.string.insufficient_space_on_device, Toast.LENGTH_SHORT).show();
    }
}
