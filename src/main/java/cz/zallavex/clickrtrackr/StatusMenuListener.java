package cz.zallavex.clickrtrackr;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class StatusMenuListener implements PopupMenu.OnMenuItemClickListener {

    private final EventListFragment frag;

    StatusMenuListener(EventListFragment frag) {
        this.frag = frag;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Starting from the current format means unknown ids change nothing. The adapter and store
        // are updated only on a real change: wrong 3, right 0, unknown 2, nostatus 1.
        byte result = frag.counter.getTimestampFormat();
        if (item.getItemId() == R.id.wrong) {
            result = 3;
        } else if (item.getItemId() == R.id.right) {
            result = 0;
        } else if (item.getItemId() == R.id.unknown) {
            result = 2;
        } else if (item.getItemId() == R.id.nostatus) {
            result = 1;
        }
        if (result != frag.counter.getTimestampFormat()) {
            frag.adapter.setTimestampFormat(result);
            frag.counter.setTimestampFormat(result);
            frag.host.getStore().setTimestampFormat(frag.counter.getId(), result);
        }
        return true;
    }
}
