/*
 * Binds the in-memory folder list to RecyclerView rows and passes row actions on to a
 * FolderCallbacks listener. setFolders must supply the list before the view asks for items. The
 * id-0 folder row also shows the two counts passed in with that list. Reorders, renames and count
 * changes edit the same Group objects in place and notify only the affected row. getFolders hands
 * back that same list so the listener can read the edits. Menu and rename actions read the row's
 * adapter position at click time, because a drag may have moved the row since it was bound.
 */
package cz.zallavex.clickrtrackr;

import core.FolderCallbacks;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    /**
     * Receives drag starts, menu actions and order changes, and supplies the FragmentManager that
     * shows the rename dialog.
     */
    private final FolderCallbacks listener;
    /**
     * Null until setFolders runs, and every other method indexes or iterates it, so setFolders has
     * to come first.
     */
    private ArrayList<Group> folders = null;
    /**
     * Shown only on the id-0 row: totalCount comes from index 0 of the array given to setFolders
     * and doneCount from index 1.
     */
    private int totalCount;
    private int doneCount;


    static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, countView;
        ImageView favoriteButton, menuButton, renameButton;

        FolderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.PCFolderName);
            countView = itemView.findViewById(R.id.PCFolderCount);
            favoriteButton = itemView.findViewById(R.id.PCFolderFavorite);
            menuButton = itemView.findViewById(R.id.PCFolderMenu);
            renameButton = itemView.findViewById(R.id.PCFolderRename);
        }
    }

    FolderAdapter(FolderCallbacks listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.PCItemFolder, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final FolderViewHolder holder, final int position) {
        // position is only valid for this bind. The listeners below call
        // holder.getAdapterPosition() instead, because notifyItemMoved shifts rows without binding
        // them again.
        final Group folder = folders.get(position);
        holder.nameView.setText(folder.getName());
        if (folder.getId() == 0) {
            holder.countView.setText(String.format("\u2661 %d/%d\n%d/%d", totalCount, doneCount, folder.getValueSum(), folder.getItemCount()));
        } else {
            holder.countView.setText(String.format("%d/%d", folder.getValueSum(), folder.getItemCount()));
        }
        // Only the id-0 row shows a drag-handle icon, but the touch listener below starts a drag
        // from this button on every row.
        if (folder.getId() == 0) {
            holder.favoriteButton.setImageResource(R.drawable.ic_baseline_drag_handle_24);
        } else {
            holder.favoriteButton.setImageResource(R.drawable.ic_baseline_favorite_24);
        }
        holder.favoriteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag starts on press rather than long press, and returning false leaves the
                // event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(holder);
                }
                return false;
            }
        });
        holder.renameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This shadows the bound position so the dialog gets the row's current
                        // index, which later comes back to renameFolder.
                        int position = holder.getAdapterPosition();
                        RenameDialogFragment.newInstance(position, folders.get(position).getName()).show(listener.getDialogManager(), "folder_rename");
                    }
                });
                TooltipCompat.setTooltipText(holder.renameButton, holder.renameButton.getContext().getString(R.string.PCStatsMenu));
                holder.menuButton.setImageResource(R.drawable.ic_baseline_more_vert_24);
                holder.menuButton.setClickable(true);
                holder.menuButton.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint({"NonConstantResourceId", "RestrictedApi", "UseCompatLoadingForColorStateLists"})
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(holder.menuButton.getContext(), holder.menuButton);
                        popup.inflate(R.menu.PCMenuFolder);
                        // The delete-folder entry is hidden only for the id-0 folder, judged by
                        // the folder captured when the row was bound.
                        if (folder.getId() == 0) {
                            popup.getMenu().findItem(R.id.PCMenuDeleteFolder).setVisible(false);
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Each case passes the id of the folder now at this row's
                                // position. Items not listed return false, so the click is
                                // reported as unhandled.
                                switch (item.getItemId()) {
                                    case R.id.PCMenuExport:
                                        listener.onExportFolder(folders.get(holder.getAdapterPosition()).getId());
                                        return true;
                                    case R.id.PCMenuResetAll:
                                        listener.onResetFolder(folders.get(holder.getAdapterPosition()).getId());
                                        return true;
                                    case R.id.PCMenuDeleteAll:
                                        listener.onDeleteAll(folders.get(holder.getAdapterPosition()).getId());
                                        return true;
                                    case R.id.PCMenuDeleteFolder:
                                        listener.onDeleteFolder(folders.get(holder.getAdapterPosition()).getId());
                                        return true;
                                }
                                return false;
                            }
                        });
                        popup.show();
                    }
                });
        TooltipCompat.setTooltipText(holder.menuButton, holder.menuButton.getContext().getString(R.string.PCFolderMenu));
    }

    public void onItemSwiped(int position) {
        // Nothing to do when a row is swiped
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // Shift the item one step at a time so the others keep their relative order
        if (fromPosition < toPosition) {
            // Example: moving from 1 to 3 swaps (1,2) and then (2,3), so the moved item ends at 3
            // and the two items after it each move up one place.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(folders, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(folders, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Every move sets the flag, even one that ends where it began. onPause then writes only the
        // positions that differ.
        listener.markOrderChanged();
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * The new row is always appended, so its index is the list size minus one.
     */
    void addItem(Group folder) {
        folders.add(folder);
        notifyItemInserted(folders.size() - 1);
    }

    /**
     * Returns the first folder with this id, or null when none matches.
     */
    Group findFolder(long folderId) {
        for (Group folder : folders) {
            if (folder.getId() == folderId) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Removes only the first match and does nothing if the id is absent.
     */
    void removeFolder(long id) {
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getId() == id) {
                folders.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Keeps the caller's list object itself as the adapter's list; folderCounts needs at least two
     * entries.
     */
    void setFolders(ArrayList<Group> folders, int[] folderCounts) {
        this.folders = folders;
        totalCount = folderCounts[0];
        doneCount = folderCounts[1];
        notifyDataSetChanged();
    }

    /**
     * Updates the first folder with this id and redraws only that row; an unknown id changes
     * nothing.
     */
    void setFolderValueSum(long folderId, int cnt) {
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getId() == folderId) {
                folders.get(i).setValueSum(cnt);
                notifyItemChanged(i);
                break;
            }
        }
    }

    void setFolderItemCount(long folderId, int cnt) {
        for (int i = 0; i < folders.size(); i++) {
            if (folders.get(i).getId() == folderId) {
                folders.get(i).setItemCount(cnt);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * position indexes the list directly, so it must still point at the row that was opened for
     * renaming.
     */
    void renameFolder(int position, String name) {
        folders.get(position).setName(name);
        notifyItemChanged(position);
    }

    /**
     * Returns the live list in its current dragged order; the caller uses each index as that
     * folder's new position.
     */
    ArrayList<Group> getFolders() {
        return folders;
    }
}
