/*
 * Image view that shows the first page of a PDF file and lets the user pan it with one finger and
 * pinch-zoom it between one and three times its fitted size. setDocument renders the page off the
 * UI thread and posts the bitmap back. While not zoomed, onMeasure fits and centers it through the
 * shared image matrix and records the fitted size in imageWidth and imageHeight. Touch and scale
 * events then change that same matrix, and after each change constrainTranslation pulls the
 * translation back within bounds. The zoom factor lives in scale, which every bounds check
 * multiplies by the fitted size.
 */
package com.lanvitec.docmodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdwaDocView extends ImageView {
    private static final String TAG = AdwaDocView.class.getSimpleName();
    /**
     * Static single thread: renders requested by any instance run one at a time, in the order
     * submitted.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    int viewWidth, viewHeight, lastHeight;
    /**
     * Size of the image after the fit in onMeasure, in view pixels at scale 1; stays 0 until a
     * drawable has been fitted.
     */
    protected float imageWidth, imageHeight;

    /**
     * 0 means idle, 1 dragging after a down event, 2 pinching once a scale gesture has begun; only
     * 1 lets moves pan the image.
     */
    int touchMode = 0;
    PointF lastTouch = new PointF();
    PointF downPoint = new PointF();
    float minScale = 1f;
    float maxScale = 3f;
    /**
     * Zoom relative to the fitted size, kept between minScale and maxScale by onScale.
     */
    float scale = 1f;
    ScaleGestureDetector scaleDetector;
    Matrix imageMatrix;
    /**
     * Scratch array that constrainTranslation fills from the matrix to read the current
     * translation.
     */
    float[] matrixValues;

    public AdwaDocView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AdwaDocView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        setScaleType(ScaleType.MATRIX);


        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first, so pinches are tracked even while the
                // switch below handles panning.
                scaleDetector.onTouchEvent(event);
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(curr);
                        downPoint.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;
                            // On an axis where the zoomed image fits inside the view the step is
                            // zeroed, so the image can be dragged only along axes where it
                            // overflows.
                            float transformX = effectiveTranslation(deltaX, viewWidth, imageWidth * scale);
                            float transformY = effectiveTranslation(deltaY, viewHeight, imageHeight * scale);
                            imageMatrix.postTranslate(transformX, transformY);
                            constrainTranslation();
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(curr.x - downPoint.x);
                        int yDiff = (int) Math.abs(curr.y - downPoint.y);
                        // A release within 3 pixels of the down point on both axes counts as a tap
                        // and is reported as a click.
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends panning, so moves are ignored until a new down event.
                        touchMode = 0;
                        break;
                }
                setImageMatrix(imageMatrix);
                invalidate();
                // Consumes every event, so the view receives the rest of each gesture.
                return true;
            }
        });
    }

    /**
     * Shifts the matrix by whatever boundsOffset says each axis needs to come back in range;
     * nothing is applied when both corrections are 0.
     */
    void constrainTranslation() {
        imageMatrix.getValues(matrixValues);
        float currentX = matrixValues[Matrix.MTRANS_X];
        float currentY = matrixValues[Matrix.MTRANS_Y];

        float boundX = boundsOffset(currentX, viewWidth, imageWidth * scale);
        float boundY = boundsOffset(currentY, viewHeight, imageHeight * scale);
        if (boundX != 0 || boundY != 0) {
            imageMatrix.postTranslate(boundX, boundY);
        }
    }

    float effectiveTranslation(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Returns the shift that moves translation delta into its allowed range, or 0 if it is already
     * there. Content larger than the view may range from viewSize - contentSize to 0; smaller
     * content from 0 to viewSize - contentSize. For example, view 1000 and content 1500 allow -500
     * to 0, so delta 100 returns -100 and delta -600 returns 100; content 600 allows 0 to 400, so
     * delta 450 returns -50.
     */
    float boundsOffset(float delta, float viewSize, float contentSize) {
        float minOn;
        float maxOff;

        if (contentSize <= viewSize) {
            minOn = 0;
            maxOff = (viewSize - contentSize);
        } else {
            minOn = (viewSize - contentSize);
            maxOff = 0;
        }

        if (delta < minOn)
            return -delta + minOn;
        if (delta > maxOff)
            return -delta + maxOff;
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come straight from the measure specs, so they are the offered sizes rather than
        // the measured ones.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Skips work when the size has not changed and the image is already fitted, or the view
        // has no area yet.
        if (lastHeight == viewWidth && lastHeight == viewHeight && imageWidth != 0 || viewWidth == 0 || viewHeight == 0)
            return;
        lastHeight = viewHeight;

        // Refits only while not zoomed; once the user has zoomed, a new size just re-clamps the
        // current translation below.
        if (scale == 1) {
            //Fit to screen.
            float scaleX, scaleY, scale;

            Drawable drawable = getDrawable();
            // Without a drawable of known size there is nothing to fit, so the method returns
            // before clamping and imageWidth keeps its previous value.
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                return;

            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

            scaleX = (float) viewWidth / (float) bmWidth;
            scaleY = (float) viewHeight / (float) bmHeight;
            // The smaller ratio fits the whole page. For a 1080 x 1920 view and a 1000 x 2000
            // drawable, scaleX is 1.08 and scaleY 0.96, so scale is 0.96 and the image is 960 x
            // 1920.
            scale = Math.min(scaleX, scaleY);
            imageMatrix.setScale(scale, scale);

            // Center the image
            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            redundantYSpace = redundantYSpace / (float) 2;
            redundantXSpace = redundantXSpace / (float) 2;

            imageMatrix.postTranslate(redundantXSpace, redundantYSpace);

            // With the example above, redundantXSpace is 60 and redundantYSpace 0, giving
            // imageWidth 960 and imageHeight 1920, the fitted size that the zoom factor later
            // multiplies.
            imageWidth = viewWidth - 2 * redundantXSpace;
            imageHeight = viewHeight - 2 * redundantYSpace;
            setImageMatrix(imageMatrix);
        }
        constrainTranslation();
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the accumulated zoom and recomputes the factor so the matrix moves only up to
            // the limit. From scale 2.8 a factor of 1.2 would give 3.36, so scale becomes 3 and
            // the factor 3 / 2.8, about 1.07.
            float mScaleFactor = detector.getScaleFactor();
            float origScale = scale;
            scale *= mScaleFactor;
            if (scale > maxScale) {
                scale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (scale < minScale) {
                scale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // While the zoomed image is no larger than the view on either axis it grows around the
            // view center, keeping it centered; once it overflows both axes it zooms around the
            // gesture's focus point.
            if (imageWidth * scale <= viewWidth || imageHeight * scale <= viewHeight)
                imageMatrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            else
                imageMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

            constrainTranslation();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Switching to 2 stops the move handler from panning while fingers pinch.
            touchMode = 2;
            return true;
        }
    }

    public void setDocument(final File file) {
        // Rendering runs on the shared executor, off the UI thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = PdfBitmapLoader.renderPage(file.getAbsolutePath(), 0, false);
                    if (bitmap != null) {
                        // post hands the bitmap to the UI thread, where the view may be changed.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                                invalidate();
                            }
                        });


                    }
                } catch (Exception e) {
                    // Any exception from the render is only logged, and the view keeps its current
                    // image.
                    Log.e(TAG, "run: " + file.getAbsolutePath(), e);
                }
            }
        });
    }
}
