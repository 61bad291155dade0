/*
 * Foreground service that polls a payment-status endpoint every ten seconds for one transaction
 * and reports the outcome once it stops itself. onStartCommand decodes the transaction, posts a
 * progress notification and schedules checkPaymentStatus; each response callback writes the shared
 * status field and calls stopSelf. onDestroy reads status to choose between a failure notice, a
 * success notice with ticket data, a quiet stop or a restart broadcast. Broadcasts are
 * package-scoped and carry the transaction as JSON, and the transaction id doubles as the
 * notification id, so the final notice replaces the progress one.
 */
package cm.adwa.kiwoti.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import cm.adwa.kiwoti.AppShell;
import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.network.WebService;
import cm.adwa.kiwoti.data.network.orm.Transaction;
import cm.adwa.kiwoti.task.TicketWorker;
import cm.adwa.kiwoti.ui.account.AccountActivity;
import cm.adwa.kiwoti.workers.ExecutionLogger;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentService extends Service {

    Runnable paymentTask;

    /**
     * Runs both the logger and the polling task; each onDestroy branch shuts it down, and shutdown
     * also drops the periodic polling task.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(0);
    /**
     * This logger is scheduled when the service object is created, before onStartCommand runs.
     */
    ScheduledFuture<?> pollingFuture = scheduler.scheduleAtFixedRate(new ExecutionLogger("Payment Service"), 0, 10, TimeUnit.SECONDS);
    /**
     * Data object of a successful response; set only together with status 1 and read only by that
     * branch of onDestroy.
     */
    JSONObject saleInfo;

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Intent accountIntent;

    /**
     * Read by onDestroy: 0 is failure, 1 success, 2 started without an intent; any other value,
     * such as the initial -1, sends a restart broadcast.
     */
    int status = -1;
    /**
     * Set from pesake.code on a failure response; stays -1 for network errors, "O" statuses and
     * parse failures.
     */
    int errorCode = -1;

    private Transaction transaction;
    /**
     * Counts every poll, answered or not, so the limit in onError is measured against total polls.
     */
    private int pollCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataManager.getInstance().setOngoingTransaction(null);

        switch (status) {
            case 0:
                pollingFuture.cancel(true);
                scheduler.shutdown();

                notificationBuilder
                        .setContentTitle(getString(R.string.error_title))
                        .setContentText(getString(R.string.payment_failed))
                        .setAutoCancel(true)
                        .setProgress(0, 0, false);

                // Same id as the startForeground notification, so this failure notice replaces the
                // progress notice.
                notificationManager.notify(transaction.getId(), notificationBuilder.build());

                Intent intent1 = new Intent(getApplicationContext().getString(R.string.failed_p_service));
                intent1.setPackage(getPackageName());
                intent1.putExtra("transaction", new Gson().toJson(transaction));
                intent1.putExtra("errorCode", errorCode);
                // setPackage limits delivery to this app's own receivers; the action name comes
                // from a string resource.
                sendBroadcast(intent1);
                break;
            case 1:
                Data.Builder builder = new Data.Builder();
                builder.putString("saleInfo", saleInfo.toString());

                Data inputData = builder.build();
                Log.d("onDestroy", "onSelfDestruction");
                boolean guest = AppShell.isGuest();
                boolean isUserSignedIn = AppShell.isUserSignedIn();

                if (!guest && !isUserSignedIn) {
                    TicketWorker.enqueueTicketDownload(inputData, transaction);
                }

                notificationBuilder
                        .setContentTitle(getString(R.string.confirmed_payment))
                        .setContentText(getString(R.string.payment_successful))
                        .setAutoCancel(true)
                        .setProgress(0, 0, false);

                notificationManager.notify(transaction.getId(), notificationBuilder.build());

                Intent intent = new Intent(getApplicationContext().getString(R.string.complete_p_service));
                intent.setPackage(getPackageName());
                intent.putExtra("transaction", new Gson().toJson(transaction));
                intent.putExtra("data", saleInfo.toString());
                sendBroadcast(intent);
                pollingFuture.cancel(true);
                scheduler.shutdown();
                break;
            case 2:
                pollingFuture.cancel(true);
                scheduler.shutdown();
                break;
            default:
                Intent intent3 = new Intent(getApplicationContext().getString(R.string.restart_p_service));
                intent3.setPackage(getPackageName());
                intent3.putExtra("transaction", new Gson().toJson(transaction));
                sendBroadcast(intent3);
                pollingFuture.cancel(true);
                scheduler.shutdown();
                break;
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            status = 2;
            stopSelf();
            return START_NOT_STICKY;
        }
        // The caller may preset status; the poll callbacks overwrite it, so it only picks the
        // onDestroy branch if the service stops before an answer.
        status = intent.getIntExtra("status", -1);
        Toast.makeText(this, R.string.awaiting_confirmation, Toast.LENGTH_SHORT).show();
        String transact = intent.getStringExtra("transaction");
        transaction = new Gson().fromJson(transact, Transaction.class);
        Log.d("transactionPayload", new Gson().toJson(transaction));

        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "PAYMENT",
                    getApplicationContext().getResources().getString(R.string.processing_payment),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);

        }

        accountIntent = new Intent(this, AccountActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, accountIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // setProgress(0, 0, true) shows an indeterminate bar; onDestroy's setProgress(0, 0, false)
        // removes it.
        notificationBuilder = new NotificationCompat.Builder(this, "PAYMENT")
                .setContentTitle(getApplicationContext().getString(R.string.processing_payment))
                .setContentText(getApplicationContext().getString(R.string.please_don_t_close_this_screen))
                .setSmallIcon(R.drawable.kiwoti_logo)
                .setContentIntent(pendingIntent)
                .setProgress(0, 0, true)
                .setAutoCancel(true);

        startForeground(transaction.getId(), notificationBuilder.build());

        paymentTask = () -> checkPaymentStatus(transaction);

        // First poll runs at once, then every ten seconds until onDestroy shuts the scheduler
        // down.
        scheduler.scheduleAtFixedRate(paymentTask, 0, 10, TimeUnit.SECONDS);

        // START_STICKY may restart the service with a null intent, which then stops the service
        // quietly.
        return START_STICKY;
    }

    private void checkPaymentStatus(Transaction transaction) {

        pollCount++;
        JsonObject saleParams = new JsonObject();

        saleParams.addProperty(
                "serverFootprint",
                transaction.getServerFootPrint());


        saleParams.addProperty(
                "orderNumber",
                transaction.getOrderNumber());

        Log.d("serverFootprint", saleParams.toString());


        AndroidNetworking.enableLogging();
        String url;

        // A which value of 0 selects the train endpoint; any other value selects the bus endpoint
        // with the agency formatted into it.
        if (transaction.getWhich() == 0) {
            url = WebService.TRAIN_SERVICES.CHECK_PAYMENT_STATUS;
        } else {
            url = String.format(WebService.BUS_SERVICES.CHECK_PAYMENT_STATUS, transaction.getAgency());
        }

        ANRequest.PostRequestBuilder request = AndroidNetworking.post(url);

        // The body is the Base64 of the JSON text; Base64.DEFAULT wraps lines at 76 characters and
        // appends a newline.
        request.addStringBody(
                Base64.encodeToString(new Gson()
                        .toJson(saleParams)
                        .getBytes(), Base64.DEFAULT));

        request.setPriority(Priority.IMMEDIATE);

        request.setTag("checking");

        request.build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onError(ANError error) {
                Log.e("ERROR", new Gson().toJson(error));

                // Give up after ten polls
                if (pollCount != 10) {
                    // With pollCount 4 this logs and returns, leaving the next poll scheduled;
                    // from the 10th poll on, an error marks the service failed and stops it.
                    Log.d("waiting", "" + pollCount);
                    if (pollCount <= 10) {
                        return;
                    }
                }
                status = 0;
                stopSelf();
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.d("paymentStatus", response.toString());

                try {

                    JSONObject pesake = response.getJSONObject("pesake");
                    // Success needs pesake.code present and JSON null; a missing code takes the
                    // else branch, where getInt throws and the catch marks failure with errorCode
                    // still -1.
                    if (pesake.has("code") && pesake.isNull("code")) {
                        JSONObject data = response.getJSONObject("data");
                        // "T" in any case with a non-null ticketList is success; "T" without
                        // tickets, or any status other than "O", leaves status unchanged and
                        // polling continues.
                        if (data.getString("status").equalsIgnoreCase("T") && !data.isNull("ticketList")) {

                            saleInfo = data;
                            status = 1;
                            stopSelf();

                        } else if (data.getString("status").equalsIgnoreCase("O")) {

                            status = 0;
                            stopSelf();

                        }
                    } else {
                        status = 0;
                        errorCode = pesake.getInt("code");
                        stopSelf();

                    }
                } catch (JSONException e) {
                    // A missing key or wrong type, such as no pesake, data or status, ends polling
                    // as a failure.
                    e.printStackTrace();
                    status = 0;
                    stopSelf();
                }
            }
        });
    }

}
