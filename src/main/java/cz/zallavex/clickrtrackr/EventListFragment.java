/*
 * Shows the events of one selected counter in a list and handles sorting them, picking the
 * counter's timestamp format, editing and deleting an entry, and starting export or import.
 * onStart looks the counter up from the host's settings and calls reloadItems. reloadItems runs
 * the store query on a single-thread executor and posts the sorted list to updateList on the main
 * thread. The sort entries change sortMode, invalidate the options menu so onPrepareOptionsMenu
 * redraws the arrow, and reload. Deletion and the reward offers are dialogs whose outcomes come
 * back through onDialogResult and onAdResult, and the pending flags carry state between those
 * calls.
 */
package cz.zallavex.clickrtrackr;

import callbacks.ItemCallbacks;

import app.ads.ui.BaseAdFragment;
import app.ads.ui.DialogUtils;
import app.ads.ui.InterstitialAdManager;
import app.ads.ui.RewardDialogFragment;

import dialogs.BaseDialogFragment;
import dialogs.ConfirmDialogFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the events of the current counter. Loads run on a background thread, and export and import
 * are gated behind reward dialogs.
 */
public class EventListFragment extends Fragment implements BaseDialogFragment.OnDialogResultListener, DialogUtils.HasRewardFragment, InterstitialAdManager.AdHost, ItemCallbacks {

    // sort order pairs 8/9, 10/11 and 12/13, each toggled by its own sort menu entry
    private byte sortMode = 9;
    /**
     * The export and import flags are set when onAdResult gets 1 and consumed by the following 0.
     * The delete flag ties a confirm result to a delete request.
     */
    private boolean exportPending = false, importPending = false, deletePending = false;
    /**
     * Assigned in onAttach and used by almost every method below for the store, the settings, the
     * action bar and navigation, so it must be set before onCreateView and onStart run.
     */
    HostCallbacks host;
    ItemAdapter adapter;
    /**
     * The selected counter, replaced in onStart and selectCounter. loadItems reads it on the
     * executor thread, while the menus and the delete handling read it on the main thread.
     */
    ClickItem counter;
    /**
     * These views are assigned in onCreateView. updateList, onStart and the delete handling use
     * them afterwards.
     */
    private TextView titleView;
    private TextView emptyView;
    private RecyclerView recyclerView;
    /**
     * A single thread runs reloads in submission order. Results are posted to the main looper
     * because the adapter and views may only be touched there.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Besides carrying load results, this handler lets onStart defer goBack until after the
     * lifecycle call has returned.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host is assigned only when the context is a HostCallbacks.
        try {
            host = (HostCallbacks) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected are
        // never called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // onPrepareOptionsMenu depends on this menu resource having the sort submenu at item 2.
        inflater.inflate(R.menu.main_provider, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host.setupActionBar(true, true, 0);
        View root = inflater.inflate(R.layout.item_main2, container, false);
        titleView = root.findViewById(R.id.itemGroup);
        emptyView = root.findViewById(R.id.emptyView);
        ImageView export = root.findViewById(R.id.export);
        ImageView formatButton = root.findViewById(R.id.sort);
        recyclerView = root.findViewById(R.id.itemsView);
        // Draws the app's divider drawable between vertical rows.
        DividerItemDecoration di = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        di.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(di);
        // The adapter receives this fragment as its ItemCallbacks, so row actions come back
        // through onEntryClicked and onDeleteRequested.
        adapter = new ItemAdapter(this);
        // This cast works because host is the attached context itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context) host);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        export.setOnClickListener((v) -> onExportClicked(v));
        TooltipCompat.setTooltipText(export, getString(R.string.export));
        // The view with id sort opens the timestamp format popup. Sorting itself lives in the
        // options menu.
        formatButton.setOnClickListener((v) -> showTimestampFormatMenu(formatButton, v));
        TooltipCompat.setTooltipText(formatButton, getString(R.string.item_sort));
        return root;
    }

    private void onExportClicked(View v) {
        startExport();
    }

    /**
     * Every status icon is reset first, then the entry for the counter's timestamp format gets the
     * cancel icon: format 3 is entry 0, 0 is entry 1, 2 is entry 2 and 1 is entry 3. Keep this in
     * step with the ids StatusMenuListener maps to formats.
     */
    private void showTimestampFormatMenu(ImageView formatButton, View v) {
        // The popup is anchored on the button, and the menu is rebuilt from the resource each time
        // it is shown.
        PopupMenu popup = new PopupMenu(v.getContext(), formatButton);
        popup.inflate(R.menu.popup_status);
        popup.getMenu().getItem(0).setIcon(R.drawable.ic_unknown);
        popup.getMenu().getItem(1).setIcon(R.drawable.ic_unknown);
        popup.getMenu().getItem(2).setIcon(R.drawable.ic_unknown);
        popup.getMenu().getItem(3).setIcon(R.drawable.ic_unknown);
        switch (counter.getTimestampFormat()) {
            case 3:
                popup.getMenu().getItem(0).setIcon(R.drawable.ic_cancel);
                break;

            case 0:
                popup.getMenu().getItem(1).setIcon(R.drawable.ic_cancel);
                break;

            case 2:
                popup.getMenu().getItem(2).setIcon(R.drawable.ic_cancel);
                break;

            case 1:
                popup.getMenu().getItem(3).setIcon(R.drawable.ic_cancel);
                break;
        }
        // StatusMenuListener receives this fragment and gets the chosen entry.
        popup.setOnMenuItemClickListener(new StatusMenuListener(this));
        // MenuPopupHelper is used only to force the icons to show. If it fails, the popup is
        // dismissed and no menu appears.
        try {
            @SuppressLint("RestrictedApi")
            MenuPopupHelper menuHelper = new MenuPopupHelper(requireActivity(), (MenuBuilder) popup.getMenu(), formatButton);
            menuHelper.setForceShowIcon(true);
            menuHelper.show();
        }
        catch (Exception e) {
            popup.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Each entry flips within its own pair. Coming from another pair, the first tap gives the
        // descending code (11, 9 or 13) and the second gives the ascending one.
        if (item.getItemId() == R.id.sortk) {
            if (sortMode == 11) {
                sortMode = 10;
            } else {
                sortMode = 11;
            }
            // Invalidating makes onPrepareOptionsMenu redraw the arrow for the new mode.
            this.requireActivity().invalidateOptionsMenu();
            reloadItems();
        } else if (item.getItemId() == R.id.sortd) {
            // Starting from the default 9, the first sortd tap gives 8 (arrow up) and the second
            // gives 9 again.
            if (sortMode == 9) {
                sortMode = 8;
            } else {
                sortMode = 9;
            }
            this.requireActivity().invalidateOptionsMenu();
            reloadItems();
        } else if (item.getItemId() == R.id.sortc) {
            if (sortMode == 13) {
                sortMode = 12;
            } else {
                sortMode = 13;
            }
            this.requireActivity().invalidateOptionsMenu();
            reloadItems();
        } else if (item.getItemId() == R.id.importc) {
            // A true result starts the import at once. Otherwise it starts from onAdResult after
            // the reward flow.
            if(DialogUtils.showRewardDialog(host.getSettings(), getChildFragmentManager(), R.string.import_reward, "reward_import"))
                host.startImport(1);
        }
        return super.onOptionsItemSelected(item);
    }

    private void startExport() {
        // A true result exports at once under the counter's name. Otherwise the export waits for
        // onAdResult to see 1 and then 0 for "reward_export".
        if (DialogUtils.showRewardDialog(host.getSettings(), getChildFragmentManager(), R.string.export, "reward_export")) {
            host.startExport(counter.getName(), 0);
        }
    }

    /**
     * Only the id of the given item is used. The counter is fetched fresh from the store before
     * the reload.
     */
    void selectCounter(ClickItem item) {
        counter = host.getStore().getItem(item.getId());
        reloadItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only on API 23 and below, a leftover offer dialog is dismissed on resume. If both exist,
        // only the export one goes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // These tags have to match the ones passed to showRewardDialog in startExport and
            // onOptionsItemSelected.
            if (getChildFragmentManager().findFragmentByTag("reward_export") != null) {
                ((RewardDialogFragment) getChildFragmentManager().findFragmentByTag("reward_export")).dismiss();
            } else if (getChildFragmentManager().findFragmentByTag("reward_import") != null) {
                ((RewardDialogFragment) getChildFragmentManager().findFragmentByTag("reward_import")).dismiss();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Options item 2 must be the sort submenu: 8/9 sets entry 0 (sortd), 10/11 entry 1 (sortk)
        // and 12/13 entry 2 (sortc).
        switch (sortMode) {
            case 8:
                menu.getItem(2).getSubMenu().getItem(0).setIcon(R.drawable.ic_arrow_up);
                break;
            case 9:
                menu.getItem(2).getSubMenu().getItem(0).setIcon(R.drawable.ic_arrow_down);
                break;
            case 10:
                menu.getItem(2).getSubMenu().getItem(1).setIcon(R.drawable.ic_arrow_up);
                break;
            case 11:
                menu.getItem(2).getSubMenu().getItem(1).setIcon(R.drawable.ic_arrow_down);
                break;
            case 12:
                menu.getItem(2).getSubMenu().getItem(2).setIcon(R.drawable.ic_arrow_up);
                break;
            case 13:
                menu.getItem(2).getSubMenu().getItem(2).setIcon(R.drawable.ic_arrow_down);
                break;
        }
    }

    /**
     * Runs on the executor thread and reads counter there; only the result is handed back to
     * the main thread.
     */
    private void loadItems() {
        // The store receives the sort code from 8 to 13 together with the counter. Both are read
        // at the moment the task runs, not when it was queued.
        List<ClickRecord> items = host.getStore().getEventsSorted(this.counter, sortMode);
        // The posted lambda captures the finished list, so the adapter only ever changes on the
        // main thread.
        mainHandler.post(() -> updateList(items));
    }

    /**
     * The counter's timestamp format, not sortMode, is what the adapter uses to format times.
     */
    private void updateList(List<ClickRecord> items) {
        adapter.setItems(items, counter.getTimestampFormat());
        // A counter without events gets an empty list, which shows the empty view instead of the
        // rows.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    void reloadItems() {
        // This must not be called after onDestroy, because a shut-down executor rejects new tasks.
        executor.execute(this::loadItems);
    }

    @Override
    public void onEntryClicked(ClickRecord item) {
        // Opens the editor for the tapped record of this counter.
        host.editEvent(this.counter, item, false);
    }

    @Override
    public BaseAdFragment getRewardFragment() {
        // The same settings object is passed to showRewardDialog as well.
        return host.getSettings();
    }

    @Override
    public void onDeleteRequested(int index) {
        // The flag is set before the dialog is shown, and the row index travels inside the dialog
        // so that getIndex can return it in onDialogResult.
        deletePending = true;
        ConfirmDialogFragment.newInstance(index, R.string.delete_entry, R.string.delete_entry_message, R.string.delete, -1).show(this.getChildFragmentManager(), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        host.getSettings().screenState = 3;
        // The counter is looked up again on every start from the stored id. If it is gone, leaving
        // is posted rather than done inside onStart.
        counter = host.getStore().findItem(host.getSettings().selectedId);
        if(counter != null) {
            reloadItems();
            titleView.setText(counter.getName());
            this.recyclerView.setBackgroundResource(FormatUtils.getColorRes(counter.getColor()));
        }
        else {
            // Posting lets onStart finish before the host navigates back.
            mainHandler.post(this::goBack);
        }
    }

    private void goBack() {
        host.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued load finish but accepts no new ones.
        executor.shutdown();
    }

    @Override
    public void onDialogResult(byte response, DialogFragment caller) {
        // Dispatch depends on both the response code and the type of dialog. A response of 1 from
        // a reward dialog only closes it, because the export or import itself is driven by
        // onAdResult.
        if (response == 1) {
            if (caller instanceof ConfirmDialogFragment) {
                if (deletePending) {
                    deletePending = false;
                    // deletePending keeps confirm results that were not delete requests from
                    // removing a record.
                    int pos = ((ConfirmDialogFragment) caller).getIndex();
                    // The record is read before removeItem so that pos still points at it.
                    ClickRecord record = adapter.getItem(pos);
                    // The store is told whether this record is the counter's last click. Any result
                    // other than -2 becomes the new last click.
                    long result = host.getStore().deleteEvent(record, counter.getId(), counter.getLastClick() == record.getTimeMillis());
                    // The counter's value drops by the record's step: value 10 and step 3 give 7.
                    counter.setValue(counter.getValue() - record.getStep());
                    if (result != -2L) {
                        counter.setLastClick(result);
                    }
                    // The row is removed at once. The reload runs only when rows remain, because
                    // an empty list needs only the empty view.
                    adapter.removeItem(pos);
                    if (adapter.getItemCount() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else {
                        emptyView.setVisibility(View.GONE);
                        reloadItems();
                    }
                }
            } else if (caller instanceof RewardDialogFragment) {
                caller.dismiss();
            }
        } else if (response == 4) {
            // Response 4 closes the calling dialog, whatever its type.
            caller.dismiss();
        } else if (response == 3) {
            if (caller instanceof RewardDialogFragment) {
                // Cancelling an offer loads the interstitial matching the dialog's tag. Other tags
                // are ignored.
                if (caller.getTag().equals("reward_export")) {
                    // The dialog that was cancelled is handed to the interstitial manager together
                    // with this fragment as its AdHost.
                    InterstitialAdManager.getInstance().loadInterstitial(requireActivity(), this, caller,R.string.interstitial_export, R.string.admob_interstitial_export);
                } else if (caller.getTag().equals("reward_import")) {
                    InterstitialAdManager.getInstance().loadInterstitial(requireActivity(), this, caller,R.string.interstitial_import, R.string.admob_interstitial_import);
                }
            }
        } else if (response == 2) {
            // Response 2 closes a reward dialog and asks the host to refresh.
            if (caller instanceof RewardDialogFragment) {
                caller.dismiss();
                host.refresh();
            }
        }
    }

    @Override
    public void onAdResult(String caller, byte response) {
        // Unknown tags fall through with no effect. For "reward_export", 1 followed by 0 starts
        // one export. A 0 without an earlier 1 does nothing, and a second 0 also does nothing
        // because the flag has already been cleared.
        switch (caller) {
            case "reward_export":
                if (response == 1) {
                    exportPending = true;
                } else if (response == 0 && exportPending) {
                    exportPending = false;
                    host.startExport(counter.getName(), 0);
                }
                break;
            case "reward_import":
                if (response == 1) {
                    importPending = true;
                } else if (response == 0 && importPending) {
                    importPending = false;
                    host.startImport(1);
                }
                break;
        }
    }


}
