/*
 * Posts a notification whose expanded view shows an image fetched from a URL. showNotification
 * starts a NotificationTask, whose doInBackground downloads and decodes the image off the main
 * thread. Back on the main thread, onPostExecute fills a small and a big RemoteViews layout with
 * the title, a shortened message, a relative time and the image, then posts them. From Android O
 * on it registers a high-importance channel and posts with the framework builder under id 0; older
 * versions use NotificationCompat and id 1. Download errors leave the image null, and errors while
 * building are only logged.
 */
package cm.adwa.kiwoti.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cm.adwa.kiwoti.R;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <h1>NotificationHelper</h1>
 * Provides a utility class for displaying simple and advanced notifications
 * through the use of {@link Notification.Builder}
 */
public class NotificationHelper {

        /**
         * Held for the helper's lifetime and read by each NotificationTask's onPostExecute for the
         * PendingIntent, the layouts and NotificationManager.
         */
        private Context c;


        /**
         * Constructor for {@link NotificationHelper}
         * @param context used for building and posting the notifications
         */
        public NotificationHelper(Context context) {
            this.c = context;
        }

        /**
         * This method will attempt to load an image from an url and if it fails
         * it will create a simple notification showing just the text
         * @param title the title of the notification
         * @param message the message of the notification
         * @param context the context to be used
         * @param intent the intent that will be used when the notification is clicked
         * @param channelId the channel to be used to send this notification
         * @param url the url of the image to be loaded whose failing will result into having a simple
         *            notification
         * @param timestamp time at which the notification is sent
         */
        public void showNotification(String title, String message, Context context, Intent intent,String channelId,
                                     String url, long timestamp){

            // Each call starts a separate AsyncTask, and url becomes params[0] of doInBackground;
            // AsyncTask.execute is meant to be called on the main thread.
            new NotificationTask(title, message, channelId,context, intent, timestamp).execute(url);
            
        }

        /**
         * {@link AsyncTask} for creating a notification
         *
         */
        class NotificationTask extends AsyncTask<String, Void, Bitmap> {

            /**
             * Values copied in by the constructor and read in onPostExecute; imageUrl is set only
             * in doInBackground, where it is logged.
             */
            Intent intent;
            String imageUrl, title, message, channelId;
            long timestamp;

            public NotificationTask(String title, String message,String channelId, Context context, Intent intent, long timestamp) {
                this.intent = intent;
                this.title = title;
                this.message = message;
                this.channelId = channelId;
                this.timestamp = timestamp;
            }

            @Override
            protected Bitmap doInBackground(String... params) {

                imageUrl = params[0];
                Log.d("url", "url: " + this.imageUrl);
                try {
                    // A blocking HTTP fetch: a malformed URL or any I/O error is logged and the
                    // method returns null, so the notification is still posted, without an image.
                    URL url = new URL(params[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();

                    // decodeStream returns null when the bytes are not an image, and that also
                    // reaches onPostExecute as a null bitmap.
                    return BitmapFactory.decodeStream(input);
                } catch (MalformedURLException e) {
                    Log.e("NotificationUtil", e.getLocalizedMessage());
                } catch (IOException e) {
                    Log.e("IOException", e.getLocalizedMessage());
                }
                return null;
            }


            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);

                try {

                    // Current time, the reference point for the relative timestamp text.
                    long when = System.currentTimeMillis();
                    // From Android S on, a PendingIntent must state its mutability; older versions
                    // get FLAG_UPDATE_CURRENT alone.
                    int flags = Build.VERSION.SDK_INT>= Build.VERSION_CODES.S?
                            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT:
                            PendingIntent.FLAG_UPDATE_CURRENT;

                    // Request code 0 with FLAG_UPDATE_CURRENT means a later notification whose
                    // intent matches an earlier one by Intent.filterEquals reuses that
                    // PendingIntent and replaces its extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(c, 0, intent,flags);
                    //Define sound URI
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager mNotificationManager =
                            (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);


                    // Collapsed layout, holding the title, the shortened message and the relative
                    // time.
                    RemoteViews smallContent = new RemoteViews(c.getPackageName(),
                            R.layout.custom_notification_tray);

                    smallContent.setTextViewText(R.id.notification_title, title);

                    // Creating substring
                    CharSequence sub_text;
                    // Messages over 50 characters are cut to their first 30 plus "...", so a
                    // 60-character message shows as 33 characters, while a 40-character one shows
                    // whole.
                    if (message.length() > 50) {
                        sub_text = message.subSequence(0, 30) + "...";
                    } else {
                        sub_text = message;
                    }

                    smallContent.setTextViewText(R.id.message_text_sub, sub_text);

                    // Gives text such as "5 minutes ago" for a timestamp 300,000 ms before when,
                    // with a resolution no finer than seconds.
                    CharSequence time = DateUtils.getRelativeTimeSpanString(timestamp,
                            when, DateUtils.SECOND_IN_MILLIS);

                    smallContent.setTextViewText(R.id.timestamp, time);

                    //Shows large content, which also contains name, msg and time
                    RemoteViews bigContent = new RemoteViews(c.getPackageName(),
                            R.layout.big_custom_notification_tray);

                    // The bitmap may be null after a failed download; it is set as is.
                    bigContent.setImageViewBitmap(R.id.promo_image, bitmap);
                    bigContent.setTextViewText(R.id.message_text, message);

                    // Notification channels exist from Android O on, so this branch registers
                    // channelId before posting, while the older branch has no channel to create.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        Notification.Builder builder = new Notification.Builder(c, channelId);

                        builder.setContentIntent(pendingIntent);
                        builder.setStyle(new Notification.DecoratedCustomViewStyle());
                        builder.setCustomContentView(smallContent);
                        builder.setCustomBigContentView(bigContent);
                        builder.setAutoCancel(true);
                        builder.setOngoing(false);
                        builder.setShowWhen(true);
                        builder.setContentTitle(title);
                        builder.setSmallIcon(R.drawable.ic_stat_ic_notification);
                        builder.setCustomContentView(smallContent);
                        builder.setBadgeIconType(R.drawable.ic_stat_ic_notification);

                        // Built anew on each post with the fixed name "Push Demo" and high
                        // importance; creating an existing channel id again does not change its
                        // sound, lights or vibration.
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, "Push Demo",
                                NotificationManager.IMPORTANCE_HIGH);


                        notificationChannel.setSound(soundUri, new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build());
                        notificationChannel.enableLights(true);
                        notificationChannel.setLightColor(Color.RED);
                        // Times alternate off and on in ms: start at once, vibrate 1 s, pause 0.5
                        // s, then vibrate 1 s.
                        notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        notificationChannel.enableVibration(true);
                        mNotificationManager.createNotificationChannel(notificationChannel);

                        // Fixed id 0, so each new notification on this branch replaces the one
                        // shown before.
                        mNotificationManager.notify(0,
                                builder.build());
                    } else {

                        Log.d("notification", "hit here and not implemented");

                        // Before Android O the channel id passed here has no effect, so sound,
                        // icons and the same two custom layouts are set on the builder itself.
                        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(c, "default");
                        notificationCompat.setContentTitle(title);
                        notificationCompat.setContentText(message);
                        notificationCompat.setContentIntent(pendingIntent);
                        notificationCompat.setSmallIcon(R.drawable.ic_stat_ic_notification);
                        notificationCompat.setLargeIcon(BitmapFactory.decodeResource(c.getResources(),R.mipmap.ic_round_launcher));
                        notificationCompat.setSound(soundUri);
                        notificationCompat.setDefaults(7);
                        notificationCompat.setCustomContentView(smallContent);
                        notificationCompat.setCustomBigContentView(bigContent);
                        notificationCompat.setAutoCancel(true);

                        Notification notification = notificationCompat.build();

                        // Id 1 differs from the O branch's id 0, and each post here replaces the
                        // previous notification with id 1.
                        mNotificationManager.notify(1,notification);
                    }
                } catch (Exception e) {
                    // Any exception while building or posting, for example a null message failing
                    // at length(), is serialized to JSON with Gson and logged, and no notification
                    // is shown.
                    Gson mGson = new Gson();
                    String jsonErrorObj = mGson.toJson(e);
                    Log.e("ErrorNotification", jsonErrorObj);
                }
            }
        }
    }
