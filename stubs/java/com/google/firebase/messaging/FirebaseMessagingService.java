// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): no real push.
// The served library needs an initialized FirebaseApp (a Firebase project's configuration) and
// talks to Google's servers, so only the members the app calls are written here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that receives push messages. Nothing pushes here: a message is delivered when an
 * intent with action {@link #ACTION_MESSAGING_EVENT} and the data as string extras is sent to it.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called for each data message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the messaging token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.getExtras() != null) {
            // This runs onMessageReceived on the main thread; FCM runs it on a background thread
            // and also calls onNewToken, which nothing here calls.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
