/*
 * Drives the main screen end to end under Robolectric: each test seeds or reads TrackerDatabase
 * directly, starts ActivityAlpha through start(), acts on real views and then checks both the
 * stored rows and what the list shows. The helpers walk down from the activity to the pager
 * fragment tagged "main", its ViewPager2, the current page fragment and that page's RecyclerView,
 * so every lookup reflects whichever page is selected at that moment. Every action is followed by
 * draining the main looper, because dialog shows, fragment commits and list updates are posted
 * rather than run at once. Dialogs from the fab and the row menu are looked up in the pager's
 * child fragment manager, while the detail, folder list, widget picker and event edit live in the
 * activity's own manager.
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen: adding counters, stepping them from their rows, the row menu, the page menu and
 * the tabs, each from the app's start through its views, checked against the database.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Opened before each test on the application context, so a test can seed counters before
     * start() and read back what the screen wrote; it is closed in tearDown.
     */
    private TrackerDatabase store;
    /**
     * Stays null unless the test calls start(); tearDown closes it only in that case.
     */
    private ActivityController<ActivityAlpha> controller;
    private ActivityAlpha activity;

    @Before
    public void setUp() {
        // Opening the database here creates it with the example folders and counter: "Counters"
        // (id 1) is page 0 and the favourites folder (id 0, with the example counter) page 1.
        store = new TrackerDatabase(RuntimeEnvironment.getApplication());
        // The returned count is discarded.
        store.countItems();
    }

    /** A live activity would be recreated by a later test's theme change. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.close();
        }
        store.close();
    }

    private void start() {
        // setup() takes the activity through create, start, post-create, resume and visible, so it
        // is fully shown before the looper is drained for its posted work, such as building the
        // first page.
        controller = Robolectric.buildActivity(ActivityAlpha.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task due on the main looper, so posted dialog shows, fragment transactions
        // and adapter updates are finished before the next lookup or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ItemsPagerFragment pager() {
        return (ItemsPagerFragment) activity.getSupportFragmentManager().findFragmentByTag("main");
    }

    private ViewPager2 viewPager() {
        return pager().getView().findViewById(R.id.view_pager);
    }

    private ItemsPageFragment page() {
        // Asks the pager adapter for the fragment at the current item, so after setCurrentItem or
        // a tab change the helpers below read the newly shown page.
        return ((GroupPagerAdapter) viewPager().getAdapter()).findFragment(viewPager().getCurrentItem());
    }

    private RecyclerView list() {
        return page().getView().findViewById(R.id.recycler);
    }

    /**
     * Only the attached children of the list are searched, so a row not laid out or scrolled away
     * gives null, and with duplicate titles the first child wins.
     */
    private View row(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list();
        // Titles are collected in child order, which for this list is the on-screen order, so
        // tests can compare a sort as a list of strings.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private DialogFragment dialog(String tag) {
        // Tags such as "newItem", "reset", "delete" or "groups" are looked up in the pager's child
        // manager, where the fab and row menu dialogs are added.
        return (DialogFragment) pager().getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * which is one of the DialogInterface button constants; the dialog must already be shown and
     * be an AppCompat AlertDialog, or the cast or the button lookup fails.
     */
    private static void press(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void clickMenu(int id) {
        // Robolectric delivers the id to the activity's options menu handling as if the entry had
        // been chosen, without opening the overflow.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Long-presses the row and picks the entry of its popup menu. */
    private void rowMenu(String title, int itemId) {
        row(title).performLongClick();
        idle();
        // The long press opens a PopupWindow and the idle above let it show; the shadow
        // application keeps the most recent popup, which is therefore the row's menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is a nested view tree, so findList searches it depth first for the
        // ListView holding the entries.
        ListView listView = findList(popup.getContentView());
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter items are the MenuItems themselves, so the entry is matched by id rather
            // than by position.
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                // The clicked view may be null here; position and id come from the adapter so the
                // item listener sees the same values as a real tap.
                listView.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no entry of the popup has the id.
        throw new AssertionError("no menu entry " + itemId);
    }

    /**
     * Depth first, first match wins; returns null when the tree holds no ListView.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private long insert(String title, long groupId, boolean autoNote) {
        // Writes straight to the database, bypassing the screen, and returns the new row's id;
        // only title, folder id and auto-note flag vary between test counters, the other
        // constructor arguments are fixed.
        return store.insertItem(new ClickItem(title, 0, 1, 5, (byte) 0, autoNote, groupId, false));
    }

    private Group group(long id) {
        // Folders are read fresh on each call, so sort, interval and flags reflect what the last
        // menu action stored; null when no folder has the id.
        for (Object group : store.getGroups(false)) {
            if (((Group) group).getId() == id) {
                return (Group) group;
            }
        }
        return null;
    }

    private long exampleId() {
        // Reads folder 0, which after setUp holds only the example counter; tests call this before
        // adding anything else there, so index 0 is that counter.
        return ((ClickItem) store.getItems((byte) 0, (byte) 0, 0L).get(0)).getId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // 1. Add a counter

    @Test
    public void fabAddsCounterToTheShownFolderAndKeepsItsValuesForTheNext() {
        start();
        // The app opens on page 1, the favourites folder with id 0, so the fab adds to folder 0
        // and the checks below read that folder.
        click(pager().getView().findViewById(R.id.fab_item));
        DialogFragment edit = dialog("newItem");
        ((EditText) edit.getDialog().findViewById(R.id.titleInput)).setText("Coffee");
        ((EditText) edit.getDialog().findViewById(R.id.initValue)).setText("3");
        // Picks the fourth colour swatch, which the assertion below expects stored as colour 4.
        edit.getDialog().findViewById(R.id.photo_dev_dialog_color_4).performClick();
        press(edit, DialogInterface.BUTTON_POSITIVE);

        // The new counter comes first in folder 0's list, ahead of the example counter.
        ClickItem added = (ClickItem) store.getItems((byte) 0, (byte) 0, 0L).get(0);
        assertEquals("Coffee", added.getName());
        assertEquals(3, added.getValue());
        assertEquals(4, added.getColor());
        // item_count_alt shows the full value, here the start value 3 with no steps yet.
        assertEquals("3", text(row("Coffee"), R.id.item_count_alt));

        click(pager().getView().findViewById(R.id.fab_item));
        edit = dialog("newItem");
        // The second dialog is prefilled with the title and start value of the counter just added.
        assertEquals("Coffee", ((EditText) edit.getDialog().findViewById(R.id.titleInput)).getText().toString());
        assertEquals("3", ((EditText) edit.getDialog().findViewById(R.id.initValue)).getText().toString());
    }

    @Test
    public void theEighthCounterNeedsTheRewardDialog() {
        // Six inserted counters plus the example make seven, the count at which the fab opens the
        // reward gate instead of the edit dialog.
        for (int i = 0; i < 6; i++) {
            insert("c" + i, 1L, false);
        }
        start();
        click(pager().getView().findViewById(R.id.fab_item));
        assertTrue(dialog("reward_item") instanceof app.ads.ui.RewardDialogFragment);
        assertNull(dialog("newItem"));
        // Still seven stored counters: the gate added nothing.
        assertEquals(7, store.countItems());
    }

    // 2. Step a counter from its row

    @Test
    public void plusAndMinusStoreStepsAndTheSnackbarOpensTheEventsEdit() {
        start();
        long id = exampleId();
        String name = store.getItem(id).getName();
        // From 0, a tap steps by 1, a long press by 5 and minus by -1, so the value ends at 0 + 1
        // + 5 - 1 = 5 and each press stores one event with its step, in press order.
        click(row(name).findViewById(R.id.plus_button));
        row(name).findViewById(R.id.plus_button).performLongClick();
        idle();
        click(row(name).findViewById(R.id.minus_button));

        ClickItem item = store.getItem(id);
        assertEquals(5, item.getValue());
        List<Integer> steps = new ArrayList<>();
        for (Object event : item.getEvents()) {
            steps.add(((ClickRecord) event).getStep());
        }
        assertEquals(Arrays.asList(1, 5, -1), steps);
        assertEquals("5", text(row(item.getName()), R.id.item_count_alt));

        // The snackbar shown after a step is found by Material's action id; tapping it opens the
        // event edit dialog in the activity's manager.
        View undo = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(undo);
        click(undo);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("alter_event") instanceof EventEditDialogFragment);
    }

    @Test
    public void withHintsOffAStepShowsNoSnackbar() {
        // commit() writes synchronously, so the activity reads the prompt setting as false when it
        // starts.
        activityPrefs().edit().putBoolean("prompt", false).commit();
        start();
        long id = exampleId();
        click(row(store.getItem(id).getName()).findViewById(R.id.plus_button));
        assertEquals(1, store.getItem(id).getValue());
        // With no snackbar shown, no view carries the snackbar action id.
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_action));
    }

    private static android.content.SharedPreferences activityPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", android.content.Context.MODE_PRIVATE);
    }

    @Test
    public void anAutoNoteCounterAsksForTheNoteOfItsStep() {
        // Inserted into folder 0, the page shown at start, with auto-note on, so the first step
        // opens the note dialog.
        long id = insert("Noted", 0L, true);
        start();
        click(row("Noted").findViewById(R.id.plus_button));
        DialogFragment note = dialog("auto_note");
        ((EditText) note.getDialog().findViewById(R.id.layoutDlgVolumeKeyInput)).setText("after lunch");
        press(note, DialogInterface.BUTTON_POSITIVE);
        // The typed note is stored on the counter's first event.
        assertEquals("after lunch", ((ClickRecord) store.getItem(id).getEvents().get(0)).getNote());
    }

    @Test
    public void aStepThatWouldOverflowIsRefused() {
        long id = exampleId();
        // Set before start so the row shows the maximum; adding 1 would pass Integer.MAX_VALUE, so
        // the step is refused with a toast and no event is stored.
        store.setItemValue(id, Integer.MAX_VALUE);
        start();
        click(row(store.getItem(id).getName()).findViewById(R.id.plus_button));
        assertEquals(Integer.MAX_VALUE, store.getItem(id).getValue());
        assertTrue(store.getItem(id).getEvents().isEmpty());
        assertEquals(activity.getString(R.string.step_out_of_range), ShadowToast.getTextOfLatestToast());
    }

    // 3. The row menu

    @Test
    public void resetAndDeleteAfterConfirmation() {
        long id = exampleId();
        // One step of 4 gives value 4 and one event, so the reset has something to clear.
        store.addEvent(id, 4);
        start();
        String name = store.getItem(id).getName();
        rowMenu(name, R.id.mn_i_reset);
        press(dialog("reset"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, store.getItem(id).getValue());
        assertTrue(store.getItem(id).getEvents().isEmpty());
        // The row shows the reset value without a restart.
        assertEquals("0", text(row(name), R.id.item_count_alt));

        rowMenu(name, R.id.mn_i_clear);
        // Deleting the only counter of folder 0 leaves the favourites page empty.
        press(dialog("delete"), DialogInterface.BUTTON_POSITIVE);
        assertNull(store.getItem(id));
        assertEquals(0, page().getCount());
    }

    @Test
    public void editingTheStartValueMovesTheValueBySameSteps() {
        long id = exampleId();
        // Start value 0 plus one step of 4 gives 4; setting the start value to 10 keeps the step,
        // so the value becomes 10 + 4 = 14.
        store.addEvent(id, 4);
        start();
        rowMenu(store.getItem(id).getName(), R.id.mn_i_edit);
        DialogFragment edit = dialog("properties");
        ((EditText) edit.getDialog().findViewById(R.id.titleInput)).setText("Renamed");
        ((EditText) edit.getDialog().findViewById(R.id.initValue)).setText("10");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        ClickItem item = store.getItem(id);
        assertEquals("Renamed", item.getName());
        assertEquals(10, item.getInitialValue());
        assertEquals(14, item.getValue());
        assertEquals("14", text(row("Renamed"), R.id.item_count_alt));
    }

    @Test
    public void moveToAnotherFolderAndFavourite() {
        long id = exampleId();
        start();
        String name = store.getItem(id).getName();
        // in the favourites folder itself, favourite only shows its hint
        rowMenu(name, R.id.mn_i_move_up);
        assertTrue(dialog("fav_hint") instanceof ConfirmDialogFragment);
        dialog("fav_hint").dismiss();
        idle();

        rowMenu(name, R.id.mn_i_move_down);
        ((AlertDialog) dialog("groups").getDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(1L, store.getItem(id).getFolderId());
        // The counter has left folder 0, so the favourites page is empty.
        assertEquals(0, page().getCount());

        // On page 0, where the counter now lives, the same entry marks it favourite instead of
        // showing the hint.
        viewPager().setCurrentItem(0, false);
        idle();
        rowMenu(name, R.id.mn_i_move_up);
        assertTrue(store.getItem(id).isFavorite());
        viewPager().setCurrentItem(1, false);
        idle();
        // The favourites page also lists favourite counters of other folders, so the row shows up
        // there.
        assertNotNull(row(name));
    }

    @Test
    public void openExportImportAndWidgetEntriesReachTheirScreens() {
        long id = exampleId();
        start();
        String name = store.getItem(id).getName();
        rowMenu(name, R.id.mn_i_share);
        // The example counter has no events, so sharing only shows a toast.
        assertEquals(activity.getString(R.string.toast_no_events), ShadowToast.getTextOfLatestToast());
        rowMenu(name, R.id.mn_i_duplicate);
        // Duplicate is gated: it opens the reward dialog tagged reward_import in the pager's
        // manager.
        assertTrue(dialog("reward_import") instanceof app.ads.ui.RewardDialogFragment);
        dialog("reward_import").dismiss();
        idle();
        rowMenu(name, R.id.mn_om);
        // The widget picker and, below, the detail are added to the activity's manager, not the
        // pager's.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("widget_picker"));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("widget_picker")).dismiss();
        idle();
        rowMenu(name, R.id.mn_i_open);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("detail"));
        // Opening the detail records the counter's id as selectedId on the settings fragment.
        assertEquals(id, activity.getSettings().selectedId);
    }

    // 4. The page menu

    @Test
    public void orderEntriesTogglesTheirPairAndStoreItOnTheFolder() {
        insert("b", 1L, false);
        long a = insert("a", 1L, false);
        insert("c", 1L, false);
        // Inserted as b, a, c; only a gets a step, of 7, so it leads both the value and the time
        // order.
        store.addEvent(a, 7);
        start();
        viewPager().setCurrentItem(0, false);
        idle();
        // Folder 1 starts newest first: c, a, b.
        assertEquals(Arrays.asList("c", "a", "b"), titles());
        // Each entry is stored as one of a pair of sort codes and a repeat click flips to the
        // other: title gives 0 then 1, ascending then descending.
        clickMenu(R.id.mn_order_title);
        assertEquals(0, group(1L).getSort());
        // the pager reads the order and interval entries as menu items 1 and 2
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals(R.id.mn_order, menu.getItem(1).getItemId());
        assertEquals(R.id.mn_interval, menu.getItem(2).getItemId());
        assertEquals(Arrays.asList("a", "b", "c"), titles());
        clickMenu(R.id.mn_order_title);
        assertEquals(1, group(1L).getSort());
        assertEquals(Arrays.asList("c", "b", "a"), titles());
        // Created order is stored as 3 and gives the same newest-first order seen at start.
        clickMenu(R.id.mn_order_created);
        assertEquals(3, group(1L).getSort());
        assertEquals(Arrays.asList("c", "a", "b"), titles());
        clickMenu(R.id.mn_order_value);
        assertEquals(5, group(1L).getSort());
        assertEquals("a", titles().get(0));
        // The time entry first stores 7 and, clicked again, 6, the other code of its pair.
        clickMenu(R.id.mn_order_time);
        assertEquals(7, group(1L).getSort());
        assertEquals("a", titles().get(0));
        clickMenu(R.id.mn_order_time);
        assertEquals(6, group(1L).getSort());
    }

    @Test
    public void anIntervalCountsOnlyItsSteps() {
        long id = exampleId();
        // An event of 10 dated three days back, 86400000 ms per day, plus a fresh step of 2: with
        // a 3-day interval item_count shows 2 and item_count_alt the total 12; a 5-day interval
        // takes in the old event too, giving 12.
        ClickRecord old = new ClickRecord(-1, System.currentTimeMillis() - 3 * 86400000L, 10, null);
        store.insertEvents(id, Arrays.asList(old));
        store.addEvent(id, 2);
        start();
        String name = store.getItem(id).getName();
        // The interval is stored on the shown folder, folder 0.
        clickMenu(R.id.mn_int_3);
        assertEquals(3, group(0L).getInterval());
        assertEquals("2", text(row(name), R.id.item_count));
        assertEquals("12", text(row(name), R.id.item_count_alt));
        clickMenu(R.id.mn_int_5);
        assertEquals("12", text(row(name), R.id.item_count));
    }

    @Test
    public void sharedAndCompactAreStoredOnTheFolder() {
        long id = exampleId();
        // The example counter gets 3 and the other 1, a folder total of 4; shared mode shows each
        // counter's share, 3 / 4 = 75.
        store.addEvent(id, 3);
        long other = insert("other", 0L, false);
        store.addEvent(other, 1);
        start();
        clickMenu(R.id.mn_shared);
        assertTrue(group(0L).isShared());
        assertEquals("75", text(row(store.getItem(id).getName()), R.id.item_count_alt));
        clickMenu(R.id.mn_compact);
        assertTrue(group(0L).isCompact());
        // Compact switches the page's list to a grid layout.
        assertTrue(list().getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void thePageMenuHoldsAfterHomeAndAfterTheDetail() {
        long id = exampleId();
        start();
        String name = store.getItem(id).getName();
        clickMenu(R.id.mn_int_3);
        clickMenu(R.id.mn_order_title);
        clickMenu(R.id.mn_shared);
        clickMenu(R.id.mn_compact);
        // Pausing through to resume, as after leaving by home and returning, keeps the menu state:
        // the 3-day interval still counts the new step as 1.
        controller.pause().stop().restart().start().resume();
        idle();
        click(row(name).findViewById(R.id.plus_button));
        assertEquals("1", text(row(name), R.id.item_count));
        rowMenu(name, R.id.mn_i_open);
        // Back closes the detail and returns to the same page with the interval still applied.
        activity.onBackPressed();
        idle();
        assertEquals("1", text(row(name), R.id.item_count));
        // Each toggle below flips from the stored value, proving title sort, shared and compact
        // all survived: title goes 0 to 1, shared and compact go off.
        clickMenu(R.id.mn_order_title);
        assertEquals(1, group(0L).getSort());
        clickMenu(R.id.mn_shared);
        assertFalse(group(0L).isShared());
        clickMenu(R.id.mn_compact);
        assertFalse(group(0L).isCompact());
    }

    @Test
    public void manualOrderIsArrangedInSelectionModeAndStored() {
        insert("a", 1L, false);
        insert("b", 1L, false);
        insert("c", 1L, false);
        start();
        viewPager().setCurrentItem(0, false);
        idle();
        // Folder 1 lists newest first: c, b, a.
        assertEquals(Arrays.asList("c", "b", "a"), titles());
        clickMenu(R.id.mn_order_manual);
        ExtendedFloatingActionButton fab = pager().getView().findViewById(R.id.fab_item);
        // Manual order enters selection mode: the fab becomes Done, swiping between pages is off
        // and the orientation is locked.
        assertEquals(activity.getString(R.string.fab_done), fab.getText().toString());
        assertFalse(viewPager().isUserInputEnabled());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        // Dragging c below a turns c, b, a into b, a, c.
        drag(row("c"), row("a"));
        // Done leaves selection mode, restoring swiping and the add label.
        click(fab);
        assertTrue(viewPager().isUserInputEnabled());
        assertEquals(activity.getString(R.string.add_counter), fab.getText().toString());
        List<String> stored = new ArrayList<>();
        // Reading folder 1 with -2 as the first argument returns the stored arrangement b, a, c.
        for (Object item : store.getItems((byte) -2, (byte) 0, 1L)) {
            stored.add(((ClickItem) item).getName());
        }
        assertEquals(Arrays.asList("b", "a", "c"), stored);
    }

    /** Long-presses the row, as a drag in selection mode starts, and moves it past the target row's bottom. */
    private void drag(View from, View to) {
        RecyclerView list = list();
        // x lies half the title's right edge in from the row's left, y at the row's vertical
        // centre, both in list coordinates.
        float x = from.getLeft() + from.findViewById(R.id.title).getRight() / 2f;
        float y = from.getTop() + from.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout, with 100 ms to spare, lets the long press fire and
        // start the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The first move only hands the touch to the drag; the next moves the row, in one step,
        // since a moved row waits for a layout before another move counts.
        float target = y + to.getBottom() + 5 - from.getBottom();
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, target, 0));
        // The up ends the drag; idling lets the list settle before Done is tapped.
        list.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, target, 0));
        idle();
    }

    // 5. Tabs and the folders button

    @Test
    public void tabsFollowTheFoldersAndTheShownPageIsKept() {
        start();
        TabLayout tabs = pager().getView().findViewById(R.id.tab_layout);
        // Tabs follow folder positions, Counters first and favourites second, and the app opens on
        // page 1.
        assertEquals("Counters", tabs.getTabAt(0).getText().toString());
        assertEquals("\u2661\uFE0F Favourites", tabs.getTabAt(1).getText().toString());
        assertEquals(1, viewPager().getCurrentItem());
        tabs.getTabAt(0).select();
        idle();

        // The folders button opens the folder list in the activity's manager; back returns to page
        // 0, the page picked before it opened.
        click(pager().getView().findViewById(R.id.folders_button));
        Fragment folders = activity.getSupportFragmentManager().findFragmentByTag("folders");
        assertTrue(folders instanceof FolderListFragment);
        activity.onBackPressed();
        idle();
        assertEquals(0, viewPager().getCurrentItem());

        // Swapping positions in the database and recreating rebuilds the tabs in the new order.
        store.setGroupPosition(0L, 0);
        store.setGroupPosition(1L, 1);
        controller.recreate();
        // recreate() replaces the activity instance, so the field must be refreshed before the
        // helpers use it.
        activity = controller.get();
        idle();
        tabs = pager().getView().findViewById(R.id.tab_layout);
        assertEquals("\u2661\uFE0F Favourites", tabs.getTabAt(0).getText().toString());
        assertEquals("Counters", tabs.getTabAt(1).getText().toString());
    }
}
