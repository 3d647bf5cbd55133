/*
 * Shows one page per counter group in a ViewPager2 with tabs, a floating add button and an options
 * menu that sets each page's order, interval, compact and shared flags. Pages call back into it
 * through its listener interfaces, and it turns those calls into writes on host.getStore() and
 * dialogs shown on the child fragment manager. Dialog results come back to onDialogResult and are
 * told apart by tag. Between showing a dialog and getting its result, the entry or id being worked
 * on is kept in host.getSettings() as currentEntry or selectedId. Adding an item and exporting or
 * importing events can first go through a reward dialog whose outcome arrives in onAdResult.
 */
package cz.zallavex.clickrtrackr;

import core.ItemStateListener;

import dialogs.AlertDialogFragment;
import dialogs.BaseDialogFragment;
import ui.ToastUtils;

import app.ads.ui.BaseAdFragment;
import app.ads.ui.DialogUtils;
import app.ads.ui.InterstitialAdManager;
import app.ads.ui.RewardDialogFragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * Serves as the repository and state listener for the pages in its adapter and as the listener for
 * its own dialogs, so almost every action in a page ends up in a method here. The host field must
 * be set in onAttach before any of these methods run, because all of them go through it.
 */
public class ItemsPagerFragment extends Fragment implements BaseDialogFragment.OnDialogResultListener, EntryRepository, ItemStateListener, DialogUtils.HasRewardFragment, InterstitialAdManager.AdHost {

    private ViewPager2 viewPager;
    private JotTabLayout tabLayout;
    private ExtendedFloatingActionButton fab;
    /**
     * The folders button is disabled while selection mode is on.
     */
    ImageView foldersButton;
    private GroupPagerAdapter pagerAdapter;
    /**
     * Taken from the attaching context in onAttach; gives access to the store, settings,
     * preferences and navigation.
     */
    private HostCallbacks host;
    /**
     * True while the current page is selecting items; paging, the tab strip, the folders button
     * and the menu entries are disabled for that time.
     */
    private boolean selectionMode = false;
    /**
     * Set when a "reward_item" result of 1 arrives on SDK M or older; onResume clears it and opens
     * the new item dialog.
     */
    private boolean pendingItemDialog = false;
    /**
     * Set by a "reward_export" result of 1; a later result of 0 while it is set starts the export
     * and clears it.
     */
    private boolean pendingExportDialog = false;
    /**
     * Same two-step handshake as the export flag, for "reward_import" and startImport.
     */
    private boolean pendingImportDialog = false;

    /**
     * Replaces this screen with the folder list through the host, under the tag "folders".
     */
    private void openFolders(View view) {
        host.showFragment(new FolderListFragment(), "folders");
    }

    /**
     * Click handler of the add button. In selection mode the same button ends selection. Otherwise
     * the new item dialog opens at once when isAdEnabled is true, or only after the reward check
     * passes.
     */
    private void addItem(View view) {
        if (selectionMode) {
            setSelectionMode(false);
        } else {
            if (DialogUtils.isAdEnabled(host.getManager())) {
                CounterEditDialog.createNew(true).show(getChildFragmentManager(), "newItem");
            } else {
                // Fewer than 7 stored items sets the flag: 6 items gives true, 7 gives false. It
                // is passed to showRewardDialogIfNeeded, which returns true when the dialog may
                // open immediately; otherwise the reward dialog's result is handled in onAdResult.
                boolean canExceedUnbound = host.getStore().countItems() < 7;
                if (DialogUtils.showRewardDialogIfNeeded(host.getSettings(), getChildFragmentManager(), canExceedUnbound, R.string.add_counter, "reward_item")) {
                    CounterEditDialog.createNew(false).show(getChildFragmentManager(), "newItem");
                }
            }
        }
    }

    /**
     * Snackbar action offered after switching a page to manual order.
     */
    private void enableSelectionMode(View view) {
        setSelectionMode(true);
    }

    /**
     * Moves the tab indicator to the saved page without animation; onResume posts it so it runs
     * after the tab strip has been laid out.
     */
    private void restoreTabPosition() {
        tabLayout.setScrollPosition(host.getSettings().currentPage, 0, false);
    }

    /**
     * Undo action of the step snackbar. lastItem is true only for an item in folder 0 on a page
     * with at most 2 items: a count of 2 gives true, 3 gives false. The page index is the one
     * captured when the step was added.
     */
    private void undoMove(ClickItem item, ClickRecord record, int position, View view) {
        boolean lastItem = item.getFolderId() == 0 && pagerAdapter.findFragment(position).getCount() <= 2;
        host.editEvent(item, record, lastItem);
    }

    /**
     * Reloads only the page that is showing; other pages are left as they are.
     */
    private void refreshCurrentPage() {
        pagerAdapter.findFragment(viewPager.getCurrentItem()).refreshPage();
    }

    /**
     * Does nothing but show a toast when the current page is empty, whether entering or leaving.
     * On entry the page starts selecting and the orientation is locked. On exit the manual order
     * is saved, the compact setting is restored and a review request may follow.
     */
    private void setSelectionMode(boolean selectionMode) {
        int page = viewPager.getCurrentItem();
        if (pagerAdapter.findFragment(page).getCount() == 0) {
            ToastUtils.showToast((Context) host, R.string.toast_empty_page, false);
            return;
        }
        this.selectionMode = selectionMode;
        int fabText, fabIcon, fabTooltip, orientation;
        if (selectionMode) {
            pagerAdapter.findFragment(page).startSelection();
            fabIcon = R.drawable.ic_selection_done;
            fabText = R.string.fab_done;
            fabTooltip = R.string.fab_done_tooltip;
            orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
        } else {
            // Leaving selection resets the order with update false, which makes setPageOrder
            // save the page's current item order.
            setPageOrder(page, (byte) -2, false);
            // The compact flag comes back from the adapter so the page shows the layout stored for
            // it.
            pagerAdapter.findFragment(page).setCompact(pagerAdapter.isCompact(page));
            host.getSettings().maybeRequestReview((Context) host, pagerAdapter.findFragment(page).getItems().size(), 9, host.getPreferences());
            fabIcon = R.drawable.ic_add_counter;
            fabText = fabTooltip = R.string.add_counter;
            orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        // Button text, icon and tooltip flip between the done and add variants.
        fab.setText(fabText);
        fab.setIconResource(fabIcon);
        // View.setTooltipText exists only from API 26, so older devices keep no tooltip on the
        // button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fab.setTooltipText(getString(fabTooltip));
        }
        // SCREEN_ORIENTATION_LOCKED holds the current orientation while selecting; UNSPECIFIED
        // gives the choice back to the system.
        requireActivity().setRequestedOrientation(orientation);
        pagerAdapter.findFragment(page).setActionsEnabled(!this.selectionMode);
        // Swiping, tab paging and the folders button are all disabled together so the page cannot
        // change during selection.
        viewPager.setUserInputEnabled(!selectionMode);
        tabLayout.setPagingEnabled(!selectionMode);
        foldersButton.setEnabled(!selectionMode);
        // onPrepareOptionsMenu runs again and, in selection mode, disables the order and interval
        // entries.
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * The interval is persisted first and then mirrored into the adapter and the page, so all three
     * agree when the menu is rebuilt.
     */
    private void applyInterval(int page, byte interval) {
        // The group filter is keyed by the group id at this page position.
        host.getStore().setGroupFilter(pagerAdapter.getGroupId(page), interval);
        pagerAdapter.setInterval(page, interval);
        pagerAdapter.findFragment(page).setInterval(interval);
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Writes the order to the store, mirrors it in the adapter and passes it to the page. With
     * update true the page is refreshed; with false and order -2 the page's current item list is
     * saved as the manual order. The manual menu entry uses true, leaving selection uses false.
     */
    private void setPageOrder(int page, byte order, boolean update) {
        long groupId = pagerAdapter.getGroupId(page);
        host.getStore().setGroupSort(groupId, order);
        pagerAdapter.setOrder(page, order);
        // This runs before the page receives the new order, so the list written is the one the
        // user arranged.
        if (!update && order == -2)
            host.getStore().reorderItems(groupId, pagerAdapter.findFragment(page).getItems());
        pagerAdapter.findFragment(page).setOrder(order);
        if (update) {
            pagerAdapter.findFragment(page).refreshPage();
        }
        // Rebuilds the menu so the order icon matches the new value.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public void toggleFavorite(ClickItem entry) {
        if (entry.getFolderId() == 0) {
            if (host.getPreferences().getBoolean("favHint", true)) {
                ConfirmDialogFragment.newInstance(R.string.hint_fav_folder, R.string.button_got_it).show(getChildFragmentManager(), "fav_hint");
            } else {
                ToastUtils.showToast((Context) host, R.string.toast_fav_folder, false);
            }
        } else {
            boolean favorite = !entry.isFavorite();
            host.getStore().setFavorite(entry.getId(), favorite);
            refreshCurrentPage();
        }
    }

    /**
     * For intervals other than 0, the count is recomputed over the page's interval before the item
     * is shown. With order 4 or more the item is scrolled to rather than inserted, as in
     * addStep.
     */
    void addToPage(ClickItem entry) {
        // Uses the page currently shown, whatever group the entry belongs to.
        int page = viewPager.getCurrentItem();
        if (pagerAdapter.getInterval(page) != 0) {
            entry.setCount(host.getStore().getStepsInRange(entry.getId(), pagerAdapter.getInterval(page)));
        }
        // Orders 4 and above only scroll to the item and do not insert it.
        if (pagerAdapter.getOrder(page) >= 4) {
            pagerAdapter.findFragment(page).scrollToItem(entry.getId());
        } else {
            pagerAdapter.findFragment(page).addItem(entry);
        }
    }

    @Override
    public boolean hasPages() {
        return viewPager.getAdapter().getItemCount() > 0;
    }

    @Override
    public void onAdResult(String tag, byte result) {
        switch (tag) {
            case "reward_item":
                if (result == 1) {
                    // On SDK M or older the dialog is not shown here; pendingItemDialog defers it
                    // to onResume.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        pendingItemDialog = true;
                    } else {
                        CounterEditDialog.createNew(DialogUtils.isAdEnabled(host.getManager())).show(getChildFragmentManager(), "newItem");
                    }
                }
                break;
            case "reward_export":
                if (result == 1) {
                    pendingExportDialog = true;
                } else if (result == 0 && pendingExportDialog) {
                    pendingExportDialog = false;
                    // Same call as the direct path in exportEvents; currentEntry was set there and
                    // is cleared once the export has started.
                    host.startExport(host.getSettings().currentEntry.getName(), 10);
                    host.getSettings().currentEntry = null;
                }
                break;
            case "reward_import":
                if (result == 1) {
                    pendingImportDialog = true;
                } else if (result == 0 && pendingImportDialog) {
                    pendingImportDialog = false;
                    // Same call as the direct path in importEvents; the id was left in selectedId
                    // there.
                    host.startImport(11);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void confirmReset(ClickItem entry) {
        host.getSettings().currentEntry = entry;
        AlertDialogFragment.newInstance(0, getString(R.string.confirm_reset_counter).concat(" \"").concat(entry.getName()).concat("\"?"), R.string.dlg_no, R.string.dlg_yes, -1).show(getChildFragmentManager(), "reset");
    }

    @Override
    public void confirmDelete(ClickItem entry) {
        host.getSettings().currentEntry = entry;
        AlertDialogFragment.newInstance(1, getString(R.string.confirm_delete_counter).concat(" \"").concat(entry.getName()).concat("\"?"), R.string.dlg_no, R.string.dlg_yes, -1).show(getChildFragmentManager(), "delete");
    }

    @Override
    public BaseAdFragment getRewardFragment() {
        return host.getSettings();
    }

    /**
     * A step is recorded only when FormatUtils.isChangeAllowed accepts it; otherwise the entry comes
     * back unchanged. Returns null when the current page has an order of 4 or more, because that
     * page only scrolls to the item, so callers must handle null. The value becomes value +
     * step, e.g. 5 + 3 = 8.
     */
    @Override
    public ClickItem addStep(ClickItem entry, int step, int position) {
        if (FormatUtils.isChangeAllowed((Context) host, entry.getValue(), step)) {
            // The event is stored first, and its timestamp becomes the entry's last click time.
            ClickRecord record = host.getStore().addEvent(entry.getId(), step);
            int page = viewPager.getCurrentItem();
            entry.setValue(entry.getValue() + step);
            entry.setLastClick(record.getTimeMillis());
            // Only pages with a non-zero interval recompute the count.
            if (pagerAdapter.getInterval(page) != 0) {
                entry.setCount(host.getStore().getStepsInRange(entry.getId(), pagerAdapter.getInterval(page)));
            }
            // At most one follow-up appears: the note dialog for auto-note items, otherwise the
            // undo snackbar when hints are on.
            if (entry.isAutoNote()) {
                VolumeKeyDialogFragment.newInstance(record.getId(), step, record.getTimeMillis(), false).show(getChildFragmentManager(), "auto_note");
            } else if (host.getSettings().showHints) {
                Snackbar.make(viewPager, FormatUtils.formatMessage(step, record.getTimeMillis()), Snackbar.LENGTH_SHORT)
                        .setAction(R.string.snack_undo, (view) -> undoMove(entry, record, page, view))
                        .setActionTextColor(getResources().getColor(R.color.color_icon_inactive)).show();
            }
            // A home screen widget bound to the item is told about the new value.
            if (entry.hasWidget())
                BaseWidgetProvider.dispatchUpdate((Context) host, entry);

            // pages ordered by value or time only jump to the item
            if (pagerAdapter.getOrder(page) >= 4) {
                pagerAdapter.findFragment(page).scrollToItem(entry.getId());
                return null;
            }
            // On shared pages the whole list is reloaded; on others the caller gets the changed
            // entry back and updates it itself.
            if (pagerAdapter.isShared(page)) {
                pagerAdapter.findFragment(page).reloadItems();
            }
        }
        return entry;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            host = (HostCallbacks) context;
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void recreateHost() {
        host.recreateActivity();
    }

    @Override
    public void importEvents(long created) {
        host.getSettings().selectedId = created;
        if (DialogUtils.showRewardDialog(host.getSettings(), getChildFragmentManager(), R.string.reward_import_title, "reward_import")) {
            host.startImport(11);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.items_page_menu, menu);
    }

    @Override
    public void openDetail(long created, byte status) {
        host.getSettings().selectedId = created;
        host.getSettings().detailMode = status;
        host.showFragment(new DetailFragment(), "detail");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_items, container, false);
        pagerAdapter = new GroupPagerAdapter(this, this);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Titles are looked up by pager position in host.getGroups(), so that list must
                // be in the same order as the adapter's pages. Group id 0 gets a heart prefix.
                Group group = (Group) host.getGroups().get(position);
                if (group.getId() == 0) {
                    tab.setText("\u2661\uFE0F " + group.getName());
                } else {
                    tab.setText(group.getName());
                }
            }
        }).attach();
        // The selected page index is saved to settings so onResume can go back to it, and the menu
        // is rebuilt for that page's order and interval.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only passes the call on to the base callback.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                host.getSettings().currentPage = position;
                requireActivity().invalidateOptionsMenu();
           }
        });
        foldersButton = view.findViewById(R.id.folders_button);
        foldersButton.setOnClickListener((view1) -> openFolders(view1));
        // TooltipCompat also covers API levels older than 26.
        TooltipCompat.setTooltipText(foldersButton, getString(R.string.folders_tooltip));
        fab = view.findViewById(R.id.fab_item);
        fab.setOnClickListener((view1) -> addItem(view1));
        return view;
    }

    /**
     * Each order entry toggles between a pair of values: 0 and 1, 2 and 3, 4 and 5, 6 and 7. For
     * example, with order 3 the second entry sets 2, and with any other value it sets 3. Interval
     * entries set a fixed interval from 0 to 10.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int page = viewPager.getCurrentItem();
        byte order = pagerAdapter.getOrder(page);
        int id = item.getItemId();
        // With order -2 this entry enters selection. Otherwise it first resets the order to -2
        // and offers selection from a snackbar.
        if (id == R.id.mn_order_manual) {
            if (order == -2) {
                setSelectionMode(true);
            } else {
                setPageOrder(page, (byte) -2, true);
                Snackbar.make(viewPager, R.string.snack_manual_order, Snackbar.LENGTH_SHORT)
                        .setAction(R.string.action_reorder, view1 -> enableSelectionMode(view1))
                        .setActionTextColor(getResources().getColor(R.color.color_icon_inactive)).show();
            }
        } else if (id == R.id.mn_compact) {
            // The toggle methods return the new flag, which is passed to the page; the menu is
            // rebuilt so the check icon follows.
            pagerAdapter.findFragment(page).setCompact(pagerAdapter.toggleCompact(page));
            requireActivity().invalidateOptionsMenu();
        } else if (id == R.id.mn_shared) {
            pagerAdapter.findFragment(page).setShared(pagerAdapter.toggleShared(page));
            requireActivity().invalidateOptionsMenu();
        } else if (id == R.id.mn_order_title) {
            // Unlike the other three entries, this test is on the even value: order 0 gives 1 and
            // any other order gives 0. Switching from another order to title therefore starts at
            // 0, while created starts at 3, e.g. order 0 followed by created gives 3.
            setPageOrder(page, (order == 0) ? (byte) 1 : (byte) 0, true);
        } else if (id == R.id.mn_order_created) {
            setPageOrder(page, (order != 3) ? (byte) 3 : (byte) 2, true);
        } else if (id == R.id.mn_order_value) {
            setPageOrder(page, (order != 5) ? (byte) 5 : (byte) 4, true);
        } else if (id == R.id.mn_order_time) {
            setPageOrder(page, (order != 7) ? (byte) 7 : (byte) 6, true);
        } else if (id == R.id.mn_int_0) {
            // Each interval entry passes its own fixed value; applyInterval stores it and
            // refreshes the page and the menu.
            applyInterval(page, (byte) 0);
        } else if (id == R.id.mn_int_1) {
            applyInterval(page, (byte) 1);
        } else if (id == R.id.mn_int_2) {
            applyInterval(page, (byte) 2);
        } else if (id == R.id.mn_int_3) {
            applyInterval(page, (byte) 3);
        } else if (id == R.id.mn_int_4) {
            applyInterval(page, (byte) 4);
        } else if (id == R.id.mn_int_5) {
            applyInterval(page, (byte) 5);
        } else if (id == R.id.mn_int_6) {
            applyInterval(page, (byte) 6);
        } else if (id == R.id.mn_int_7) {
            applyInterval(page, (byte) 7);
        } else if (id == R.id.mn_int_8) {
            applyInterval(page, (byte) 8);
        } else if (id == R.id.mn_int_9) {
            applyInterval(page, (byte) 9);
        } else if (id == R.id.mn_int_10) {
            applyInterval(page, (byte) 10);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (selectionMode) {
            int page = viewPager.getCurrentItem();
            host.getStore().reorderItems(pagerAdapter.getGroupId(page), pagerAdapter.findFragment(page).getItems());
        }
        // On SDK M or older a reward dialog still showing is dismissed. Tags are checked in the
        // order item, export, import, and at most one is dismissed per pause.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // dismiss an open reward dialog
            if (getChildFragmentManager().findFragmentByTag("reward_item") != null) {
                ((RewardDialogFragment) getChildFragmentManager().findFragmentByTag("reward_item")).dismiss();
            } else if (getChildFragmentManager().findFragmentByTag("reward_export") != null) {
                ((RewardDialogFragment) getChildFragmentManager().findFragmentByTag("reward_export")).dismiss();
            } else if (getChildFragmentManager().findFragmentByTag("reward_import") != null) {
                ((RewardDialogFragment) getChildFragmentManager().findFragmentByTag("reward_import")).dismiss();
            }
        }
    }

    @Override
    public void exportEvents(long created) {
        host.getSettings().selectedId = created;
        host.getSettings().currentEntry = host.getStore().getItem(created);
        if (host.getSettings().currentEntry.getEvents().size() == 0) {
            Toast.makeText((Context) host, R.string.toast_no_events, Toast.LENGTH_SHORT).show();
        } else if (DialogUtils.showRewardDialog(host.getSettings(), getChildFragmentManager(), R.string.reward_export_title, "reward_export")) {
            host.startExport(host.getSettings().currentEntry.getName(), 10);
            host.getSettings().currentEntry = null;
        }
    }

    @Override
    public void showWidgetPicker(ClickItem entry) {
        host.showWidgetPicker(entry, DialogUtils.isAdEnabled(host.getManager()));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (selectionMode) {
            menu.getItem(2).setEnabled(false);
            menu.getItem(1).setEnabled(false);
            menu.getItem(1).setIcon(R.drawable.ic_order_manual);
            return;
        }
        // An empty adapter is filled from the host's groups before the page values are read.
        if (pagerAdapter.getItemCount() == 0) {
            pagerAdapter.setGroups(host.getGroups());
        }
        // order icons of the current page
        switch (pagerAdapter.getOrder(viewPager.getCurrentItem())) {
            // Each order pair shares one submenu entry: -2 uses entry 0, 0/1 use entry 1, 2/3
            // entry 2, 4/5 entry 3 and 6/7 entry 4. The even and odd value of a pair get different
            // icons.
            case -2:
                menu.getItem(1).setIcon(R.drawable.ic_order_manual);
                menu.getItem(1).getSubMenu().getItem(0).setTitle(R.string.action_reorder);
                menu.getItem(1).getSubMenu().getItem(0).setIcon(R.drawable.ic_sort_manual_checked);
                break;
            case 0:
                menu.getItem(1).setIcon(R.drawable.ic_order_title_asc);
                menu.getItem(1).getSubMenu().getItem(1).setIcon(R.drawable.ic_sort_ascending);
                break;
            case 1:
                menu.getItem(1).setIcon(R.drawable.ic_order_title_desc);
                menu.getItem(1).getSubMenu().getItem(1).setIcon(R.drawable.ic_sort_descending);
                break;
            case 2:
                menu.getItem(1).setIcon(R.drawable.ic_order_created_asc);
                menu.getItem(1).getSubMenu().getItem(2).setIcon(R.drawable.ic_sort_ascending);
                break;
            case 3:
                menu.getItem(1).setIcon(R.drawable.ic_order_created_desc);
                menu.getItem(1).getSubMenu().getItem(2).setIcon(R.drawable.ic_sort_descending);
                break;
            case 4:
                menu.getItem(1).setIcon(R.drawable.ic_order_value_asc);
                menu.getItem(1).getSubMenu().getItem(3).setIcon(R.drawable.ic_sort_ascending);
                break;
            case 5:
                menu.getItem(1).setIcon(R.drawable.ic_order_value_desc);
                menu.getItem(1).getSubMenu().getItem(3).setIcon(R.drawable.ic_sort_descending);
                break;
            case 6:
                menu.getItem(1).setIcon(R.drawable.ic_order_time_asc);
                menu.getItem(1).getSubMenu().getItem(4).setIcon(R.drawable.ic_sort_ascending);
                break;
            case 7:
                menu.getItem(1).setIcon(R.drawable.ic_order_time_desc);
                menu.getItem(1).getSubMenu().getItem(4).setIcon(R.drawable.ic_sort_descending);
                break;
            default:
                break;
        }
        // Entry 5 of the order submenu shows the shared flag and entry 6 the compact flag.
        if (pagerAdapter.isShared(viewPager.getCurrentItem())) {
            menu.getItem(1).getSubMenu().getItem(5).setIcon(R.drawable.ic_check_on);
        } else {
            menu.getItem(1).getSubMenu().getItem(5).setIcon(R.drawable.ic_check_off);
        }
        if (pagerAdapter.isCompact(viewPager.getCurrentItem())) {
            menu.getItem(1).getSubMenu().getItem(6).setIcon(R.drawable.ic_check_on);
        } else {
            menu.getItem(1).getSubMenu().getItem(6).setIcon(R.drawable.ic_check_off);
        }
        // interval icon of the current page
        switch (pagerAdapter.getInterval(viewPager.getCurrentItem())) {
            case 0:
                // Each interval value from 0 to 10 has its own icon; other values leave the icon
                // unchanged.
                menu.getItem(2).setIcon(R.drawable.ic_interval_all);
                break;
            case 1:
                menu.getItem(2).setIcon(R.drawable.ic_interval_hour);
                break;
            case 2:
                menu.getItem(2).setIcon(R.drawable.ic_interval_today);
                break;
            case 3:
                menu.getItem(2).setIcon(R.drawable.ic_interval_24h);
                break;
            case 4:
                menu.getItem(2).setIcon(R.drawable.ic_interval_week);
                break;
            case 5:
                menu.getItem(2).setIcon(R.drawable.ic_interval_7d);
                break;
            case 6:
                menu.getItem(2).setIcon(R.drawable.ic_interval_month);
                break;
            case 7:
                menu.getItem(2).setIcon(R.drawable.ic_interval_30d);
                break;
            case 8:
                menu.getItem(2).setIcon(R.drawable.ic_interval_year);
                break;
            case 9:
                menu.getItem(2).setIcon(R.drawable.ic_interval_365d);
                break;
            case 10:
                menu.getItem(2).setIcon(R.drawable.ic_interval_90d);
                break;
            default:
                break;
        }
    }

    @Override
    public void chooseGroup(ClickItem entry) {
        host.getSettings().currentEntry = entry;
        List list = host.getGroups();
        int size = list.size();
        int i = 0;
        // Both arrays have size - 1 slots, so exactly one group in the list must match the item's
        // folder id. With a single group only a toast is shown.
        if (size > 1) {
            // every group except the item's own one
            CharSequence[] titles = new CharSequence[list.size() - 1];
            long[] ids = new long[list.size() - 1];
            for (Group group : (List<Group>) list) {
                if (group.getId() == entry.getFolderId()) {
                    continue;
                }
                titles[i] = group.getName();
                ids[i] = group.getId();
                i++;
            }
            // The chosen id and name are read back from this dialog under the tag "groups".
            ChoiceDialogFragment.newInstance(titles, ids).show(getChildFragmentManager(), "groups");
        } else {
            ToastUtils.showToast((Context) host, R.string.toast_no_other_folder, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        host.getSettings().screenState = 1;
        pagerAdapter.setGroups(host.getGroups());
        // scroll to saved position
        viewPager.setCurrentItem(host.getSettings().currentPage, false);
        tabLayout.post(() -> restoreTabPosition());
        // Opens the new item dialog deferred by onAdResult, clearing the flag first so it opens
        // only once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (pendingItemDialog) {
                pendingItemDialog = false;
                CounterEditDialog.createNew(DialogUtils.isAdEnabled(host.getManager())).show(getChildFragmentManager(), "newItem");
            }
        }
        // The action bar is set up with the app label as its title.
        host.setupActionBar(false, false, R.string.app_label);
    }

    @Override
    public void editProperties(long created) {
        host.getSettings().currentEntry = host.getStore().getItem(created);
        CounterEditDialog.createEdit(host.getSettings().currentEntry.getName(),
                host.getSettings().currentEntry.getInitialValue(), host.getSettings().currentEntry.getPrimaryStep(),
                host.getSettings().currentEntry.getSecondaryStep(), host.getSettings().currentEntry.getColor(),
                host.getSettings().currentEntry.isAutoNote(), host.getSettings().currentEntry.hasStepHint(),
                DialogUtils.isAdEnabled(host.getManager())).show(getChildFragmentManager(), "properties");
    }

    // handles the results of the dialogs shown by this fragment
    @Override
    public void onDialogResult(byte option, DialogFragment dialog) {
        if (option == 1) {
            if (dialog.getTag().equals("auto_note")) {
                VolumeKeyDialogFragment fragment = (VolumeKeyDialogFragment) dialog;
                String text = fragment.getText();
                // A null text leaves the note unchanged; the dialog is closed in both cases.
                if (text != null)
                    host.getStore().updateEventNote(fragment.getEventId(), text);
                dialog.dismiss();
            } else if (dialog.getTag().equals("newItem")) {
                CounterEditDialog fragment = (CounterEditDialog) dialog;
                // The new item goes into the group at the pager's current position, looked up
                // through the store.
                ClickItem entry = new ClickItem(fragment.getTitle(), fragment.getInit(), fragment.getPrimary(), fragment.getSecondary(), fragment.getColor(), fragment.isAutoNote(), host.getStore().getGroupIdByPosition(viewPager.getCurrentItem()), fragment.isStepHint());
                long created = host.getStore().insertItem(entry);
                // The entered values are saved under the "new_" keys in preferences.
                host.getPreferences().edit()
                        .putString("new_title", entry.getName())
                        .putInt("new_init", entry.getInitialValue())
                        .putInt("new_prim", entry.getPrimaryStep())
                        .putInt("new_sec", entry.getSecondaryStep())
                        .putInt("new_color", entry.getColor())
                        .putBoolean("new_auto_note", entry.isAutoNote())
                        .putBoolean("new_step_hint", entry.hasStepHint())
                        .apply();
                GroupPagerAdapter adapter = (GroupPagerAdapter) viewPager.getAdapter();
                // The page scrolls to the stored id; the item is not added to the list here.
                adapter.findFragment(viewPager.getCurrentItem()).scrollToItem(created);
            } else if (dialog.getTag().equals("properties")) {
                if (host.getSettings().currentEntry != null) {
                    CounterEditDialog fragment = (CounterEditDialog) dialog;
                    // update stored value if start value has been changed
                    int position = fragment.getInit();
                    // The new value is the new initial value plus the total of all stored steps.
                    // For example, changing the initial value from 0 to 10 with steps totalling 25
                    // gives 35. An unchanged initial value leaves the value as it is.
                    if (host.getSettings().currentEntry.getInitialValue() != position) {
                        position += host.getStore().getTotalSteps(host.getSettings().currentEntry.getId());
                        host.getSettings().currentEntry.setValue(position);
                        host.getStore().setItemValue(host.getSettings().currentEntry.getId(), position);
                    }
                    // The remaining fields are copied into the entry and the whole row is written
                    // back.
                    host.getSettings().currentEntry.update(fragment.getTitle(), fragment.getInit(), fragment.getPrimary(), fragment.getSecondary(), fragment.getColor(), fragment.isAutoNote(), fragment.isStepHint());
                    host.getStore().updateItem(host.getSettings().currentEntry);
                    if (host.getSettings().currentEntry.hasWidget())
                        BaseWidgetProvider.dispatchUpdate((Context) host, host.getSettings().currentEntry);
                    refreshCurrentPage();
                    host.getSettings().currentEntry = null;
                }
            } else if (dialog.getTag().equals("groups")) {
                if (host.getSettings().currentEntry != null) {
                    // The toast joins two strings with a space: the moved-to text, then the chosen
                    // folder's name.
                    host.getStore().moveItemToFolder(host.getSettings().currentEntry, ((ChoiceDialogFragment) dialog).getSelectedId());
                    refreshCurrentPage();
                    ToastUtils.showToast((Context) host, String.format("%s %s", getString(R.string.toast_moved_to), ((ChoiceDialogFragment) dialog).getSelectedName()), false);
                    host.getSettings().currentEntry = null;
                }
            } else if (dialog.getTag().equals("reset")) {
                if (host.getSettings().currentEntry != null) {
                    // The widget update follows the reset so it shows the new value.
                    host.getStore().resetItem(host.getSettings().currentEntry);
                    if (host.getSettings().currentEntry.hasWidget())
                        BaseWidgetProvider.dispatchUpdate((Context) host, host.getSettings().currentEntry);
                    refreshCurrentPage();
                    host.getSettings().currentEntry = null;
                }
            } else if (dialog.getTag().equals("delete")) {
                // confirmed to remove specified item
                if (host.getSettings().currentEntry != null) {
                    if (host.getSettings().currentEntry.hasWidget()) {
                        // The widget is reset by its id before the item is deleted.
                        BaseWidgetProvider.dispatchReset((Context) host, host.getSettings().currentEntry.getWidgetId());
                    }
                    host.getStore().deleteItem(host.getSettings().currentEntry.getId());
                    refreshCurrentPage();
                    host.getSettings().currentEntry = null;
                }
            } else if (dialog.getTag().equals("fav_hint")) {
                // Checking the box stops later hints; toggleFavorite then shows only a toast.
                if (((ConfirmDialogFragment) dialog).isChecked()) {
                    host.getPreferences().edit().putBoolean("favHint", false).apply();
                }
            } else if (dialog instanceof RewardDialogFragment) {
                dialog.dismiss();
            }
        } else if (option == 2) {
            if (dialog instanceof RewardDialogFragment) {
                dialog.dismiss();
                host.refresh();
            } else {
                host.getSettings().currentEntry = null;
            }
        } else if (option == 3) {
            switch (dialog.getTag()) {
                case "reward_export":
                    // Each reward tag loads with its own pair of rewarded and interstitial ad ids,
                    // with this fragment as the ad host.
                    InterstitialAdManager.getInstance().loadInterstitial(requireActivity(), this, dialog, R.string.rewarded_export_ad_id, R.string.interstitial_export_ad_id);
                    break;
                case "reward_import":
                    InterstitialAdManager.getInstance().loadInterstitial(requireActivity(), this, dialog, R.string.rewarded_import_ad_id, R.string.interstitial_import_ad_id);
                    break;
                case "reward_item":
                    InterstitialAdManager.getInstance().loadInterstitial(requireActivity(), this, dialog, R.string.rewarded_item_ad_id, R.string.interstitial_item_ad_id);
                    break;
                default:
                    break;
            }
        } else if (option == 4) {
            host.getSettings().currentEntry = null;
        }
    }

    @Override
    public void setGroupShared(long groupId, boolean shared) {
        host.getStore().setGroupRatio(groupId, shared);
    }

    @Override
    public void setGroupCompact(long groupId, boolean compact) {
        host.getStore().setGroupCompact(groupId, compact);
    }
}
