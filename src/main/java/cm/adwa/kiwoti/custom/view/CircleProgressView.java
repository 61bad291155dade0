/*
 * Draws a full track ring and, over it, an arc whose sweep is progress over max, inside the
 * largest centred square. The setters store the value and invalidate, which schedules a redraw.
 */
package cm.adwa.kiwoti.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cm.adwa.kiwoti.R;

/**
 * Ring that fills clockwise from the top in proportion to progress / max.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Track and arc share one stroke width, so the arc lies exactly on the track.
        float stroke = getResources().getDimension(R.dimen.circle_progress_stroke);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.circle_progress_track));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the oval, so insetting by half the width keeps the whole ring
        // inside the view.
        float inset = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        // For example, 300×200 with a 20px stroke gives size 200, inset 10, and an oval from (60,
        // 10) to (240, 190).
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, trackPaint);
        // Clamped to 0..1, so progress 150 of 100 fills the ring. A max of 0 or less draws no arc
        // instead of dividing by zero.
        float ratio = max > 0 ? Math.max(0f, Math.min(1f, progress / (float) max)) : 0f;
        // The start at -90° is twelve o'clock; progress 25 of 100 sweeps 90° clockwise.
        canvas.drawArc(oval, -90f, 360f * ratio, false, progressPaint);
    }
}
