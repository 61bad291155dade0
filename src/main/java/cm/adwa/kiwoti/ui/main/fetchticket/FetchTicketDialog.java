/*
 * Bottom-sheet form that collects the ticket code, purchase date, payment option and account
 * number, checks that none is empty and hands them to a FetchPresenter. The dialog also implements
 * FetchView, so the presenter drives its loader, its timed error line and the launch of
 * ResultActivity. The views are looked up in setupDialog and the presenter is created in onCreate,
 * and both must exist before a fetch starts because every FetchView method touches those views.
 * The sheet is not cancelable, so only the close button dismisses it, and that button is disabled
 * while a request runs.
 */
package cm.adwa.kiwoti.ui.main.fetchticket;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.EACEditText;
import cm.adwa.kiwoti.data.db.TicketData;
import cm.adwa.kiwoti.ui.main.fetch.result.ResultActivity;
import cm.adwa.kiwoti.utils.KeyboardUtils;
import cm.adwa.kiwoti.utils.Utils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FetchTicketDialog extends BottomSheetDialogFragment implements FetchView {

    private EACEditText codeEditText;
    private EACEditText dateEditText;
    private EACEditText paymentEditText;
    private EACEditText accountEditText;
    private Button fetchButton;
    private ImageButton closeButton;
    private ProgressBar loader;
    private TextView errorMessage;
    /**
     * Holds the last picked date and seeds the next picker. It starts at the current date and
     * time, and its time of day is kept in boughtDateMillis.
     */
    private Calendar calendar;
    /**
     * Millis of the picked date. It keeps the field default of 0 until the picker callback sets
     * it.
     */
    private long boughtDateMillis;
    private DatePickerDialog datePicker;
    private FetchPresenter presenter;

    public static FetchTicketDialog newInstance() {
        return new FetchTicketDialog();
    }

    @Override
    public void showErrorMessage(String message) {
        errorMessage.setText(message);
        errorMessage.setVisibility(View.VISIBLE);
        // Each call schedules its own hide after 2000 ms on the current thread's looper. A timer
        // from an earlier call can therefore clear a newer message before that message has had its
        // full two seconds.
        new Handler().postDelayed(this::hideErrorMessage, 2000);

    }

    /**
     * GONE also frees the line's layout space, unlike the INVISIBLE used for the loader and
     * button.
     */
    public void hideErrorMessage() {
        errorMessage.setText("");
        errorMessage.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable(false) is called before the presenter exists; the presenter reads the stored person
        // once here.
        setCancelable(false);
        calendar = Calendar.getInstance();
        presenter = new FetchPresenter(this);
    }

    @Override
    public void showResults(ArrayList<TicketData> tickets) {
        // The tickets travel to ResultActivity as a Gson JSON string under the fetch_results
        // extra.
        requireActivity().startActivity(new Intent(requireActivity(), ResultActivity.class).putExtra("fetch_results", new Gson().toJson(tickets)));
        // The presenter leaves the loader running on success, so it is hidden here 700 ms after
        // the results screen is started.
        new Handler().postDelayed(this::hideLoading, 700);
    }

    @Override
    public void hideLoading() {
        // Reverses showLoading: the close button is re-enabled, the fetch button is shown, and the
        // loader is hidden while still taking its space.
        closeButton.setEnabled(true);
        fetchButton.setVisibility(View.VISIBLE);
        loader.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showErrorResource(int error) {
        showErrorMessage(getString(error));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Open the sheet fully expanded over the whole screen height
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // Using the full display height as the peek height means even the collapsed state
            // shows the whole sheet.
            int displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            behavior.setPeekHeight(displayHeight);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(requireActivity(), R.layout.fetch_ticket_bottom_sheet_dialog, null);
        dialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        errorMessage = contentView.findViewById(R.id.error_message);
        codeEditText = contentView.findViewById(R.id.codeEditText);
        dateEditText = contentView.findViewById(R.id.bought_date_edt);
        paymentEditText = contentView.findViewById(R.id.payment_option_etd);
        accountEditText = contentView.findViewById(R.id.accountNoEditText);
        fetchButton = contentView.findViewById(R.id.fetch_ticket_btn);
        loader = contentView.findViewById(R.id.fetching_loader);

        closeButton = contentView.findViewById(R.id.closeBottomSheet);
        closeButton.setOnClickListener(v -> dismiss());

        // ACTION_DOWN only hides the keyboard. ACTION_UP opens a picker set to the calendar's
        // date, which is either today or the last pick, and returning true consumes that touch.
        dateEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                KeyboardUtils.hideKeyboard(requireActivity());
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                datePicker = new DatePickerDialog(requireActivity(), (view2, year, month, dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Only year, month and day are overwritten, so the time of day from when the
                    // calendar was created stays in the millis.
                    boughtDateMillis = calendar.getTimeInMillis();
                    // The field shows the locale's default date format, while the presenter
                    // formats boughtDateMillis on its own with y-M-d.
                    dateEditText.setText(SimpleDateFormat.getDateInstance().format(new Date(boughtDateMillis)));
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.setTitle(getString(R.string.bought_on));
                datePicker.show();
                return true;
            }
            return false;
        });

        // On release, a popup from menu_payment opens anchored to the field, and the chosen item's
        // title becomes the field's text.
        paymentEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                PopupMenu menu = new PopupMenu(requireActivity(), paymentEditText);
                menu.getMenuInflater().inflate(R.menu.menu_payment, menu.getMenu());
                menu.setOnMenuItemClickListener(item -> {
                    paymentEditText.setText(item.getTitle());
                    return true;
                });
                menu.show();
                return true;
            }
            return false;
        });

        fetchButton.setOnClickListener(v -> {
            // The fields are checked in form order and only the first empty one is reported. The
            // date is checked by its text, but the value sent is boughtDateMillis.
            boolean codeIsEmpty = TextUtils.isEmpty(codeEditText.getText());
            boolean dateIsEmpty = TextUtils.isEmpty(dateEditText.getText());
            boolean optionIsEmpty = TextUtils.isEmpty(paymentEditText.getText());
            boolean accountIsEmpty = TextUtils.isEmpty(accountEditText.getText());
            if (codeIsEmpty) {
                showErrorMessage(getString(R.string.invalid_code));
            } else if (dateIsEmpty) {
                showErrorMessage(getString(R.string.invalid_date));
            } else if (optionIsEmpty) {
                showErrorMessage(getString(R.string.invalid_payment));
            } else if (accountIsEmpty) {
                showErrorMessage(getString(R.string.invalid_phone_number));
            } else {
                String code = codeEditText.getText().toString();
                String payment = paymentEditText.getText().toString();
                String account = accountEditText.getText().toString();
                presenter.fetchTicket(code, boughtDateMillis, payment, account);
            }
        });
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Codes from the presenter, including -1 for an unusable reply, are turned into text by
        // Utils.getErrorMessage.
        showErrorMessage(Utils.getErrorMessage(errorCode, requireActivity()));
    }

    @Override
    public void showLoading() {
        // Disabling close while loading, together with setCancelable(false), keeps the dialog open
        // until a callback calls hideLoading.
        closeButton.setEnabled(false);
        fetchButton.setVisibility(View.INVISIBLE);
        loader.setVisibility(View.VISIBLE);
    }
}
