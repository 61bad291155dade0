// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): no real push service.
package com.google.firebase.iid;

/** The instance id and its messaging token. */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
