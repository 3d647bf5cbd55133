/*
 * Takes the folder id with each toggle's new value, so one listener serves every page.
 */
package core;

/**
 * Receives the per-folder toggles of the pager's pages ("shared" and "compact") so they can be
 * stored on the folder.
 */
public interface ItemStateListener {
    void setGroupShared(long groupId, boolean shared);
    void setGroupCompact(long groupId, boolean compact);
}
