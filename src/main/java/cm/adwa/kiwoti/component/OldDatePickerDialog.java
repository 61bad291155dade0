/*
 * Shows a DatePicker from its own inflated layout inside a framework DatePickerDialog and handles
 * OK and Cancel itself. The date reaches the stored listener only when OK is pressed. The picker's
 * year, month and day are saved to and restored from the instance state bundle.
 */
package cm.adwa.kiwoti.component;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.adwa.kiwoti.R;

import java.util.Calendar;

/**
 * Date picker dialog that shows the spinner-style layout on API 24 and above.
 */
@TargetApi(24)
class OldDatePickerDialog extends DatePickerDialog {

  private final DatePicker datePicker;
  /**
   * Held here rather than in the superclass because onClick reads this field; setOnDateSetListener
   * replaces it.
   */
  @Nullable private OnDateSetListener listener;

  OldDatePickerDialog(@NonNull Context context, int themeResId,
      @Nullable OnDateSetListener listener, int year, int month, int dayOfMonth) {
    this(context, themeResId, listener, null, year, month, dayOfMonth);
  }

  private OldDatePickerDialog(@NonNull Context context, int themeResId,
      @Nullable OnDateSetListener listener, @Nullable Calendar initialDate, int year, int month, int dayOfMonth) {
    // The theme is resolved before the view is inflated, so getContext() below carries it.
    super(context, resolveThemeId(context, themeResId));
    View view = LayoutInflater.from(getContext()).inflate(R.layout.old_date_picker_dialog, null);
    setView(view);
    // Both buttons route to onClick in this class.
    setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), this);
    setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), this);
    // A non-null initialDate overrides the three int arguments; the package-visible constructor
    // always passes null.
    if (initialDate != null) {
      year = initialDate.get(Calendar.YEAR);
      month = initialDate.get(Calendar.MONTH);
      dayOfMonth = initialDate.get(Calendar.DAY_OF_MONTH);
    }
    datePicker = (DatePicker) view.findViewById(R.id.datePicker);
    // init also registers this dialog as the picker's change listener, so onDateChanged receives
    // each change.
    datePicker.init(year, month, dayOfMonth, this);
    this.listener = listener;
  }

  private static int resolveThemeId(Context context,
      int themeId) {
    // A theme of 0 falls back to the datePickerDialogTheme attribute of the context's theme.
    if (themeId == 0) {
      TypedValue value = new TypedValue();
      context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, value, true);
      return value.resourceId;
    }
    return themeId;
  }

  @NonNull @Override public DatePicker getDatePicker() {
    return datePicker;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case BUTTON_NEGATIVE:
        cancel();
        break;
      case BUTTON_POSITIVE:
        if (listener != null) {
          // Clearing focus commits a value still being typed into a spinner field before it is
          // read.
          datePicker.clearFocus();
          listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
              datePicker.getDayOfMonth());
        }
        break;
    }
  }

  @Override public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
    // Re-applies the changed date and keeps this dialog registered as the change listener.
    this.datePicker.init(year, month, dayOfMonth, this);
  }

  @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Keys match onSaveInstanceState; a missing key reads as 0.
    int year = savedInstanceState.getInt("year");
    int month = savedInstanceState.getInt("month");
    int day = savedInstanceState.getInt("day");
    datePicker.init(year, month, day, this);
  }

  @Override public Bundle onSaveInstanceState() {
    Bundle bundle = super.onSaveInstanceState();
    bundle.putInt("year", datePicker.getYear());
    bundle.putInt("month", datePicker.getMonth());
    bundle.putInt("day", datePicker.getDayOfMonth());
    return bundle;
  }

  @Override public void setOnDateSetListener(OnDateSetListener listener) {
    this.listener = listener;
  }

  @Override public void updateDate(int year, int month, int dayOfMonth) {
    datePicker.updateDate(year, month, dayOfMonth);
  }
}
