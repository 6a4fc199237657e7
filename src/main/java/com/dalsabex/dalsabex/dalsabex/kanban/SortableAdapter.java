/*
 * Base RecyclerView adapter for reorderable lists. It holds the backing list, offers mutation
 * helpers that notify RecyclerView of each change, and supplies view holders that route long
 * presses or touches to a drag controller. Stable ids are switched on in the constructor, and
 * getItemId is final, so every id comes from the subclass's itemIdAt. Binding gives each holder
 * its item id, the adapter's DragListener and a visibility chosen by comparing that id with
 * hiddenItemId; recycling removes the listener again. setDragListener, setListId and
 * setHiddenItemId are package-private, for use by code in this package.
 */
package com.dalsabex.dalsabex.dalsabex.kanban;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Sortable drag list {@link RecyclerView} adapter
 * <ul>
 * <li>Subclasses implement itemIdAt, which backs getItemId; stable ids are enabled</li>
 * <li>Item id should be set accordingly to setItems/addItem order</li>
 * <li>Item id need to be static (for drag-swap operation)</li>
 * </ul>
 *
 * @param <T>  item object type
 * @param <VH> item {@link ClickableViewHolder}
 */
public abstract class SortableAdapter<T, VH extends SortableAdapter.ClickableViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * -1 until setListId runs; the adapter only stores and returns it.
     */
    private long listId = -1;
    private DragListener dragListener;
    protected List<T> items;
    /**
     * -1 until setHiddenItemId runs, so at first only an item whose id is -1 would be hidden.
     */
    private long hiddenItemId = -1;
    public int position = 0;

    /**
     * onItemLongPress returns true when it takes over the gesture; isDragging lets touch handling
     * step aside while a drag is under way.
     */
    interface DragListener {
        boolean onItemLongPress(View itemView, long itemId);

        boolean isDragging();
    }

    public static abstract class ClickableViewHolder extends RecyclerView.ViewHolder {

        public long itemId;
        private DragListener dragListener;
        public View targetView;

        /**
         * useLongTouch picks the gesture watched on targetView: either a long click, or a touch
         * whose ACTION_DOWN already asks the drag listener to start. targetView comes from
         * itemView.findViewById, which also returns itemView itself when its id equals targetId.
         */
        public ClickableViewHolder(View itemView, int targetId, boolean useLongTouch) {
            super(itemView);
            targetView = itemView.findViewById(targetId);
            if (useLongTouch) {
                targetView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (dragListener == null)
                            return false;
                        // If the drag listener declines, onItemLongClick runs only when targetView
                        // is the whole item; with a separate handle, that hook is left to
                        // itemView's own listener set further down.
                        if (dragListener.onItemLongPress(itemView, itemId))
                            return true;
                        else
                            return itemView == targetView && onItemLongClick(v);
                    }
                });
            } else {
                targetView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (dragListener == null)
                            return false;
                        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                                dragListener.onItemLongPress(itemView, itemId))
                            return true;
                        // While a drag is in progress, returning false keeps the events away from
                        // onItemTouch.
                        if (dragListener.isDragging())
                            return false;
                        else
                            return itemView == targetView && onItemTouch(v, event);
                    }
                });
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
            // With a separate handle view, the item body gets its own long-click and touch
            // listeners that go straight to the subclass hooks without consulting the drag
            // listener.
            if (itemView != targetView) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onItemLongClick(v);
                    }
                });
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return onItemTouch(v, event);
                    }
                });
            }
        }

        public void onItemClick(View v) {
        }

        public boolean onItemLongClick(View v) {
            return false;
        }

        public boolean onItemTouch(View v, MotionEvent event) {
            return false;
        }

        public void setDragListener(DragListener dragListener) {
            this.dragListener = dragListener;
        }
    }

    public SortableAdapter() {
        setHasStableIds(true);
    }

    /**
     * position may equal the size to append, e.g. 3 on a list of 3; a larger position, or no list
     * yet, is ignored.
     */
    public void addItem(int position, T item) {
        if (items == null || items.size() < position)
            return;
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Both positions must be below the current size. The item is removed and reinserted, shifting
     * the ones between: moving 1 to 3 in [a,b,c,d] gives [a,c,d,b], reported to RecyclerView as a
     * single move.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (items == null || items.size() <= fromPosition || items.size() <= toPosition)
            return;
        final T item = items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns null for a missing list or a position outside 0 to size-1; otherwise returns the
     * removed item after notifying its removal.
     */
    public Object removeItem(int position) {
        if (items == null || items.size() <= position || position < 0)
            return null;
        final T item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    /**
     * The adapter keeps the list object it is given, so the mutation helpers change that same
     * list.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Swaps in place, then refreshes every row, unlike moveItem, which reports a single move.
     */
    public void swapItems(int fromPosition, int toPosition) {
        if (items == null || items.size() <= fromPosition || items.size() <= toPosition)
            return;
        Collections.swap(items, fromPosition, toPosition);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Compares by reference (==), not equals, so an equal but distinct object yields -1.
     */
    public int indexOfItem(T item) {
        int len = getItemCount();
        for (int i = 0; i < len; i++) {
            if (items.get(i) == item)
                return i;
        }
        return -1;
    }

    /**
     * Must give the same id for the same item wherever it sits, because stable ids let
     * RecyclerView follow items across moves and swaps.
     */
    public abstract long itemIdAt(int position);

    /**
     * If item id matches argument, hide
     *
     * @param itemId item id to be hidden
     */
    void setHiddenItemId(long itemId) {
        this.hiddenItemId = itemId;
    }

    @Override
    public final long getItemId(int position) {
        return itemIdAt(position);
    }

    /**
     * Get item position by its itemId using a search
     *
     * @param itemId item id
     * @return item position
     */
    public int indexOfItemId(long itemId) {
        // Linear search that asks itemIdAt for each position; returns -1 when no position has that
        // id.
        final int len = getItemCount();
        for (int i = 0; i < len; i++) {
            if (itemId == getItemId(i))
                return i;
        }
        return -1;
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
        final long itemId = getItemId(position);
        holder.itemId = itemId;
        // INVISIBLE rather than GONE keeps the hidden item's slot occupied in the layout.
        holder.itemView.setVisibility(hiddenItemId == itemId ? View.INVISIBLE : View.VISIBLE);
        holder.setDragListener(dragListener);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        // Clearing the listener makes a recycled holder ignore drag gestures until it is bound
        // again.
        holder.setDragListener(null);
    }

    /**
     * Sets the list id of this adapter
     *
     * @param listId list id
     */
    void setListId(long listId) {
        this.listId = listId;
    }

    /**
     * Get the list id of this adapter
     *
     * @return list id number
     */
    public long getListId() {
        return this.listId;
    }


}
