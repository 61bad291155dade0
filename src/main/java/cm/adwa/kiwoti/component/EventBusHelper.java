/*
 * Static wrappers around the default EventBus instance; sticky posts keep the latest event of
 * their type for subscribers that register later.
 */
package cm.adwa.kiwoti.component;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

  private static final String TAG = "d";

  public static void postSticky(Object event) {
    EventBus.getDefault().postSticky(event);
  }

  public static void post(Object event) {
    EventBus.getDefault().post(event);
  }

  public static void subscribe(Object o) {
    // Registration is checked first, so a repeated subscribe, or an unsubscribe with no prior
    // subscribe, only logs an error.
    if (!EventBus.getDefault().isRegistered(o)){
      EventBus.getDefault().register(o);
    }
    else{
      Log.e(TAG, "subscribe: already subscribed");
    }
  }

  public static void unsubscribe(Object o) {
    if (EventBus.getDefault().isRegistered(o)){
      EventBus.getDefault().unregister(o);
    }
    else{
      Log.e(TAG, "unSubscribe: not registered");
    }
  }
}
