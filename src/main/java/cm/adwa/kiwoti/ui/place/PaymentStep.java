package cm.adwa.kiwoti.ui.place;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.DownloadDialog;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.data.network.orm.Payload;
import cm.adwa.kiwoti.data.network.orm.PaymentOptions;
import cm.adwa.kiwoti.data.network.orm.Transaction;
import cm.adwa.kiwoti.e.b.callback.OrderCallback;
import cm.adwa.kiwoti.e.b.callback.PaymentCallback;
import cm.adwa.kiwoti.e.b.callback.PaymentCallback2;
import cm.adwa.kiwoti.e.b.callback.PaymentMeansListener;
import cm.adwa.kiwoti.model2.BookingService;
import cm.adwa.kiwoti.model2.TravelClass;
import cm.adwa.kiwoti.model2.TravelPlace;
import cm.adwa.kiwoti.services.PaymentService;
import cm.adwa.kiwoti.ui.main.fetch.result.ResultActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import network.rest.client.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment step of a booking, opened from the seat screen once the seats are placed: the
 * payment means for the booking's amount, the payer's phone, the payment request and its start
 * on the payment side, then PaymentService's outcome, received while the step is open, and the
 * download of the paid tickets, listed in ResultActivity.
 */
class PaymentStep extends BroadcastReceiver implements PaymentMeansListener, PaymentCallback2, PaymentCallback, OrderCallback {
    private final PlaceActivity activity;
    private final BookingService service;
    private final TravelClass departure;
    private final TravelClass back;
    private PaymentOptions option;
    private String phone;
    private Transaction transaction;
    private DownloadDialog downloadDialog;
    private boolean receiving;

    PaymentStep(PlaceActivity activity, BookingService service, TravelClass departure, TravelClass back) {
        this.activity = activity;
        this.service = service;
        this.departure = departure;
        this.back = back;
    }

    /** Asks for the payment means of the booking's amount, the fares of every placed seat. */
    void start() {
        activity.showLoading();
        service.selectTrip(fares(departure) + (back != null ? fares(back) : 0), this, departure.getTrip());
    }

    private static int fares(TravelClass travelClass) {
        int amount = 0;
        if (travelClass.getPlaces() != null)
            for (TravelPlace place : travelClass.getPlaces()) amount += place.getFare();
        return amount;
    }

    /** The seat screen closes: PaymentService's outcome is no longer received here. */
    void close() {
        if (receiving) activity.unregisterReceiver(this);
        receiving = false;
    }

    private void fail(String message) {
        activity.runOnUiThread(() -> {
            activity.hideLoading();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.error_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        });
    }

    private void fail(int messageId) {
        fail(activity.getString(messageId));
    }

    // PaymentMeansListener

    @Override
    public void onRequestFinished() {
        activity.hideLoading();
    }

    @Override
    public void onNoPaymentMeans() {
        fail(R.string.no_payment_means);
    }

    @Override
    public void onPaymentMeansLoaded(ArrayList<PaymentOptions> options) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.getString(R.string.payment_mean_item, options.get(i).getPaymentMeanCode(),
                    options.get(i).getPayableTotal());
        }
        option = options.isEmpty() ? null : options.get(0);
        EditText phoneEdt = new EditText(activity);
        phoneEdt.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdt.setHint(R.string.account_number);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.payment_option)
                .setSingleChoiceItems(names, 0, (d, which) -> option = options.get(which))
                .setView(phoneEdt)
                .setPositiveButton(R.string.pay, (d, which) -> confirm(phoneEdt.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void confirm(String phone) {
        this.phone = phone;
        activity.showLoading();
        service.confirmBooking(option, phone, departure.getPlaces().size(), departure, back, this);
    }

    // PaymentCallback2, called off the main thread

    @Override
    public void onPaymentMeanRejected() {
        fail(R.string.payment_mean_rejected);
    }

    @Override
    public void onLimitExceeded() {
        fail(R.string.payment_limit_exceeded);
    }

    @Override
    public void onParseError(Exception e) {
        fail(R.string.error_occur);
    }

    @Override
    public void onRequestError(ApiError error) {
        fail(error.getMessageRes());
    }

    @Override
    public void onNetworkError(ANError error) {
        fail(R.string.error_occur);
    }

    @Override
    public void onPaymentRequestFailed(String code) {
        fail(activity.getString(R.string.payment_failed_code, code));
    }

    /** Hands the payload to the payment side, which answers with the order's transaction. */
    @Override
    public void onPaymentRequested(Payload payload) {
        // The answer comes on the main thread.
        AndroidNetworking.post(payload.getCaller() == 0 ? WebService.TRAIN_SERVICES.MAKE_PAYMENT
                : String.format(WebService.BUS_SERVICES.MAKE_PAYMENT, payload.getAgency()))
                .addStringBody(Base64.encodeToString(new Gson().toJson(payload).getBytes(), Base64.DEFAULT))
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject pesake = response.getJSONObject("pesake");
                            if (!pesake.isNull("code")) {
                                onPaymentRequestFailed(pesake.get("code").toString());
                                return;
                            }
                            transaction = new Gson().fromJson(response.getJSONObject("data").toString(), Transaction.class);
                        } catch (JSONException e) {
                            onParseError(e);
                            return;
                        }
                        transaction.setId(payload.getPaymentId());
                        transaction.setTravelPlaces(payload.getTravelPlaces());
                        transaction.setAgency(payload.getAgency());
                        transaction.setGoBackTicket(payload.isGoBackPayload());
                        transaction.setWhich(payload.getCaller());
                        activity.hideLoading();
                        startPaymentService();
                    }

                    @Override
                    public void onError(ANError error) {
                        onNetworkError(error);
                    }
                });
    }

    private void startPaymentService() {
        DataManager.getInstance().setOngoingTransaction(transaction.getServerFootPrint());
        if (!receiving) {
            IntentFilter filter = new IntentFilter(activity.getString(R.string.complete_p_service));
            filter.addAction(activity.getString(R.string.failed_p_service));
            filter.addAction(activity.getString(R.string.restart_p_service));
            // Not exported where the platform allows it, so only this app's broadcasts arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                activity.registerReceiver(this, filter);
            receiving = true;
        }
        ContextCompat.startForegroundService(activity, new Intent(activity, PaymentService.class)
                .putExtra("transaction", new Gson().toJson(transaction)));
    }

    // PaymentService's broadcasts

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (context.getString(R.string.complete_p_service).equals(action)) {
            try {
                service.payOrder(departure, back, option, phone, transaction.getId(),
                        new JSONObject(intent.getStringExtra("data")), this);
            } catch (JSONException e) {
                onParseError(e);
            }
        } else if (context.getString(R.string.failed_p_service).equals(action)) {
            fail(activity.getString(R.string.payment_failed_code, String.valueOf(intent.getIntExtra("errorCode", -1))));
        } else {
            // The service stopped before an outcome: the order's state is checked, then polled again.
            String status = transaction.getWhich() == 0 ? WebService.TRAIN_SERVICES.CHECK_PAYMENT_STATUS
                    : String.format(WebService.BUS_SERVICES.CHECK_PAYMENT_STATUS, transaction.getAgency());
            service.reserve(status.substring(0, status.lastIndexOf('/') + 1), transaction.getServerFootPrint(), this);
        }
    }

    // PaymentCallback

    @Override
    public void onPaymentState(String message) {
        startPaymentService();
    }

    // OrderCallback

    @Override
    public void onOrderStarted() {
        downloadDialog = new DownloadDialog(activity);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        downloadDialog.setIndeterminate(true);
    }

    @Override
    public void onDownloadStarted() {
        downloadDialog.setDescription(activity.getString(R.string.start_downloading_tickets));
    }

    @Override
    public void onTicketDownloadStarted(Long ticketNumber, Long ticketCount, String passengerName, boolean isReturn) {
        downloadDialog.setDescription(activity.getString(isReturn ? R.string.return_ticket : R.string.outbound_ticket)
                + " · " + passengerName);
        if (ticketNumber != null && ticketCount != null) {
            downloadDialog.updateCircleProgress(ticketNumber.intValue(), ticketCount.intValue());
        }
    }

    @Override
    public void onDownloadProgress(Long bytesRead, Long totalBytes) {
        if (bytesRead != null && totalBytes != null && totalBytes > 0) {
            downloadDialog.updateProgress(bytesRead.intValue(), totalBytes.intValue());
        }
    }

    @Override
    public void onTicketsDownloaded(ArrayList<TicketData> tickets, TravelClass travelClassDeparture, TravelClass travelClassReturn) {
        downloadDialog.dismiss();
        // The download tasks give the written files' paths as the links; the list opens them as downloaded tickets.
        for (TicketData ticket : tickets) {
            ticket.setLocal_go_ticket_path(ticket.getTicket_aller_link());
            ticket.setGoDownloaded(true);
            ticket.setLocal_return_ticket_path(ticket.getTicket_return_link());
            ticket.setReturnDownloaded(!TextUtils.isEmpty(ticket.getTicket_return_link()));
        }
        activity.startActivity(new Intent(activity, ResultActivity.class).putExtra("fetch_results", new Gson().toJson(tickets)));
        activity.finish();
    }

    @Override
    public void onStorageUnavailable() {
        downloadDialog.dismiss();
        fail(R.string.storage_unavailable);
    }

    @Override
    public void onDownloadFailed() {
        downloadDialog.dismiss();
        fail(R.string.downloading_failed);
    }

    @Override
    public void onOrderFailed() {
        downloadDialog.dismiss();
        fail(R.string.error_occur);
    }
}
