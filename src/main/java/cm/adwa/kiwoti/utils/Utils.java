package cm.adwa.kiwoti.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import cm.adwa.kiwoti.R;

/**
 * Small helpers shared by the screens: validation, the server's date and number formats, display
 * and the password hash.
 */
public class Utils {

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd", "yyyy/MM/dd"};
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isValidEmail(String email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidSimplePhone(String phone) {
        return phone != null && phone.trim().matches("\\+?[0-9]{8,15}");
    }

    /**
     * Millis of a server date (yyyy-MM-dd or yyyy/MM/dd), or -1 when it can't be read.
     */
    public static long convertDateToTimestamp(String date) {
        return convertDateAndTimeToTimestamp(date, null);
    }

    /**
     * Millis of a server date and an HH:mm or HH:mm:ss time, or -1 when they can't be read.
     */
    public static long convertDateAndTimeToTimestamp(String date, String time) {
        if (isEmpty(date)) {
            return -1;
        }
        String text = date.trim();
        String timePattern = "";
        if (!isEmpty(time)) {
            text += " " + time.trim();
            timePattern = time.trim().split(":").length > 2 ? " HH:mm:ss" : " HH:mm";
        }
        for (String pattern : DATE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern + timePattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
                // tries the next format
            }
        }
        return -1;
    }

    /**
     * The integer part of a number written as text ("1500", "1500.0"), or 0 when there is none.
     */
    public static int convertToInt(String value) {
        if (isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * An amount with its thousands grouped by spaces, as in "12 500".
     */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%,d", number).replace(',', ' ');
    }

    public static String formatNumber(String number) {
        return formatNumber(convertToInt(number));
    }

    public static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static ProgressDialog showLoadingDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * The text for an error code of the server's replies; -1 stands for a failed request.
     */
    public static String getErrorMessage(int code, Context context) {
        if (code == -1) {
            return context.getString(R.string.error_occur);
        }
        return context.getString(R.string.error_code, code);
    }

    /**
     * The hash under which the password is kept: the hex MD5 of its UTF-8 bytes.
     */
    public static String encryptToMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String crypt(String password) {
        return encryptToMD5(password);
    }
}
