// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): no real push service.
// The served library needs an initialized FirebaseApp (a Firebase project's configuration) and
// talks to Google's servers, so only the members the app calls are written here.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Gives this installation an id, made once per process from random bytes; the token is the same
 * id. Listeners run on the main thread, as with the real asynchronous task.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    /**
     * The id is made anew in each process and the token equals it; the real Firebase Instance ID
     * keeps its id across restarts until app data is cleared, and its token is a different string.
     */
    private final String id = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public IdTask getInstanceId() {
        return new IdTask(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return id;
            }
        });
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    /** The finished lookup of the instance id; a listener gets its result on the main thread. */
    public static class IdTask {
        private final InstanceIdResult result;

        IdTask(InstanceIdResult result) {
            this.result = result;
        }

        public IdTask addOnSuccessListener(OnSuccessListener<? super InstanceIdResult> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
            return this;
        }
    }
}
