/*
 * Progress dialog built from the ticket download layout, with a circular progress view and a
 * horizontal bar plus percent and count labels that callers update as work goes on.
 */
package cm.adwa.kiwoti.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.adwa.kiwoti.R;
import cm.adwa.kiwoti.custom.view.CircleProgressView;

public class DownloadDialog extends AlertDialog {

    @BindView(R.id.circle_progress)
    CircleProgressView circleProgress;
    @BindView(R.id.horizontal_progress)
    ProgressBar horizontalProgress;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.percent_tv)
    TextView percentTv;
    @BindView(R.id.desc_tv)
    TextView descTv;

    public DownloadDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_download, null, false);
        ButterKnife.bind(this, contentView);
        setView(contentView);
    }

    /**
     * Float math keeps the fraction until the cast: 37 of 120 gives 30.83, shown as "30 %". With
     * total 0 the result is Infinity, cast to Integer.MAX_VALUE, or NaN when count is also 0, cast
     * to 0.
     */
    private String formatPercent(int count, int total) {
        int percentage = (int) (count * 100.0f / total);
        return percentage + " %";
    }

    public void updateCircleProgress(int value, int total) {
        // The circle always uses a 0-100 scale, so value/total is turned into a percentage: 5 of
        // 20 sets 25.
        circleProgress.setMax(100);
        circleProgress.setProgress((int) (value * 100.0f / total));
    }

    public void setDescription(String text) {
        descTv.setText(text);
    }

    public void setIndeterminate(boolean indeterminate) {
        horizontalProgress.setIndeterminate(indeterminate);
    }

    public void updateProgress(int progress, int max) {
        // Leaves indeterminate mode so the determinate value is drawn, then updates the bar and
        // the percent and "progress/max" labels together.
        horizontalProgress.setIndeterminate(false);
        horizontalProgress.setMax(max);
        horizontalProgress.setProgress(progress);
        percentTv.setText(formatPercent(progress, max));
        countTv.setText(String.valueOf(progress+"/"+max));
    }
}
