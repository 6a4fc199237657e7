package com.dalsabex.dalsabex.dalsabex.kanban

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The view that follows the finger while a card or a column is dragged on a [BoardView]. The
 * layout is inflated once; each drag fills it from the picked view through the callbacks below.
 *
 * @param isScrollable whether the list under the dragged view scrolls when the drag nears its
 * top or bottom edge (cards yes, columns no)
 */
abstract class BaseDragItem(context: Context, layoutId: Int, var isScrollable: Boolean) {

    val dragView: View = View.inflate(context, layoutId, null)

    // Where the finger holds the drag view, from its top-left corner.
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f

    /** Copies the picked view's state onto the drag view. */
    open fun onClicked(clickedView: View, dragView: View) {}

    /** Runs when the drag starts, after the drag view has been sized. */
    open fun onPickedUp(dragView: View) {}

    /** Sizes the drag view; by default it takes the picked view's size. */
    open fun onMoving(clickedView: View, dragView: View) {
        dragView.layoutParams = FrameLayout.LayoutParams(clickedView.measuredWidth, clickedView.measuredHeight)
        dragView.measure(
            View.MeasureSpec.makeMeasureSpec(clickedView.measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(clickedView.measuredHeight, View.MeasureSpec.EXACTLY)
        )
    }

    /** Runs when the drag ends, just before the drag view is hidden. */
    open fun onDropped(dragView: View) {}

    /**
     * Shows the drag view in [parent] over [clickedView]. x and y are the touch point in the
     * parent's coordinates; with [snapToTouch] the drag view is centred on it.
     */
    internal fun startDrag(parent: FrameLayout, clickedView: View, x: Float, y: Float, snapToTouch: Boolean) {
        onClicked(clickedView, dragView)
        onMoving(clickedView, dragView)
        if (dragView.parent == null) parent.addView(dragView)
        val rect = Rect(0, 0, clickedView.width, clickedView.height)
        parent.offsetDescendantRectToMyCoords(clickedView, rect)
        if (snapToTouch) {
            touchOffsetX = dragView.measuredWidth / 2f
            touchOffsetY = dragView.measuredHeight / 2f
        } else {
            touchOffsetX = x - rect.left
            touchOffsetY = y - rect.top
        }
        dragView.visibility = View.VISIBLE
        moveTo(x, y)
        onPickedUp(dragView)
    }

    internal fun moveTo(x: Float, y: Float) {
        dragView.translationX = x - touchOffsetX
        dragView.translationY = y - touchOffsetY
    }

    internal fun endDrag() {
        onDropped(dragView)
        dragView.visibility = View.GONE
        (dragView.parent as? ViewGroup)?.removeView(dragView)
    }
}
