/*
 * Lays out list columns side by side in a horizontally scrolling view and drags cards and columns
 * across them. Every touch first passes through dispatchTouchEvent, which stores its position in
 * touchX and touchY. Drags are started from other callbacks: the adapter's long-press callback
 * starts an item drag, and a drag header's long-click starts a column drag. Both read that stored
 * position. While draggingItem or draggingColumn is set, every following event is routed to the
 * matching move or end method. Those methods move items between the SortableAdapters, or reorder
 * the column views, and report each step to BoardListener.
 */
package com.dalsabex.dalsabex.dalsabex.kanban

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal kanban board. Each column is a vertical LinearLayout holding the header (child 0),
 * a RecyclerView of items over a [SortableAdapter] (child 1) and an optional tail (child 2).
 * The adapter's `position` holds the column's list id. A long press on an item drags the item,
 * a long press on a column's drag header drags the column. A column added with [addColumn]
 * stays the last one; columns added with [addColumnView] go before it.
 */
class BoardView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    /**
     * Item positions are reported as column index and row. onItemChangedPosition always gets the
     * same column twice. onItemDragEnded gets the row where the drag started and the row where it
     * ended.
     */
    interface BoardListener {
        fun onItemDragStarted(column: Int, row: Int)
        fun onItemDragEnded(fromColumn: Int, fromRow: Int, toColumn: Int, toRow: Int)
        fun onItemChangedPosition(oldColumn: Int, oldRow: Int, newColumn: Int, newRow: Int)
        fun onItemChangedColumn(oldColumn: Int, newColumn: Int)
        fun onFocusedColumnChanged(oldColumn: Int, newColumn: Int)
        fun onColumnDragStarted(position: Int)
        fun onColumnDragChangedPosition(oldPosition: Int, newPosition: Int)
        fun onColumnDragEnded(position: Int)
    }

    /**
     * Consulted with the drag's starting column and row at every candidate position. Only an
     * explicit false vetoes, so without a callback every drag and drop is allowed.
     */
    interface BoardCallback {
        fun canDragItemAtPosition(column: Int, row: Int): Boolean
        fun canDropItemAtPosition(oldColumn: Int, oldRow: Int, newColumn: Int, newRow: Int): Boolean
    }

    /**
     * Where scrollToColumnAt places a column inside the visible width.
     */
    enum class ColumnSnapPosition { LEFT, CENTER, RIGHT }

    /**
     * Drag views are added here, next to columnLayout. Drag positions are therefore given in
     * content coordinates: the touch point plus scrollX and scrollY.
     */
    private val rootLayout = FrameLayout(context)
    private val columnLayout = LinearLayout(context)

    private var snapToColumnsWhenScrolling = true
    private var snapToColumnWhenDragging = true
    private var snapDragItemToTouch = true
    /**
     * Landscape snapping after a free scroll happens only when this is set. Portrait snapping
     * depends only on snapToColumnsWhenScrolling.
     */
    private var snapToColumnInLandscape = false
    private var snapPosition = ColumnSnapPosition.CENTER
    private var dragEnabled = true
    /**
     * Without a drag item no item drag starts at all; startItemDrag returns false.
     */
    private var dragItem: BaseDragItem? = null
    private var columnDragItem: BaseDragItem? = null
    private var boardListener: BoardListener? = null
    private var boardCallback: BoardCallback? = null
    /**
     * Read only when a column is created, so changing it does not resize existing columns.
     */
    private var paddingTopReserved = 0
    private var paddingBottomReserved = 0
    /**
     * Set by addColumn and never cleared, not even by removeColumn. While set, the last child is
     * excluded from insertion and moving.
     */
    private var hasLastColumn = false

    // Touch state, in this view's coordinates
    private var touchX = 0f
    /**
     * Raw coordinates of the latest event in this view. The drag start methods read them because
     * they are called from inside the same dispatch.
     */
    private var touchY = 0f
    /**
     * Compared at ACTION_UP to tell a scroll gesture from a tap.
     */
    private var scrollXAtDown = 0
    /**
     * Changed only in scrollToColumnAt.
     */
    private var focusedColumn = 0

    // Drag state
    private var draggingItem = false
    /**
     * cancelSent ensures the children get one cancel per drag. dragStartColumn and dragStartRow
     * stay fixed for the whole drag. dragColumn and dragRow follow the item as it moves.
     */
    private var draggingColumn = false
    private var cancelSent = false
    private var dragStartColumn = 0
    private var dragStartRow = 0
    private var dragColumn = 0
    private var dragRow = 0
    private var dragItemId = -1L

    /** A column's list; its height is capped to the board height less the reserved padding. */
    private inner class ColumnList(context: Context, val reservedTop: Int, val reservedBottom: Int,
                                   val dragEnabled: Boolean) : RecyclerView(context) {
        /**
         * Example: a board 1000 high with 100 and 150 reserved measures the list AT_MOST 750.
         * Before the board has a height the limit is not positive, so the parent's spec is used
         * unchanged.
         */
        override fun onMeasure(widthSpec: Int, heightSpec: Int) {
            val limit = this@BoardView.height - reservedTop - reservedBottom
            super.onMeasure(widthSpec,
                if (limit > 0) MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST) else heightSpec)
        }
    }

    /**
     * One listener is shared by all column adapters. isDragging reports either kind of drag, so
     * adapters can tell while one is running.
     */
    private val itemDragListener = object : SortableAdapter.DragListener {
        override fun onItemLongPress(itemView: View, itemId: Long): Boolean = startItemDrag(itemView, itemId)
        override fun isDragging(): Boolean = draggingItem || draggingColumn
    }

    /**
     * Hierarchy: this scroll view holds rootLayout, which holds the horizontal columnLayout, and
     * each child of columnLayout is one column.
     */
    init {
        isHorizontalScrollBarEnabled = false
        columnLayout.orientation = LinearLayout.HORIZONTAL
        rootLayout.addView(columnLayout, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(rootLayout, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    // ──────────────── Settings ─────────────────

    fun setSnapToColumnsWhenScrolling(snap: Boolean) { snapToColumnsWhenScrolling = snap }
    fun setSnapToColumnWhenDragging(snap: Boolean) { snapToColumnWhenDragging = snap }
    fun setSnapDragItemToTouch(snap: Boolean) { snapDragItemToTouch = snap }
    fun setSnapToColumnInLandscape(snap: Boolean) { snapToColumnInLandscape = snap }
    fun setColumnSnapPosition(position: ColumnSnapPosition) { snapPosition = position }
    fun setDragEnabled(enabled: Boolean) { dragEnabled = enabled }
    fun setCustomDragItem(item: BaseDragItem) { dragItem = item }
    fun setCustomColumnDragItem(item: BaseDragItem) { columnDragItem = item }
    fun setBoardListener(listener: BoardListener) { boardListener = listener }
    fun setBoardCallback(callback: BoardCallback) { boardCallback = callback }

    /** Space kept free above and below the list of the columns added from now on. */
    fun setColumnPadding(top: Int, bottom: Int) {
        // Stored only; the values are copied into each ColumnList that addColumnView builds later.
        paddingTopReserved = top
        paddingBottomReserved = bottom
    }

    // ──────────────── Queries ─────────────────

    val columnCount: Int
        get() = columnLayout.childCount

    /**
     * Throws on a child that is not a LinearLayout. Every child added through addColumnView is
     * one.
     */
    private fun columnView(column: Int): LinearLayout = columnLayout.getChildAt(column) as LinearLayout

    private fun listAt(column: Int): ColumnList = columnView(column).getChildAt(1) as ColumnList

    /**
     * The cast is unchecked. Callers must pass items of the adapter's real element type.
     */
    @Suppress("UNCHECKED_CAST")
    fun getColumnAdapter(column: Int): SortableAdapter<Any?, *> = listAt(column).adapter as SortableAdapter<Any?, *>

    fun getItemCount(column: Int): Int = getColumnAdapter(column).itemCount

    /** The list id of the column, -1 when there is no such column. */
    fun getListIdAt(column: Int): Int =
        if (column in 0 until columnCount) getColumnAdapter(column).position else -1

    /** The item id at the row, -1 when there is no such item. */
    fun getCardIdAt(column: Int, row: Int): Long =
        if (column in 0 until columnCount && row in 0 until getItemCount(column))
            getColumnAdapter(column).getItemId(row) else -1L

    /**
     * Linear scan; when two columns share a list id the first one wins.
     */
    fun findColumnIndex(listId: Int): Int = (0 until columnCount).firstOrNull { getListIdAt(it) == listId } ?: -1

    fun findCardPosition(listId: Int, cardId: Int): Int {
        val column = findColumnIndex(listId)
        return if (column < 0) -1 else getColumnAdapter(column).indexOfItemId(cardId.toLong())
    }

    /**
     * Null also when child 0 of the column is some other kind of view.
     */
    fun findHeaderView(listId: Int): ColumnHeaderView? {
        val column = findColumnIndex(listId)
        return if (column < 0) null else columnView(column).getChildAt(0) as? ColumnHeaderView
    }

    // ──────────────── Columns ─────────────────

    fun addColumnView(adapter: SortableAdapter<*, *>, header: View, dragHeader: View?, hasFixedItemSize: Boolean,
                      tail: View?, dragEnabled: Boolean) {
        // Children are added in the order the queries rely on: header at 0, list at 1, tail at 2.
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(header)
        val list = ColumnList(context, paddingTopReserved, paddingBottomReserved, dragEnabled)
        list.layoutManager = LinearLayoutManager(context)
        list.setHasFixedSize(hasFixedItemSize)
        list.isVerticalScrollBarEnabled = false
        list.adapter = adapter
        // Gives the adapter the shared long-press listener that starts item drags.
        adapter.setDragListener(itemDragListener)
        column.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        if (tail != null) column.addView(tail)
        // Uses the column's own dragEnabled flag; startColumnDrag checks the board-wide flag on
        // top of it.
        dragHeader?.setOnLongClickListener { if (dragEnabled) startColumnDrag(column) else false }
        // Example: with three columns, the last being the fixed one, the new column goes to index
        // 2 and the fixed column moves to 3.
        val index = if (hasLastColumn) columnCount - 1 else columnCount
        // The width is computed now; resetLayout updates it later.
        columnLayout.addView(column, index, LinearLayout.LayoutParams(columnWidth(), ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Adds a column that stays the last one (the add-list column). */
    fun addColumn(adapter: SortableAdapter<*, *>, header: View, dragHeader: View?, hasFixedItemSize: Boolean) {
        // Passes no tail and drag disabled, so neither the column nor its items can be picked up.
        addColumnView(adapter, header, dragHeader, hasFixedItemSize, null, false)
        hasLastColumn = true
    }

    fun removeColumn(column: Int) {
        // An out-of-range index is ignored.
        if (column in 0 until columnCount) columnLayout.removeViewAt(column)
    }

    /** Moves a column; a target out of range means after the last movable column. */
    fun moveColumn(fromColumn: Int, toColumn: Int) {
        if (fromColumn !in 0 until columnCount) return
        // Example: five columns with a fixed last one give last = 3. A target of 7 becomes 3, so
        // the column lands just before the fixed one.
        val last = columnCount - 1 - (if (hasLastColumn) 1 else 0)
        val target = if (toColumn in 0..last) toColumn else last
        val view = columnLayout.getChildAt(fromColumn)
        // The view is removed before it is re-added. The target index therefore refers to the list
        // without it.
        columnLayout.removeViewAt(fromColumn)
        columnLayout.addView(view, target)
    }

    /** Recomputes the column width (after a size or orientation change). */
    fun resetLayout() {
        // Each column is assigned new layout params only when its width differs, so unchanged
        // columns are not laid out again.
        val width = columnWidth()
        for (i in 0 until columnCount) {
            val params = columnLayout.getChildAt(i).layoutParams
            if (params.width != width) {
                params.width = width
                columnLayout.getChildAt(i).layoutParams = params
            }
        }
    }

    fun scrollToColumnAt(column: Int, animate: Boolean) {
        if (column !in 0 until columnCount) return
        val view = columnLayout.getChildAt(column)
        // Example, CENTER: board width 1000 and a column at left 1740 with width 870 give 1740 -
        // 65 = 1675.
        val x = when (snapPosition) {
            ColumnSnapPosition.LEFT -> view.left
            ColumnSnapPosition.CENTER -> view.left - (width - view.width) / 2
            ColumnSnapPosition.RIGHT -> view.right - width
        }
        // Clamped to the scrollable range; a board wider than its content scrolls to 0.
        val target = x.coerceIn(0, maxOf(0, rootLayout.width - width))
        if (animate) smoothScrollTo(target, 0) else scrollTo(target, 0)
        if (column != focusedColumn) {
            boardListener?.onFocusedColumnChanged(focusedColumn, column)
            focusedColumn = column
        }
    }

    private fun columnWidth(): Int {
        // Before the first layout the width is 0, so the screen width is used. Example: 1080 in
        // portrait gives 939; 2000 in landscape gives 1000.
        val boardWidth = if (width > 0) width else resources.displayMetrics.widthPixels
        return (boardWidth * (if (isPortrait()) 0.87f else 0.5f)).toInt()
    }

    private fun isPortrait() = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    /** The column under x (in this view's coordinates), -1 when none. */
    private fun columnAt(x: Float): Int {
        // Adding scrollX turns the touch x into columnLayout coordinates. The bounds are
        // half-open, so a shared edge belongs to the right-hand column.
        val rootX = x + scrollX
        return (0 until columnCount).firstOrNull {
            val view = columnLayout.getChildAt(it)
            rootX >= view.left && rootX < view.right
        } ?: -1
    }

    private fun closestColumn(): Int {
        // Picks the column whose centre is nearest the visible centre. Ties go to the lower index,
        // and an empty board gives 0.
        val center = scrollX + width / 2
        return (0 until columnCount).minByOrNull {
            val view = columnLayout.getChildAt(it)
            Math.abs((view.left + view.right) / 2 - center)
        } ?: 0
    }

    // ──────────────── Items ─────────────────

    /** Adds an item to the list's column: on top when open (0), at the bottom when complete. */
    fun addItem(listId: Int, complete: Int, item: Any?, scrollToItem: Boolean) {
        // Only complete == 1 appends at the bottom; every other value inserts at row 0.
        val column = findColumnIndex(listId)
        if (column < 0) return
        val adapter = getColumnAdapter(column)
        val row = if (complete == 1) adapter.itemCount else 0
        adapter.addItem(row, item)
        if (scrollToItem) {
            listAt(column).scrollToPosition(row)
            scrollToColumnAt(column, true)
        }
    }

    /** Redraws the item in the list's column. */
    fun updateItem(listId: Int, complete: Int, item: Any?, animate: Boolean) {
        // Looks the row up by the item itself. Nothing is redrawn when indexOfItem gives -1.
        val column = findColumnIndex(listId)
        if (column < 0) return
        val row = getColumnAdapter(column).indexOfItem(item)
        if (row > -1) getColumnAdapter(column).notifyItemChanged(row)
    }

    fun moveItem(fromColumn: Int, fromRow: Int, toColumn: Int, toRow: Int, animate: Boolean) {
        // Within one column the adapter reorders the item. Across columns it is removed and
        // inserted, and the move stops if removal returns null.
        if (fromColumn == toColumn) {
            getColumnAdapter(fromColumn).moveItem(fromRow, toRow)
        } else {
            val item = getColumnAdapter(fromColumn).removeItem(fromRow) ?: return
            getColumnAdapter(toColumn).addItem(toRow, item)
        }
    }

    /**
     * No range check here, unlike removeColumn.
     */
    fun removeItem(column: Int, row: Int) {
        getColumnAdapter(column).removeItem(row)
    }

    // ──────────────── Dragging ─────────────────

    private fun startItemDrag(itemView: View, itemId: Long): Boolean {
        // Refusal order: no drag view, drag off or already dragging, item outside a ColumnList,
        // drag disabled for the column, unknown position, then the callback veto.
        val drag = dragItem ?: return false
        if (!dragEnabled || draggingItem || draggingColumn) return false
        val list = itemView.parent as? ColumnList ?: return false
        if (!list.dragEnabled) return false
        val column = columnLayout.indexOfChild(list.parent as View)
        val row = list.getChildAdapterPosition(itemView)
        if (column < 0 || row == RecyclerView.NO_POSITION) return false
        if (boardCallback?.canDragItemAtPosition(column, row) == false) return false

        draggingItem = true
        cancelSent = false
        dragStartColumn = column
        dragStartRow = row
        dragColumn = column
        dragRow = row
        dragItemId = itemId
        // The adapter is given the dragged item's id, and the row view becomes invisible but keeps
        // its space. Only the floating drag view shows the card.
        getColumnAdapter(column).setHiddenItemId(itemId)
        // Adding the scroll offsets converts the touch point into rootLayout coordinates, where
        // the drag view lives.
        drag.startDrag(rootLayout, itemView, touchX + scrollX, touchY + scrollY, snapDragItemToTouch)
        itemView.visibility = View.INVISIBLE
        boardListener?.onItemDragStarted(column, row)
        return true
    }

    private fun startColumnDrag(column: View): Boolean {
        val drag = columnDragItem ?: return false
        if (!dragEnabled || draggingItem || draggingColumn) return false
        draggingColumn = true
        cancelSent = false
        dragColumn = columnLayout.indexOfChild(column)
        // Never snapped to the touch, so the column keeps the offset at which the finger grabbed
        // it.
        drag.startDrag(rootLayout, column, touchX + scrollX, touchY + scrollY, false)
        column.visibility = View.INVISIBLE
        boardListener?.onColumnDragStarted(dragColumn)
        return true
    }

    /** Scrolls the board, and the given list, when the finger is near their edges. */
    private fun autoScroll(list: RecyclerView?) {
        // Example: width 900 gives a 90-pixel edge zone and 30-pixel steps. A touch at x = 850
        // scrolls the board 30 to the right on every move event.
        val edge = width / 10
        val step = width / 30
        if (touchX > width - edge) scrollBy(step, 0)
        else if (touchX < edge) scrollBy(-step, 0)
        if (list != null) {
            // The list's top inside the board is its top within the column plus the column's top.
            val top = list.top + (list.parent as View).top
            if (touchY > top + list.height - edge) list.scrollBy(0, step)
            else if (touchY < top + edge) list.scrollBy(0, -step)
        }
    }

    /** The row under y in the column's list; past the last item gives the item count. */
    private fun rowAt(column: Int, y: Float): Int {
        // Converts y into the list's coordinates and probes at the list's horizontal centre.
        val list = listAt(column)
        val listY = y + scrollY - columnView(column).top - list.top
        val child = list.findChildViewUnder(list.width / 2f, listY)
        if (child != null) return list.getChildAdapterPosition(child)
        val last = if (list.childCount > 0) list.getChildAt(list.childCount - 1) else null
        // Below the last visible row, or in an empty list, the result is the item count (an
        // append). Any other miss gives 0.
        return if (last == null || listY >= last.bottom) getItemCount(column) else 0
    }

    /**
     * Runs on every ACTION_MOVE of an item drag. The drag view follows the finger first, then the
     * board may scroll, then the item may move.
     */
    private fun moveItemDrag() {
        dragItem?.moveTo(touchX + scrollX, touchY + scrollY)
        autoScroll(if (dragItem?.isScrollable == true) listAt(dragColumn) else null)
        val column = columnAt(touchX)
        if (column < 0) return
        if (column != dragColumn) {
            // Row may equal the count, so dropping below the last card appends. Example: 4 items
            // and the finger below them gives row 4. getChildAdapterPosition can return -1, which
            // the next line rejects.
            val row = minOf(rowAt(column, touchY), getItemCount(column))
            if (row < 0) return
            if (boardCallback?.canDropItemAtPosition(dragStartColumn, dragStartRow, column, row) == false) return
            // The hidden id moves with the item: cleared on the old adapter, set on the new one
            // before the item is inserted there.
            val from = getColumnAdapter(dragColumn)
            val item = from.removeItem(dragRow)
            from.setHiddenItemId(-1)
            val to = getColumnAdapter(column)
            to.setHiddenItemId(dragItemId)
            to.addItem(row, item)
            val oldColumn = dragColumn
            dragColumn = column
            dragRow = row
            boardListener?.onItemChangedColumn(oldColumn, column)
            if (snapToColumnWhenDragging) scrollToColumnAt(column, true)
        } else {
            // The item is already in this list, so the last valid row is count - 1. Example: 4
            // items and the finger below them gives 4, capped to 3.
            val row = minOf(rowAt(column, touchY), getItemCount(column) - 1)
            if (row < 0 || row == dragRow) return
            if (boardCallback?.canDropItemAtPosition(dragStartColumn, dragStartRow, column, row) == false) return
            getColumnAdapter(column).moveItem(dragRow, row)
            val oldRow = dragRow
            dragRow = row
            boardListener?.onItemChangedPosition(column, oldRow, column, row)
        }
    }

    /**
     * Clears the hidden id in the adapter that now holds the item and rebinds its row so the card
     * shows again. There is no veto at drop; the last allowed position stands.
     */
    private fun endItemDrag() {
        draggingItem = false
        dragItem?.endDrag()
        val adapter = getColumnAdapter(dragColumn)
        adapter.setHiddenItemId(-1)
        adapter.notifyItemChanged(dragRow)
        boardListener?.onItemDragEnded(dragStartColumn, dragStartRow, dragColumn, dragRow)
    }

    /**
     * A column never moves into the fixed last slot, and nothing happens while the finger stays
     * over its own column.
     */
    private fun moveColumnDrag() {
        columnDragItem?.moveTo(touchX + scrollX, touchY + scrollY)
        autoScroll(null)
        val column = columnAt(touchX)
        val last = columnCount - 1 - (if (hasLastColumn) 1 else 0)
        if (column < 0 || column > last || column == dragColumn) return
        moveColumn(dragColumn, column)
        // Reported before dragColumn is updated, so the listener gets the old and new index.
        boardListener?.onColumnDragChangedPosition(dragColumn, column)
        dragColumn = column
    }

    /**
     * The dragged view moved with each reorder, so the child at dragColumn is the hidden column.
     */
    private fun endColumnDrag() {
        draggingColumn = false
        columnDragItem?.endDrag()
        columnLayout.getChildAt(dragColumn)?.visibility = View.VISIBLE
        boardListener?.onColumnDragEnded(dragColumn)
    }

    /**
     * Stores the coordinates of each event before dispatch, because the long-press handlers run
     * during it and read them.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchX = ev.x
        touchY = ev.y
        if (!draggingItem && !draggingColumn) {
            // Taken at each ACTION_DOWN for the scroll check on release.
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) scrollXAtDown = scrollX
            val handled = super.dispatchTouchEvent(ev)
            val up = ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL
            // Snaps only when the gesture really scrolled and the orientation allows it.
            if (up && scrollX != scrollXAtDown && snapToColumnsWhenScrolling
                && (isPortrait() || snapToColumnInLandscape)) {
                scrollToColumnAt(closestColumn(), true)
            }
            return handled
        }
        // The views under the finger lose the gesture once a drag has started.
        if (!cancelSent) {
            // Reset only when a new drag starts, so each drag sends exactly one cancel.
            cancelSent = true
            // A copy of the current event with its action set to cancel, recycled after use; the
            // original event is left unchanged.
            val cancel = MotionEvent.obtain(ev)
            cancel.action = MotionEvent.ACTION_CANCEL
            super.dispatchTouchEvent(cancel)
            cancel.recycle()
        }
        // During a drag every event is consumed here. ACTION_DOWN and pointer events are ignored,
        // and ACTION_CANCEL ends the drag like ACTION_UP.
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (draggingItem) moveItemDrag() else moveColumnDrag()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (draggingItem) endItemDrag() else endColumnDrag()
        }
        return true
    }
}
