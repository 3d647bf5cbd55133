/*
 * Runs the folder list screen: it loads folders into a FolderAdapter on resume and answers that
 * adapter's FolderCallbacks for drags, renames and menu actions. A menu action stores the chosen
 * folder in selectedId and opens a dialog. The answer comes back through onDialogResult, where the
 * dialog's class and tag decide the work. Adding a folder or exporting may first pass through a
 * reward dialog, and onAdResult then finishes the job. host is set in onAttach and used
 * throughout, so the fragment needs an activity that implements HostCallbacks.
 */
package cz.zallavex.clickrtrackr;

import core.FolderCallbacks;

import dialogs.AlertDialogFragment;
import dialogs.BaseDialogFragment;

import app.ads.ui.BaseAdFragment;
import app.ads.ui.DialogUtils;
import app.ads.ui.InterstitialAdManager;
import app.ads.ui.RewardDialogFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder list screen. Renames and reorders only change the adapter's Group objects and set the
 * flags below, and onPause writes them to the database. Deleting, resetting and adding folders go to
 * the database at once.
 */
public class FolderListFragment extends Fragment implements FolderCallbacks, BaseDialogFragment.OnDialogResultListener, DialogUtils.HasRewardFragment, InterstitialAdManager.AdHost {
    private HostCallbacks host;
    private RecyclerView recyclerView;
    private FolderAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Holds the folder picked by the last menu action. Dialog and ad results arrive later and act
     * on whatever id is stored here at that time.
     */
    private long selectedId;
    private long savedOrderHash;
    /**
     * namesChanged and orderChanged are set by renames and reorders; onPause checks each one
     * before comparing names or positions.
     */
    private boolean namesChanged = false;
    private boolean orderChanged = false;
    /**
     * Makes onPause reload the host's groups even when there is no rename or reorder to write.
     */
    private boolean folderAdded = false;
    /**
     * Set when the export reward reports result 1, so that a later result 0 for the same tag runs
     * the export.
     */
    private boolean exportPending = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        final View view = layoutInflater.inflate(R.layout.PCFolderList, container, false);
        // The id of the folder shown on the main screen is read here so that onPause can find its
        // position again after a reorder.
        savedOrderHash = host.getStore().getGroupIdByPosition(host.getSettings().currentPage);

        host.setupActionBar(true, true, 0);

        recyclerView = view.findViewById(R.id.PCFolder2List);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new FolderAdapter(this);
        recyclerView.setAdapter(adapter);

        // The helper is kept in a field because onStartDrag hands it the row whose button was
        // pressed.
        SwipeDragCallback callback = new SwipeDragCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        ExtendedFloatingActionButton fab = view.findViewById(R.id.PCAddFolder);
        // The add button goes through the reward check first rather than calling addFolder
        // directly.
        fab.setOnClickListener(v -> addFolderAfterReward(v));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swaps in a fresh list from the database, so edit state held in the old Group objects is
        // replaced by stored values.
        adapter.setFolders(host.getStore().getGroups(true), host.getStore().getFavoriteStats());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is written unless a rename or reorder happened. An added folder alone only needs
        // loadGroups, because insertGroup already stored it.
        if (namesChanged || orderChanged) {
            // Write back renamed folders and the new order
            ArrayList<Group> folders = adapter.getFolders();
            // Assume each loaded folder's original position equals its index. Dragging the folder
            // at 0 to 2 then leaves the folders at 0, 1 and 2 with original positions 1, 2 and 0,
            // so all three are written, and later folders are skipped.
            for (int i = 0; i < folders.size(); i++) {
                Group folder = folders.get(i);
                if (namesChanged) {
                    if (!folder.getName().equals(folder.getOriginalName())) {
                        host.getStore().setGroupFolder(folder.getId(), folder.getName());
                    }
                }
                if (orderChanged) {
                    if (folder.getOriginalPosition() != i) {
                        host.getStore().setGroupPosition(folder.getId(), i);
                    }
                }
            }

            // Read after the order writes so the main screen shows the same folder at its new
            // position.
            host.getSettings().currentPage = host.getStore().getGroupPosition(savedOrderHash);

            host.loadGroups();
        } else if (folderAdded) {
            host.loadGroups();
        }
    }

    @Override
    public void onDestroy() {
        // host is the context given to onAttach, cast back to Context for the review request.
        host.getSettings().maybeRequestReview((Context) host, adapter.getItemCount(), 4, host.getPreferences());
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context does not implement HostCallbacks, the exception is only printed and host
        // stays null.
        try {
            host = (HostCallbacks) context;
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    @Override
    public void onDialogResult(byte resultType, DialogFragment fragment) {
        // Result 1 branches on the dialog: alert dialogs by tag, then the export confirmation,
        // rename and reward dialogs by class.
        if (resultType == 1) {
            if (fragment instanceof AlertDialogFragment && fragment.getTag() != null) {
                switch (fragment.getTag()) {
                    case "deleteAll":
                        // All items of the selected folder are fetched before any is deleted, so
                        // the loop walks a fixed list.
                        List<ClickItem> deletedItems = host.getStore().getItems((byte) -1, (byte) 0, selectedId);
                        for (ClickItem item : deletedItems) {
                            // Only items with a widget get a widget reset. Every item is deleted
                            // by getId().
                            if (item.hasWidget()) {
                                BaseWidgetProvider.dispatchReset((Context) host, item.getWidgetId());
                            }
                            host.getStore().deleteItem(item.getId());
                        }
                        // The row is zeroed in memory rather than reloaded, and both counts drop
                        // to 0 because no items remain.
                        adapter.setFolderItemCount(selectedId, 0);
                        adapter.setFolderValueSum(selectedId, 0);
                        break;
                    case "resetAll":
                        List<ClickItem> resetedItems = host.getStore().getItems((byte) -1, (byte) 0, selectedId);
                        for (ClickItem item : resetedItems) {
                            host.getStore().resetItem(item);
                            if (item.hasWidget()) {
                                BaseWidgetProvider.dispatchUpdate((Context) host, item);
                            }
                        }
                        // A reset keeps the items, so only the value sum is zeroed and the item
                        // count stays as it was.
                        adapter.setFolderValueSum(selectedId, 0);
                        break;
                    case "deleteFolder":
                        // Only items with widgets are fetched here, and their widgets are reset
                        // before deleteGroup removes the folder.
                        List<ClickItem> items = host.getStore().getWidgetItems(selectedId);
                        for (ClickItem item : items) {
                            BaseWidgetProvider.dispatchReset((Context) host, item.getWidgetId());
                        }
                        host.getStore().deleteGroup(selectedId);
                        // Removing a folder shifts the positions of the folders after it. Setting
                        // this flag makes onPause rewrite their sort order.
                        orderChanged = true;
                        adapter.removeFolder(selectedId);
                        break;
                }
            } else if (fragment instanceof ConfirmDialogFragment) {
                // The checkbox turns the hint off, so later exports skip this dialog in
                // onExportFolder and go straight to exportAfterReward.
                if (((ConfirmDialogFragment) fragment).isChecked()) {
                    host.getPreferences().edit().putBoolean("groupExportHint", false).apply();
                }
                exportAfterReward();
            } else if (fragment instanceof RenameDialogFragment) {
                RenameDialogFragment renameFragment = (RenameDialogFragment) fragment;
                // This only edits the adapter copy. onPause writes it because namesChanged is set.
                adapter.renameFolder(renameFragment.getPosition(), renameFragment.getNameText());
                namesChanged = true;
                fragment.dismiss();
            } else if (fragment instanceof RewardDialogFragment) {
                fragment.dismiss();
            }
        } else if (resultType == 3) {
            // The tag chooses the texts for the interstitial; the reward fragment and this
            // fragment, as the AdHost, are passed along with them.
            if (fragment instanceof RewardDialogFragment && fragment.getTag() != null) {
                switch (fragment.getTag()) {
                    case "reward_export_all":
                        InterstitialAdManager.getInstance().loadInterstitial(
                                requireActivity(), this, fragment, R.string.PCInterstitialExportAll, R.string.PCLoadingExportAll);
                        break;
                    case "folderReward":
                        InterstitialAdManager.getInstance().loadInterstitial(
                                requireActivity(), this, fragment, R.string.PCInterstitialNewFolder, R.string.PCLoadingNewFolder);
                        break;
                }
            }
        } else if (resultType == 2) {
            if (fragment instanceof RewardDialogFragment) {
                fragment.dismiss();
                host.refresh();
            }
        }
    }

    @Override
    public void onAdResult(String tag, byte resultType) {
        switch (tag) {
            case "folderReward":
                // Result 1 for the folder reward adds the folder; any other result leaves the list
                // unchanged.
                if (resultType == 1) addFolder();
                break;
            case "reward_export_all":
                // Export takes two steps: result 1 only marks it as pending, and the export runs
                // when result 0 follows. A result 0 without an earlier 1 does nothing.
                if (resultType == 1) {
                    exportPending = true;
                } else if (resultType == 0 && exportPending) {
                    exportPending = false;
                    exportSelectedFolder();
                }
                break;
        }
    }

    @Override
    public BaseAdFragment getRewardFragment() {
        // The host's settings fragment serves as the reward fragment here and in both reward
        // checks below.
        return host.getSettings();
    }

    private void addFolderAfterReward(View view) {
        // The third argument is true while fewer than three folders exist. When the call returns
        // true the folder is added at once; otherwise only the folderReward case of onAdResult
        // adds it.
        if (DialogUtils.showRewardDialogIfNeeded(host.getSettings(), getChildFragmentManager(),
                adapter.getItemCount() < 3, R.string.PCFolderReward, "folderReward")) {
            addFolder();
        }
    }

    private void addFolder() {
        // The current count is both the new folder's position and its list index. For example,
        // with 4 folders it becomes position 4 and the list scrolls toward index 3.
        int position = adapter.getItemCount();
        Group newFolder = new Group(position, getString(R.string.PCFolderDefName));
        // The value returned by insertGroup becomes the folder's id.
        newFolder.setId(host.getStore().insertGroup(newFolder));
        adapter.addItem(newFolder);
        // No scroll happens while the new folder lands at index 0 or 1.
        if (position > 1) recyclerView.smoothScrollToPosition(position - 1);
        // An insert alone sets neither namesChanged nor orderChanged, so this flag is what makes
        // onPause reload.
        folderAdded = true;
        // The new folder goes straight into the rename dialog with its default name, and
        // confirming that dialog sets namesChanged through onDialogResult.
        RenameDialogFragment.newInstance(position, newFolder.getName()).show(getChildFragmentManager(), "folder_rename");
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void markOrderChanged() {
        orderChanged = true;
    }

    @Override
    public void onDeleteAll(long folderId) {
        selectedId = folderId;
        // An empty folder gets a toast instead of a confirmation dialog; the same check guards
        // reset and export below.
        if (adapter.findFolder(folderId).getItemCount() > 0) {
            AlertDialogFragment.newInstance(1, R.string.PCFolderDeleteAll,
                    R.string.PCBtnCancel, R.string.PCBtnConfirm, -1).show(getChildFragmentManager(), "deleteAll");
        } else {
            Toast.makeText((Context) host, R.string.PCToastDeleteAllEmpty, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public FragmentManager getDialogManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onResetFolder(long folderId) {
        selectedId = folderId;
        if (adapter.findFolder(folderId).getItemCount() > 0) {
            AlertDialogFragment.newInstance(0, R.string.PCFolderResetAll,
                    R.string.PCBtnCancel, R.string.PCBtnConfirm, -1).show(getChildFragmentManager(), "resetAll");
        } else {
            Toast.makeText((Context) host, R.string.PCToastResetAllNoStats, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onExportFolder(long folderId) {
        selectedId = folderId;
        if (adapter.findFolder(folderId).getItemCount() > 0) {
            if (host.getPreferences().getBoolean("groupExportHint", true)) {
                ConfirmDialogFragment.newInstance(R.string.PCFolderExportAll, R.string.PCFolderExportAllMsg).show(getChildFragmentManager(), "exportAll");
            } else {
                exportAfterReward();
            }
        } else {
            Toast.makeText((Context) host, R.string.PCToastShareAllNoStats, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDeleteFolder(long folderId) {
        selectedId = folderId;
        // Deleting a folder has no emptiness check, and the tag routes the answer to the
        // deleteFolder case.
        AlertDialogFragment.newInstance(0, R.string.PCFolderDeleteMsg,
                R.string.PCBtnDeleteFolder, R.string.PCBtnDelete, -1).show(getChildFragmentManager(), "deleteFolder");
    }

    private void exportAfterReward() {
        // A true result runs the export now; otherwise it waits for the reward_export_all path in
        // onAdResult.
        if (DialogUtils.showRewardDialog(host.getSettings(), getChildFragmentManager(), R.string.PCRewardUnlockExport, "reward_export_all")) {
            exportSelectedFolder();
        }
    }

    private void exportSelectedFolder() {
        // The folder being exported is recorded on the settings fragment before startExport is
        // called.
        host.getSettings().selectedId = selectedId;
        host.startExport(adapter.findFolder(selectedId).getName(), 2);
    }
}
