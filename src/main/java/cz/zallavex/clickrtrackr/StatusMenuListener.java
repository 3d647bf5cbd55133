package cz.zallavex.clickrtrackr;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class StatusMenuListener implements PopupMenu.OnMenuItemClickListener {

    private final ItemListFragment2 frag;

    StatusMenuListener(ItemListFragment2 frag) {
        this.frag = frag;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Starting from the current level means unknown ids change nothing. The adapter and store
        // are updated only on a real change: wrong 3, right 0, unknown 2, nostatus 1.
        byte result = frag.currentGroup.getTimestampFormat();
        if (item.getItemId() == R.id.wrong) {
            result = 3;
        } else if (item.getItemId() == R.id.right) {
            result = 0;
        } else if (item.getItemId() == R.id.unknown) {
            result = 2;
        } else if (item.getItemId() == R.id.nostatus) {
            result = 1;
        }
        if (result != frag.currentGroup.getTimestampFormat()) {
            frag.adapter.setSortMode(result);
            frag.currentGroup.setTimestampFormat(result);
            frag.host.getStore().setTimestampFormat(frag.currentGroup.getId(), result);
        }
        return true;
    }
}
