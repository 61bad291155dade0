/*
 * Builds a date picker dialog for the running platform level, passing the same theme, listener and
 * zero-based month to either the framework dialog or OldDatePickerDialog.
 */
package cm.adwa.kiwoti.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

public class DatePickerDialogs {

  // From API 24 on, the dialog uses the old spinner-style layout
  public static DatePickerDialog createDatePickerDialog(Context context,
      int theme, DatePickerDialog.OnDateSetListener listener, int year,
      int monthOfYear, int dayOfMonth) {
    // Build.VERSION_CODES.N is API 24.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return new DatePickerDialog(context, theme, listener, year, monthOfYear, dayOfMonth);
    } else {
      return new OldDatePickerDialog(context, theme, listener, year, monthOfYear, dayOfMonth);
    }
  }
}
