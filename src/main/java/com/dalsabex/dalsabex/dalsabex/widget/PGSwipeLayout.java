package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Swipe-to-reveal row. The first child is the action view (row buttons, laid out at the end
 * edge), the last child is the surface. Swiping the surface to the left uncovers the actions, up
 * to the width of the action view.
 * <p>
 * A tap on a closed row leaves the click state at STATE_CLICK, so row click listeners act on it.
 * A tap on an open row, or any drag, sets STATE_SWIPE and an open row closes instead.
 */
public class PGSwipeLayout extends FrameLayout {
    public static final int STATE_CLICK = 0;
    public static final int STATE_SWIPE = 1;
    public static final Companion Companion = new Companion();

    /**
     * Every callback has an empty default, so a listener overrides only the ones it needs. The
     * boolean is true when the surface moves to the right (towards closing).
     */
    public interface SwipeListener {
        default void onStartOpen(@NotNull PGSwipeLayout swipeLayout, boolean moveToRight) {
        }

        default void onOpen(@NotNull PGSwipeLayout swipeLayout, boolean moveToRight) {
        }

        default void onStartClose(@NotNull PGSwipeLayout swipeLayout, boolean moveToRight) {
        }

        default void onClose(@NotNull PGSwipeLayout swipeLayout, boolean moveToRight) {
        }

        default void onSwipeStarted(@NotNull PGSwipeLayout swipeLayout, boolean moveToRight) {
        }

        default void onSwipeClamped(@NotNull PGSwipeLayout swipeLayout, boolean moveToRight) {
        }

        default void onLeftEdgeReached(@NotNull PGSwipeLayout swipeLayout, boolean moveToRight) {
        }

        default void onRightEdgeReached(@NotNull PGSwipeLayout swipeLayout, boolean moveToRight) {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final int getStateClick() {
            return STATE_CLICK;
        }

        public final int getClickStateNormal() {
            return STATE_CLICK;
        }
    }

    private final ViewDragHelper dragHelper;
    @Nullable
    private SwipeListener swipeListener;
    private boolean swipeEnabled = true;
    private int clickState = STATE_CLICK;
    private boolean opened;
    private boolean swipeReported;
    private boolean moveToRight;

    public PGSwipeLayout(@NotNull Context context) {
        this(context, null);
    }

    public PGSwipeLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PGSwipeLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public final void setOnSwipeListener(@Nullable SwipeListener listener) {
        this.swipeListener = listener;
    }

    public final void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    public final boolean getSwipeEnabled() {
        return swipeEnabled;
    }

    public final int getClickState() {
        return clickState;
    }

    public final boolean isOpened() {
        return opened;
    }

    @Nullable
    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getRange() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    /**
     * Slides the surface back over the actions. Does nothing on a closed row.
     */
    public final void close() {
        View surface = getSurfaceView();
        if (surface == null || surface.getLeft() == getPaddingLeft()) {
            return;
        }
        if (swipeListener != null) {
            swipeListener.onStartClose(this, true);
        }
        if (isLaidOut() && dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(getPaddingLeft() - surface.getLeft());
            onSurfaceMoved(surface.getLeft());
        }
    }

    /**
     * Slides the surface to the left until the actions are fully shown.
     */
    public final void open() {
        View surface = getSurfaceView();
        if (surface == null || getRange() == 0) {
            return;
        }
        int target = getPaddingLeft() - getRange();
        if (swipeListener != null) {
            swipeListener.onStartOpen(this, false);
        }
        if (isLaidOut() && dragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(target - surface.getLeft());
            onSurfaceMoved(surface.getLeft());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View surface = getSurfaceView();
        if (surface != null && getChildCount() > 1) {
            // The surface takes every touch that lands on it, so the actions behind a closed row
            // get none; a tap on it counts as a tap on this row.
            surface.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout puts the surface back at its start, so an open row keeps its offset.
        View surface = getSurfaceView();
        if (opened && surface != null && getRange() > 0) {
            surface.offsetLeftAndRight(getPaddingLeft() - getRange() - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clickState = opened ? STATE_SWIPE : STATE_CLICK;
            swipeReported = false;
        }
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // On an open row a touch on the surface is taken here, so the tap closes the row instead
        // of clicking a child; the uncovered actions still get their own touches.
        boolean onOpenSurface = false;
        View surface = getSurfaceView();
        if (opened && surface != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onOpenSurface = ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight();
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || onOpenSurface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clickState = opened ? STATE_SWIPE : STATE_CLICK;
            swipeReported = false;
        }
        if (swipeEnabled) {
            dragHelper.processTouchEvent(ev);
        }
        if (swipeReported) {
            // A drag is no click: the pending click is cancelled.
            clickState = STATE_SWIPE;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && clickState == STATE_SWIPE && opened) {
            close();
        }
        super.onTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onSurfaceMoved(int left) {
        int closedLeft = getPaddingLeft();
        int openedLeft = closedLeft - getRange();
        if (left == openedLeft && !opened && getRange() > 0) {
            opened = true;
            if (swipeListener != null) {
                swipeListener.onLeftEdgeReached(this, false);
                swipeListener.onOpen(this, false);
            }
        } else if (left == closedLeft && opened) {
            opened = false;
            if (swipeListener != null) {
                swipeListener.onRightEdgeReached(this, true);
                swipeListener.onClose(this, true);
            }
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NotNull View child, int pointerId) {
            return swipeEnabled && child == getSurfaceView() && getRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(@NotNull View child) {
            return getRange();
        }

        @Override
        public int clampViewPositionHorizontal(@NotNull View child, int left, int dx) {
            if (!swipeReported && dx != 0) {
                swipeReported = true;
                moveToRight = dx > 0;
                if (getParent() != null) {
                    // The list must not take over the gesture while the row is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swipeListener != null) {
                    swipeListener.onSwipeStarted(PGSwipeLayout.this, moveToRight);
                    if (opened) {
                        swipeListener.onStartClose(PGSwipeLayout.this, moveToRight);
                    } else {
                        swipeListener.onStartOpen(PGSwipeLayout.this, moveToRight);
                    }
                }
            }
            int closedLeft = getPaddingLeft();
            return Math.max(closedLeft - getRange(), Math.min(left, closedLeft));
        }

        @Override
        public int clampViewPositionVertical(@NotNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NotNull View changedView, int left, int top, int dx, int dy) {
            onSurfaceMoved(left);
        }

        @Override
        public void onViewReleased(@NotNull View releasedChild, float xvel, float yvel) {
            int closedLeft = getPaddingLeft();
            int range = getRange();
            // A fling decides the side; otherwise the nearer side wins.
            boolean toOpen;
            if (xvel < 0) {
                toOpen = true;
            } else if (xvel > 0) {
                toOpen = false;
            } else {
                toOpen = releasedChild.getLeft() < closedLeft - range / 2;
            }
            if (swipeListener != null) {
                swipeListener.onSwipeClamped(PGSwipeLayout.this, !toOpen);
            }
            dragHelper.settleCapturedViewAt(toOpen ? closedLeft - range : closedLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(PGSwipeLayout.this);
        }
    }
}
