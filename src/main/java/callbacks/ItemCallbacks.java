/*
 * Lets the events list's rows pass their edit and delete taps to the screen that owns the list.
 */
package callbacks;

import cz.zallavex.clickrtrackr.ClickRecord;

/**
 * Row actions of the events list: the edit button hands over the event, the delete button its
 * position.
 */
public interface ItemCallbacks {
    void onEntryClicked(ClickRecord item);

    void onDeleteRequested(int index);
}
