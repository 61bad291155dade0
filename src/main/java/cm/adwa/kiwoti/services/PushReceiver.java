/*
 * Firebase messaging service that turns data messages into local notifications and routes
 * refreshed device tokens. Each message takes its tap target from push_image_url and its channel
 * from push_type, then hands title, body and image to NotificationHelper. A new token is stored
 * locally for signed-out users, or queued for upload with the account details otherwise.
 */
package cm.adwa.kiwoti.services;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Data;

import cm.adwa.kiwoti.data.DataManager;
import cm.adwa.kiwoti.data.db.train.entity.Person;
import cm.adwa.kiwoti.ui.splash.SplashActivity;
import cm.adwa.kiwoti.utils.NotificationHelper;
import cm.adwa.kiwoti.workers.UploadDeviceToken;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.Gson;

public class PushReceiver extends FirebaseMessagingService {

    /**
     * Recreated for every message with the application context.
     */
    NotificationHelper notificationHelper;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from
     *                      Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        notificationHelper = new NotificationHelper(getApplicationContext());
        // Only the data payload is read; a message's notification payload plays no part here.
        Log.d("push_data", "Data Message: " + new Gson().toJson(remoteMessage.getData()));

        Intent openLinkIntent;

        // A missing or empty push_image_url opens the splash screen; any
        // other value is opened as a view link.
        if (TextUtils.isEmpty(remoteMessage.getData().get("push_image_url"))) {
            openLinkIntent = new Intent(getApplicationContext(), SplashActivity.class);
        } else {
            // The same push_image_url value is also passed below as the notification's image.
            openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("push_image_url")));
        }

        String type = remoteMessage.getData().get("push_type");

        // "G" posts on GENERAL_CHANNEL and "I" on PROMO_CHANNEL with otherwise identical
        // arguments; any other push_type shows nothing.
        switch (type) {

            case "G": {

                Log.d("G_data", new Gson().toJson(remoteMessage.getData()));
                notificationHelper.showNotification(
                        remoteMessage.getData().get("push_title"),
                        remoteMessage.getData().get("push_message"),
                        getApplicationContext(),
                        openLinkIntent,
                        "GENERAL_CHANNEL",
                        remoteMessage.getData().get("push_image_url"),
                        System.currentTimeMillis()
                );
                break;

            }
            case "I": {

                notificationHelper.showNotification(
                        remoteMessage.getData().get("push_title"),
                        remoteMessage.getData().get("push_message"),
                        getApplicationContext(),
                        openLinkIntent,
                        "PROMO_CHANNEL",
                        remoteMessage.getData().get("push_image_url"),
                        System.currentTimeMillis()
                );

                break;
            }
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d("device_token", token);

        Person personFromPrefs = DataManager.getInstance().getPersonFromPrefs();
        boolean userLoggedIn = DataManager.getInstance().isUserLogged();

        // The token is kept locally when no user is logged in or no person is saved; only a
        // logged-in user with a saved person triggers an upload.
        if (!userLoggedIn || DataManager.getInstance().getPersonFromPrefs() == null) {

            DataManager.getInstance().saveDeviceToken(token);

        } else {

            // Worker input: device_id is the token, account_id the person id as text and user_code
            // the person's email.
            Data.Builder builder = new Data.Builder();
            builder.putString("device_id", token);
            builder.putString("account_id", String.valueOf(personFromPrefs.getPersonId()));
            builder.putString("user_code", personFromPrefs.getEmail());

            UploadDeviceToken.enqueueUpload(builder.build(), getApplicationContext());

        }

    }

}
