/*
 * Keeps one Matrix as the shared state for where the image is drawn. fitImage rebuilds it to fit
 * and centre the drawable on each new drawable or view size, and currentZoom goes back to 1 with
 * it. Pinches and double taps reach zoomBy, which scales the matrix about the touch focus, and
 * drags in onTouchEvent translate it. Each of these then calls keepInBounds before setImageMatrix,
 * and canScrollHorizontally reads the same matrix to answer a parent pager.
 */
package com.dalsabex.dalsabex.dalsabex.widget.pinchviewpager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ImageView for a pager page that zooms with a pinch (1x to 4x) and pans while zoomed. A double
 * tap switches between 1x and 2x. While zoomed in it reports that it can scroll horizontally
 * until an edge of the image is reached, so the pager swipes only from the edges.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    /**
     * Its scale stays fitScale times currentZoom, because fitImage sets it from fitScale and
     * zoomBy multiplies both by the same factor; keepInBounds relies on this.
     */
    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private float currentZoom = MIN_ZOOM;
    private float fitScale = 1f;
    private float imageWidth;
    private float imageHeight;
    private boolean dragging;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(@NotNull Context context) {
        this(context, null);
    }

    public TouchImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning true makes the detector measure the next scale factor from this event,
                // so each call applies only the change since the last one.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to 1, and zoom 1 goes to 2; at 1.5 the factor is
                // 1/1.5, which zoomBy turns into exactly 1.
                float target = currentZoom > MIN_ZOOM ? MIN_ZOOM : 2f;
                zoomBy(target / currentZoom, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * 1.0 means the image fits the view; larger values are zoomed in.
     */
    public final float getCurrentZoom() {
        return currentZoom;
    }

    public final void resetZoom() {
        currentZoom = MIN_ZOOM;
        fitImage();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        currentZoom = MIN_ZOOM;
        fitImage();
    }

    /**
     * fitImage rebuilds the matrix at zoom 1, so currentZoom is reset to match it; any zoom or pan
     * is lost on a resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        currentZoom = MIN_ZOOM;
        fitImage();
    }

    /**
     * Scales the drawable to fit the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Before layout the size is 0, and some drawables report no intrinsic size; the matrix and
        // sizes then keep their old values.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Example: a 2000x1000 drawable in a 1080x1920 view gives min(0.54, 1.92) = 0.54, a
        // 1080x540 image and a vertical offset of (1920 - 540) / 2 = 690.
        fitScale = Math.min(viewWidth / dw, viewHeight / dh);
        imageWidth = dw * fitScale;
        imageHeight = dh * fitScale;
        imageMatrix.reset();
        imageMatrix.postScale(fitScale, fitScale);
        imageMatrix.postTranslate((viewWidth - imageWidth) / 2f, (viewHeight - imageHeight) / 2f);
        setImageMatrix(imageMatrix);
    }

    /**
     * Clamps the new zoom to 1..4 and recomputes the factor, so the matrix moves only as far as
     * currentZoom does: at 3.5 a pinch factor of 1.5 would reach 5.25, so the factor becomes 4 /
     * 3.5.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, currentZoom * factor));
        factor = zoom / currentZoom;
        currentZoom = zoom;
        imageMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
        setImageMatrix(imageMatrix);
    }

    /**
     * Centres the image on an axis where it is smaller than the view, and otherwise keeps the
     * view covered.
     */
    private void keepInBounds() {
        imageMatrix.getValues(values);
        float width = imageWidth * currentZoom;
        float height = imageHeight * currentZoom;
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        float dx = fixTranslation(x, getWidth(), width);
        float dy = fixTranslation(y, getHeight(), height);
        imageMatrix.postTranslate(dx - x, dy - y);
    }

    /**
     * In a 1000-pixel view, content of 600 is centred at 200; content of 2000 may sit between
     * -1000 and 0, so 50 becomes 0 and -1500 becomes -1000.
     */
    private static float fixTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        return Math.max(viewSize - contentSize, Math.min(0f, trans));
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (currentZoom <= MIN_ZOOM) {
            return false;
        }
        imageMatrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float width = imageWidth * currentZoom;
        // Example: a 1000-wide view with fit width 1000 at zoom 2 gives width 2000 and x between
        // -1000 and 0; the one-pixel slack below lets the pager take over right at either edge.
        if (width <= getWidth()) {
            return false;
        }
        // direction < 0: content can move right (left part hidden); > 0: right part hidden.
        return direction < 0 ? x < -1f : x + width > getWidth() + 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // No panning during a pinch, since the focus-based scale already moves the image,
                // or at zoom 1, where the image fits.
                if (dragging && !scaleDetector.isInProgress() && currentZoom > MIN_ZOOM) {
                    imageMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    keepInBounds();
                    setImageMatrix(imageMatrix);
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
                if (dragging) {
                    // When one of two fingers lifts, last moves to the finger that stays, so the
                    // image does not jump; later moves read index 0, which is that finger.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    last.set(event.getX(index), event.getY(index));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
