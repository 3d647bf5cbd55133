package cz.zallavex.clickrtrackr;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards swipes and moves to the FolderAdapter it is built with.
 */
public class SwipeDragCallback extends ItemTouchHelper.Callback {
    private final FolderAdapter listener;

    SwipeDragCallback(FolderAdapter list) {
        listener = list;
    }

    @Override
    public boolean q() {
        return false;
    }

    /**
     * The direction i is ignored, so every swipe is reported the same way.
     */
    @Override
    public void B(RecyclerView.ViewHolder vh, int i) {
        listener.onItemSwiped(vh.j());
    }

    @Override
    public boolean r() {
        return false;
    }

    @Override
    public int k(RecyclerView rView, RecyclerView.ViewHolder vH) {
        return ItemTouchHelper.Callback.t(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    /**
     * Always returns true after reporting the move to the listener.
     */
    @Override
    public boolean y(RecyclerView rView, RecyclerView.ViewHolder vH, RecyclerView.ViewHolder vHTarget) {
        listener.onItemMoved(vH.j(), vHTarget.j());
        return true;
    }

}
