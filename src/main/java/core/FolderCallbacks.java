/*
 * Decouples the folder list's rows from their screen. A row reports drags and order changes and
 * requests folder actions by id, and any dialog it opens uses the screen's FragmentManager.
 */
package core;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * What the folder list's rows ask of the screen that holds them. The folder actions take the
 * folder's id; the rename dialog is shown on getDialogManager().
 */
public interface FolderCallbacks {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void markOrderChanged();

    FragmentManager getDialogManager();

    void onResetFolder(long folderId);

    void onDeleteAll(long folderId);

    void onExportFolder(long folderId);

    void onDeleteFolder(long folderId);
}
