package cm.adwa.kiwoti.e.b.callback;

import d.a.b.d_2;

/**
 * onPreference passes a boxed Integer, so implementations must check it for null before unboxing.
 */
public interface DetailCallback {
    void onResult(d_2 error);

    void onPreference(String preference, Integer value);
}
