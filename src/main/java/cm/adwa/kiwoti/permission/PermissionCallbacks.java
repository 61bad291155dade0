/*
 * Holds the handlers for one permission request and routes the system's results to them. Before a
 * request, putRationale records for each permission whether a rationale should be shown.
 * dispatchResults later splits the permissions into granted, retryable and permanently denied
 * lists, using that record and the rationale flags read after the request. It then calls the
 * matching actions and callbacks, and runs finallyAction last.
 */
package cm.adwa.kiwoti.permission;

import android.content.pm.PackageManager;

import com.annimon.stream.function.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PermissionCallbacks {
    private final Runnable allGrantedAction,
            retryableAction,
            permanentlyDeniedAction,
            finallyAction;
    private final Consumer<List<String>> grantedCallback,
            retryableCallback,
            permanentlyDeniedCallback;

    /**
     * Rationale flag recorded before the request. dispatchResults reads it for every denied
     * permission, so putRationale must have run for each of them first.
     */
    private final Map<String, Boolean> rationaleByPermission = new HashMap<>();

    PermissionCallbacks(Runnable allGrantedAction, Runnable retryableAction,
                        Runnable permanentlyDeniedAction, Runnable finallyAction,
                        Consumer<List<String>> grantedCallback, Consumer<List<String>> retryableCallback,
                        Consumer<List<String>> permanentlyDeniedCallback) {
        this.allGrantedAction = allGrantedAction;
        this.retryableAction = retryableAction;
        this.permanentlyDeniedAction = permanentlyDeniedAction;
        this.finallyAction = finallyAction;
        this.grantedCallback = grantedCallback;
        this.retryableCallback = retryableCallback;
        this.permanentlyDeniedCallback = permanentlyDeniedCallback;
    }

    void putRationale(String permission, boolean show) {
        rationaleByPermission.put(permission, show);
    }

    void dispatchResults(String[] permissions, int[] grantResults,
                         boolean[] shouldShowRequestPermissionRationale) {
        List<String> granted = new ArrayList<>(permissions.length),
                retryables = new ArrayList<>(permissions.length),
                permanentlyDenied = new ArrayList<>(permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else {
                boolean previouslyChecked = rationaleByPermission.get(permissions[i]);
                // A denial counts as permanent only if a permanently-denied handler exists and the
                // rationale flag was false both before and after the request. For example, false
                // then false goes to permanentlyDenied, while false then true, or any denial with
                // no such handler, goes to retryables.
                if (((permanentlyDeniedCallback != null) || (permanentlyDeniedAction != null))
                        && !previouslyChecked && !shouldShowRequestPermissionRationale[i])
                    permanentlyDenied.add(permissions[i]);
                else {
                    retryables.add(permissions[i]);
                }
            }
        }

        // allGrantedAction runs only when at least one permission was granted and none was denied.
        // Otherwise, or when it is null, grantedCallback gets the granted subset.
        if (allGrantedAction != null && granted.size() > 0 && retryables.size() == 0 && permanentlyDenied.size() == 0)
            allGrantedAction.run();
        else if (grantedCallback != null && granted.size() > 0)
            grantedCallback.accept(granted);

        if (retryables.size() > 0) {
            if (retryableAction != null)
                retryableAction.run();

            if (retryableCallback != null) {
                retryableCallback.accept(retryables);
            }
        }

        if (permanentlyDenied.size() > 0) {
            if (permanentlyDeniedAction != null)
                permanentlyDeniedAction.run();
            if (permanentlyDeniedCallback != null)
                permanentlyDeniedCallback.accept(permanentlyDenied);
        }

        // Runs after every dispatch, even when the permissions array is empty and no other handler
        // fired.
        if (finallyAction != null)
            finallyAction.run();
    }

}
