/*
 * Feeds data messages to PushReceiver and checks which notifications appear. Each delivery builds
 * the data bundle, creates a fresh receiver and then waits until a notification shows or five
 * seconds pass. The tests cover a general message, a message without an image key and an unknown
 * type.
 */
package cm.adwa.kiwoti.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushReceiverTest {

    /**
     * Reads every notification posted so far through Robolectric's shadow of the system
     * notification manager.
     */
    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        return shadow.getAllNotifications();
    }

    /**
     * Uses an empty image link, which is different from leaving the key out.
     */
    private static void deliver(String type) throws Exception {
        deliver(type, "");
    }

    private static void deliver(String type, String imageUrl) throws Exception {
        Bundle data = new Bundle();
        data.putString("push_type", type);
        data.putString("push_title", "Promo");
        data.putString("push_message", "Ten percent off");
        // A null link leaves the image key out of the data.
        if (imageUrl != null) data.putString("push_image_url", imageUrl);
        PushReceiver receiver = Robolectric.buildService(PushReceiver.class).create().get();
        receiver.onMessageReceived(new RemoteMessage(data));
        // Waits up to 5 seconds for a notification; for a type that shows nothing, the whole wait
        // runs out before the assertion.
        long end = System.currentTimeMillis() + 5_000;
        while (shown().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void generalMessageShowsANotificationOnItsChannel() throws Exception {
        deliver("G");

        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        // Type "G" is posted on GENERAL_CHANNEL with the push title as its title.
        assertEquals("GENERAL_CHANNEL", notification.getChannelId());
        assertEquals("Promo", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void messageWithoutAnImageLinkIsStillShown() throws Exception {
        deliver("G", null);

        assertEquals(1, shown().size());
    }

    @Test
    public void unknownTypeShowsNothing() throws Exception {
        deliver("X");

        assertEquals(0, shown().size());
    }
}
