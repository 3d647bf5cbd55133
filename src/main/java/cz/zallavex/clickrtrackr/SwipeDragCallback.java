/*
 * Passes ItemTouchHelper gestures to a FolderAdapter: a drag reports the old and target adapter
 * positions to onItemMove, and a swipe reports the position to onItemSwiped.
 */
package cz.zallavex.clickrtrackr;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeDragCallback extends ItemTouchHelper.Callback {
    private final FolderAdapter listener;

    SwipeDragCallback(FolderAdapter list) {
        listener = list;
    }

    /**
     * With long-press drag and view swipe both off, gestures begin only when the ItemTouchHelper
     * is told to start them.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder vh, int i) {
        listener.onItemSwiped(vh.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView rView, RecyclerView.ViewHolder vH) {
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView rView, RecyclerView.ViewHolder vH, RecyclerView.ViewHolder vHTarget) {
        // Always returns true, so each step of a drag counts as done.
        listener.onItemMove(vH.getAdapterPosition(), vHTarget.getAdapterPosition());
        return true;
    }

}
