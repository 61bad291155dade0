/*
 * Lets an object receive an Android Context after it is created.
 */
package app.queue;

import android.content.Context;

public interface ContextAware {
    void attachContext(Context context);
}
