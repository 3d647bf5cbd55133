/*
 * Routes a choice from a counter row's popup menu to that row's ItemActionListener, picking the
 * callback by menu item id and passing the row's current adapter position.
 */
package cz.zallavex.clickrtrackr;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class ItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ItemViewHolder owner;
    final ItemViewHolder.ItemActionListener listener;

    ItemMenuListener(ItemViewHolder owner, ItemViewHolder.ItemActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The position is read when the item is chosen, not when the menu opened, so it follows
        // moves made in between. A value of -1 means the row is no longer in the adapter, and the
        // choice is reported as a blank action but still counted as handled.
        int position = owner.getAdapterPosition();
        if (position == -1) {
            listener.onBlankAction();
            return true;
        }
        int id = menuItem.getItemId();
        if (id == R.id.mn_i_open) {
            listener.onOpen(position);
            return true;
        } else if (id == R.id.mn_i_move_up) {
            listener.onToggleFavorite(position);
            return true;
        } else if (id == R.id.mn_i_duplicate) {
            listener.onImport(position);
            return true;
        } else if (id == R.id.mn_i_reset) {
            listener.onReset(position);
            return true;
        } else if (id == R.id.mn_i_edit) {
            listener.onEdit(position);
            return true;
        } else if (id == R.id.mn_i_share) {
            listener.onExport(position);
            return true;
        } else if (id == R.id.mn_i_move_down) {
            listener.onMoveToFolder(position);
            return true;
        } else if (id == R.id.mn_i_clear) {
            listener.onDelete(position);
            return true;
        } else if (id == R.id.mn_om) {
            listener.onAddWidget(position);
            return true;
        } else {
            // Returning false reports an id this listener does not know as not consumed.
            return false;
        }
    }
}
