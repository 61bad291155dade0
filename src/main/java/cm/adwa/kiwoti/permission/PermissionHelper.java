/*
 * Runs Android runtime permission requests through a builder. with() wraps an activity, the
 * builder collects permissions, handlers and an optional rationale, and request() either reports
 * them as granted at once, shows a rationale dialog first, or asks the system directly. Each
 * system request stores its PermissionCallbacks in a static map under a random request code.
 * onRequestPermissionsResult, to which the activity must forward its result, removes that entry
 * and passes the results on. Permanently denied permissions can open a dialog that leads to the
 * app's settings screen.
 */
package cm.adwa.kiwoti.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.component.BoundedLinkedMap;

import com.annimon.stream.Stream;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressLint("RestrictedApi")
public class PermissionHelper {

    /**
     * Callbacks waiting for a system result, keyed by request code. Each access in this class
     * locks the map itself, and dispatchResult removes an entry once its result arrives.
     */
    private static final Map<Integer, PermissionCallbacks> pendingCallbacks = new BoundedLinkedMap<>(2);

    /**
     * Returns only the permissions not yet granted, in their original order; an empty input gives
     * an empty array.
     */
    private static String[] deniedPermissions(Context context, String... permissions) {
        return Stream.of(permissions)
                .filter(permission -> ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                .toList()
                .toArray(new String[0]);
    }

    /**
     * Builds an intent for the app details settings screen of this package, with data of the form
     * package:<package name>.
     */
    private static Intent appSettingsIntent(Context context) {
        Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        i.setData(uri);
        return i;
    }

    /**
     * Gets whether a particular android permissions has already been granted
     *
     * @param context     The context
     * @param permissions The permission list to check
     * @return Whether or not the permissions have been granted
     */
    public static boolean hasPermissions(@NonNull Context context,
                                         @NonNull String... permissions) {
        // Below API 23 runtime permissions do not exist, so this returns true. On newer versions
        // every permission must be granted, and an empty list also yields true because allMatch
        // over nothing is true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Stream.of(permissions)
                .allMatch(permission -> ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * onRequestPermissionsResult
     *
     * @param activity     The activity
     * @param requestCode  request code
     * @param permissions  The permissions required
     * @param grantResults The permissions granted or not
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        // Must be called from the activity's own onRequestPermissionsResult, or no handler set on
        // a builder ever fires for a system request.
        dispatchResult(new ActivityRequestContext(activity), requestCode, permissions, grantResults);
    }

    private static void dispatchResult(RequestContext requestContext, int requestCode,
                                       @NonNull String[] permissions,
                                       @NonNull int[] grantResults) {
        PermissionCallbacks callbacks;
        synchronized (pendingCallbacks) {
            // Removing the entry makes each request code dispatch at most once; codes not created
            // by this helper find nothing and are ignored.
            callbacks = pendingCallbacks.remove(requestCode);
        }
        if (callbacks == null) {
            return;
        }

        // does the user have rationale to request permissions
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // The rationale flag is read only for denied permissions, the only ones
            // PermissionCallbacks classifies with it; granted entries keep false.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                shouldShowRequestPermissionRationale[i] = requestContext.shouldShowRequestPermissionRationale(permissions[i]);
        }
        callbacks.dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    @SuppressWarnings("SameParameterValue")
    private static void requestPermissions(Activity activity, int requestCode,
                                           String... permissionNeeded) {
        // Already granted permissions are left out of the system request, so the result lists only
        // the rest.
        ActivityCompat.requestPermissions(activity, deniedPermissions(activity, permissionNeeded), requestCode);
    }

    public static PermissionBuilder with(@NonNull Activity activity) {
        return new PermissionBuilder(new ActivityRequestContext(activity));
    }

    /**
     * Abstracts the component that performs the request; the builder works only through it, and
     * ActivityRequestContext is the implementation here.
     */
    private static abstract class RequestContext {
        abstract boolean hasPermissions(@NonNull String... permissions);

        abstract Context getContext();

        abstract void requestPermissions(int requestCode,
                                         String... permissions);

        abstract boolean shouldShowRequestPermissionRationale(String permission);

        /**
         * Width in pixels of the default display, used to size the rationale dialog.
         */
        int getScreenWidth() {
            //noinspection ConstantConditions
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return metrics.widthPixels;
        }
    }

    private static class ActivityRequestContext extends RequestContext {
        private Activity activity;

        ActivityRequestContext(Activity activity) {
            this.activity = activity;
        }

        @Override
        boolean hasPermissions(@NonNull String... permissions) {
            return PermissionHelper.hasPermissions(activity, permissions);
        }

        @Override
        Context getContext() {
            return activity;
        }

        @Override
        void requestPermissions(int requestCode, String... permissions) {
            PermissionHelper.requestPermissions(activity, requestCode, permissions);
        }

        @Override
        boolean shouldShowRequestPermissionRationale(String permission) {
            return (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
        }
    }

    /**
     * Shows a dialog that sends the user to the app settings screen; used as the
     * permanently-denied action.
     */
    private static class SettingsDialogRunnable implements Runnable {
        private final String message;
        /**
         * Held weakly so a stored builder action does not keep the activity alive; if the activity
         * has been collected, run shows nothing.
         */
        private final WeakReference<Context> contextRef;

        SettingsDialogRunnable(Context context, String message) {
            this.message = message;
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            Context context = contextRef.get();
            if (context != null) {

                new AlertDialog.Builder(context)
                        .setTitle(R.string.permission_required)
                        .setMessage(message)
                        .setPositiveButton(R.string.continue_,
                                (dialog, which) ->
                                        context.startActivity(appSettingsIntent(context)))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }

    public static class PermissionBuilder {

        private boolean checkFirst;
        /**
         * Starts true and nothing here changes it, so checkFirst only skips the request when every
         * permission is already granted.
         */
        private boolean strictCheck = true;
        private int[] rationaleIcons;
        private String rationaleMessage;
        private Runnable allGrantedAction;
        private Runnable retryableAction;
        private Runnable permanentlyDeniedAction;
        private Runnable finallyAction;
        private com.annimon.stream.function.Consumer<List<String>> grantedCallback;
        private com.annimon.stream.function.Consumer<List<String>> retryableCallback;
        private com.annimon.stream.function.Consumer<List<String>> permanentlyDeniedCallback;
        private String[] permissions;
        private final RequestContext context;

        PermissionBuilder(RequestContext context) {
            this.context = context;
        }

        /**
         * Reports the outcome of declining the rationale, without any system request.
         */
        private void onRationaleDeclined(PermissionCallbacks callbacks) {
            for (String permission : permissions) {
                // mark rationale shown, to classify all as retryables
                callbacks.putRationale(permission, true);
            }
            // This local array shadows the field and holds only the permissions not yet granted,
            // so already granted ones are not reported and neither granted handler runs. For
            // example, with CAMERA granted and a location permission not, only the location
            // permission reaches retryables.
            String[] permissions = deniedPermissions(context.getContext(), this.permissions);
            int[] grantResults = Stream.of(permissions)
                    .mapToInt(p -> PackageManager.PERMISSION_DENIED)
                    .toArray();
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
            // Every flag is true, so no permission can be classed as permanently denied on this
            // path.
            Arrays.fill(shouldShowRequestPermissionRationale, true);
            callbacks.dispatchResults(permissions,
                    grantResults,
                    shouldShowRequestPermissionRationale);
        }

        private void requestPermissions(PermissionCallbacks callbacks) {
            // Random request code from 100 to 65533: nextInt(65434) gives 0 to 65433, plus 100,
            // which keeps it below 65536.
            int k = new SecureRandom().nextInt((65535 - 100) - 1) + 100;
            synchronized (pendingCallbacks) {
                // The callbacks are stored before the system is asked, so the result can find
                // them.
                pendingCallbacks.put(k, callbacks);
            }
            for (String permission : permissions) {
                // Records each permission's rationale flag before the request; dispatchResults
                // compares it with the flag read after a denial.
                callbacks.putRationale(permission, context.shouldShowRequestPermissionRationale(permission));
            }
            context.requestPermissions(k, permissions);
        }

        /**
         * Continue goes on to the system request, and Not now reports every missing permission as
         * retryable. The window is then sized to 75% of the screen width, for example 810 pixels
         * on a 1080-pixel screen.
         */
        private void showRationale(PermissionCallbacks callbacks) {
            Dialog dialog = RationaleDialog.build(context.getContext(),
                    rationaleMessage,
                    rationaleIcons)
                    .setPositiveButton(R.string.continue_,
                            (d, w) -> requestPermissions(callbacks))
                    .setNegativeButton(R.string.not_now,
                            (d, w) -> onRationaleDeclined(callbacks))
                    .show();
            // 75% of the screen width, wrap height
            Window window = dialog.getWindow();
            //noinspection ConstantConditions
            window.setLayout((int) (context.getScreenWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        private void dispatchGranted(PermissionCallbacks callbacks) {
            // A zero-filled int array equals PERMISSION_GRANTED in every entry, so every
            // permission is reported granted; the rationale flags are never read for granted
            // entries.
            callbacks.dispatchResults(permissions, new int[permissions.length], new boolean[permissions.length]);
        }

        /**
         * Ask for permission
         */
        public void request() {
            // The callbacks take the builder's handlers as they are at this moment; later builder
            // calls do not change a request already made.
            PermissionCallbacks callbacks = new PermissionCallbacks(allGrantedAction,
                    retryableAction,
                    permanentlyDeniedAction,
                    finallyAction,
                    grantedCallback,
                    retryableCallback,
                    permanentlyDeniedCallback);
            // With checkFirst and every permission granted, the handlers run at once without the
            // system dialog.
            if (checkFirst && (context.hasPermissions(permissions) || !strictCheck))
                dispatchGranted(callbacks);
            else {
                // The rationale needs both a message and icons. rationale(message) called with no
                // icons still passes an empty, non-null array, so the dialog is shown without
                // icons.
                if (rationaleMessage != null && rationaleIcons != null) {
                    showRationale(callbacks);
                } else {
                    requestPermissions(callbacks);
                }
            }
        }

        /**
         * Checks first whether the permissions are already granted and, if so,
         * reports them as granted without requesting them
         *
         * @return The builder, for chaining
         */
        @SuppressWarnings("unused")
        public PermissionBuilder checkFirst() {
            this.checkFirst = true;
            return this;
        }

        /**
         * Sets the runnable to start when all permissions have been granted
         *
         * @param action The runnable
         * @return The builder, for chaining
         */
        @SuppressWarnings("unused")
        public PermissionBuilder onAllGranted(Runnable action) {
            this.allGrantedAction = action;
            return this;
        }

        /**
         * Sets the runnable to start when user have denied permissions
         *
         * @param action The runnable
         * @return The builder, for chaining
         */
        @SuppressWarnings("unused")
        public PermissionBuilder onPermanentlyDenied(Runnable action) {
            this.permanentlyDeniedAction = action;
            return this;
        }

        /**
         * Sets the permissions which the user should grant
         *
         * @param permissions The permissions
         * @return The builder, for chaining
         */
        public PermissionBuilder permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * show setting dialog
         *
         * @param message The message to be displayed to the user
         * @return The builder, for chaining
         */
        @SuppressWarnings("SameParameterValue")
        public PermissionBuilder showSettingsDialog(String message) {
            // Installs the settings dialog as the permanently-denied action, replacing any action
            // set by onPermanentlyDenied; a later onPermanentlyDenied call replaces it in turn.
            // Having such an action also lets dispatchResults class denials as permanent.
            return onPermanentlyDenied(new SettingsDialogRunnable(context.getContext(), message));
        }

        /**
         * Sets the rationale shown before requesting the permissions
         *
         * @param message The message to be displayed to the user
         * @param icons   The icons to be used to represent permission on the UI
         * @return This builder for chaining
         */
        public PermissionBuilder rationale(String message, int... icons) {
            this.rationaleIcons = icons;
            this.rationaleMessage = message;
            return this;
        }
    }

}
