/*
 * Drives the folders screen through Robolectric: each test seeds the database through the store,
 * opens the screen by clicking the main fragment's folders button, acts on rows found by their
 * name text, then checks dialogs, toasts, preferences and the database. The helpers share the
 * current activity and the store, so screen(), list(), row() and dialog() only work after
 * openFolders(). Every click is followed by idling the main looper so that queued fragment
 * transactions, dialogs and toasts exist before the next lookup. list() lays the RecyclerView out
 * again on each call, so row lookups always see the latest adapter contents.
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folders screen, opened from the main screen's folders button: counts, adding, renaming,
 * reordering, the row menu and the review prompt on leaving, checked against the database.
 * A fresh database holds "Counters" (id 1, position 0) and the favourites folder (id 0,
 * position 1) with the example counter.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /**
     * A second handle on the app's database, used to seed data before the screen opens and to read
     * back what the screen wrote.
     */
    private TrackerDatabase store;
    /**
     * Every controller built by openFolders; a test may open the screen several times, and
     * tearDown closes each one.
     */
    private final List<ActivityController<ActivityAlpha>> controllers = new ArrayList<>();
    private ActivityAlpha activity;

    @Before
    public void setUp() {
        store = new TrackerDatabase(RuntimeEnvironment.getApplication());
        store.countItems();
    }

    /** A live activity would be recreated by a later test's theme change. */
    @After
    public void tearDown() {
        controllers.forEach(ActivityController::close);
        store.close();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so work posted by a click has finished before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FolderListFragment openFolders() {
        controllers.add(Robolectric.buildActivity(ActivityAlpha.class).setup());
        // The newest activity; screen(), dialog() and the main-screen checks look up fragments
        // through it.
        activity = controllers.get(controllers.size() - 1).get();
        idle();
        // The click needs the preceding idle, because the "main" fragment's view only exists once
        // its transaction has run.
        activity.getSupportFragmentManager().findFragmentByTag("main").getView().findViewById(R.id.folders_button).performClick();
        idle();
        return screen();
    }

    private FolderListFragment screen() {
        return (FolderListFragment) activity.getSupportFragmentManager().findFragmentByTag("folders");
    }

    private RecyclerView list() {
        RecyclerView list = screen().getView().findViewById(R.id.PCFolder2List);
        // An exact 1080x1920 measure and layout pass makes the list bind and place its rows, so
        // getChildCount() and the row positions that drag() reads match the current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        // Only laid-out children are read; the few folders these tests create all fit in the
        // 1920-pixel height.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.PCFolderName));
        }
        return names;
    }

    private View row(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first row whose name text matches wins, so duplicate names would always resolve
            // to the upper row.
            if (text(list.getChildAt(i), R.id.PCFolderName).equals(name)) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test at once instead of returning null.
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private DialogFragment dialog(String tag) {
        // Dialogs are shown in the screen's child fragment manager, so this returns null when no
        // dialog with that tag is showing.
        return (DialogFragment) screen().getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void press(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        idle();
    }

    private void leave() {
        // Going back closes the screen, which is the point at which renames, order and the review
        // date are stored.
        activity.onBackPressed();
        idle();
    }

    /** Opens the row's menu and picks an entry; false when the entry is hidden. */
    private boolean rowMenu(String name, int itemId) {
        row(name).findViewById(R.id.PCFolderMenu).performClick();
        idle();
        // The row menu opens as a popup window, and the newest one the application shadow recorded
        // is the one just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView listView = findList(popup.getContentView());
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are matched by menu id rather than position, because hidden entries are left
            // out of the adapter and shift the positions.
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                listView.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return true;
            }
        }
        // A miss closes the menu, so the popup does not stay open over the later steps.
        popup.dismiss();
        return false;
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null when there is
     * none.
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

    private long counter(String title, long folder, int... steps) {
        // Puts a counter into the given folder id: 1 is "Counters" and 0 is the favourites folder.
        long id = store.insertItem(new ClickItem(title, 0, 1, 5, (byte) 0, false, folder, false));
        List<ClickRecord> events = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            // One event per step at 1000, 2000, ... ms. For example, counter("Tea", 1, 2, 3) adds
            // steps 2 and 3 at 1000 and 2000.
            events.add(new ClickRecord(-1, 1000L * (i + 1), steps[i], null));
        }
        store.insertEvents(id, events);
        return id;
    }

    private Group group(long id) {
        // Scans all folders for the id and returns null when it is gone, which the delete tests
        // rely on.
        for (Object group : store.getGroups(false)) {
            if (((Group) group).getId() == id) {
                return (Group) group;
            }
        }
        return null;
    }

    private SharedPreferences prefs() {
        // The "Settings" preferences hold the review time and the export hint flag that the tests
        // read and set.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    // 1. Open from the main screen

    @Test
    public void foldersButtonListsFoldersWithValueSumAndCounterCount() {
        // Tea (2+3) and Walks (4) give "Counters" a sum of 9 over 2 counters.
        counter("Tea", 1, 2, 3);
        counter("Walks", 1, 4);
        // Water is put in folder 0 and marked a favourite. Its 7, added to the example counter's
        // value, gives the "7/2" own counts.
        store.setFavorite(counter("Water", 0, 7), true);
        openFolders();
        assertEquals(Arrays.asList("Counters", "Favourites"), names());
        assertEquals("9/2", text(row("Counters"), R.id.PCFolderCount));
        // The favourites row shows the favourites' sum and count above its own counts.
        assertEquals("\u2661 7/1\n7/2", text(row("Favourites"), R.id.PCFolderCount));
    }

    // 2. Add a folder

    @Test
    public void fabAddsFolderWithItsIdAndOpensRenameUntilTheFreeLimit() {
        openFolders();
        // With only the two default folders, the add button creates a folder straight away.
        screen().getView().findViewById(R.id.PCAddFolder).performClick();
        idle();
        List<?> groups = store.getGroups(false);
        assertEquals(3, groups.size());
        Group added = (Group) groups.get(2);
        assertEquals("New folder", added.getName());
        // The new id differs from 0 and 1, so the row cannot collide with either default folder.
        assertTrue(added.getId() > 1);
        assertEquals(Arrays.asList("Counters", "Favourites", "New folder"), names());
        // A real id: the row is not taken for the favourites row.
        assertEquals("0/0", text(row("New folder"), R.id.PCFolderCount));
        RenameDialogFragment rename = (RenameDialogFragment) dialog("folder_rename");
        // The rename dialog targets the new row's position: the third row, index 2.
        assertEquals(2, rename.getPosition());
        // Dismissing without confirming leaves the default name in place.
        rename.getDialog().dismiss();
        idle();

        // The fourth folder asks for the reward first and adds nothing yet.
        screen().getView().findViewById(R.id.PCAddFolder).performClick();
        idle();
        // With three folders, the add button shows the "folderReward" dialog instead of inserting
        // a folder.
        assertNotNull(dialog("folderReward"));
        assertEquals(3, store.getGroups(false).size());
    }

    // 3. Rename and reorder

    @Test
    public void renameAndDragAreWrittenOnLeavingAndTheMainScreenFollows() {
        openFolders();
        row("Counters").findViewById(R.id.PCFolderRename).performClick();
        idle();
        DialogFragment rename = dialog("folder_rename");
        ((EditText) rename.getDialog().findViewById(R.id.layoutDlgRenameText)).setText(" Work ");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        // Dragging "Work" past the favourites row swaps the two rows on screen only.
        drag(row("Work"), row("Favourites"));
        assertEquals(Arrays.asList("Favourites", "Work"), names());
        // Nothing is written while the screen is open.
        assertEquals("Counters", group(1).getName());
        assertEquals(0, group(1).getPosition());

        leave();
        assertEquals("Work", group(1).getName());
        assertEquals(1, group(1).getPosition());
        // After leaving, the swap is stored: favourites move to position 0 and folder 1 to
        // position 1.
        assertEquals(0, group(0).getPosition());
        // The main screen keeps showing the favourites folder it started on, now on page 0.
        View main = activity.getSupportFragmentManager().findFragmentByTag("main").getView();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tab 1 now carries the renamed folder, while the pager stays on the favourites folder's
        // new page.
        assertEquals("Work", tabs.getTabAt(1).getText().toString());
        assertEquals(0, ((ViewPager2) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** Presses the row's handle and moves the finger past the target row, as a drag does. */
    private void drag(View from, View to) {
        RecyclerView list = list();
        // The finger is placed on the row's PCFolderFavorite view, which acts as the drag handle.
        View handle = from.findViewById(R.id.PCFolderFavorite);
        // The handle's left edge is relative to its parent, so the parent's left is added to move
        // the x value into list coordinates.
        float x = handle.getLeft() + handle.getWidth() / 2f + ((View) handle.getParent()).getLeft();
        float y = from.getTop() + from.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The dragged row has to pass the target's far edge.
        float target = to.getTop() > from.getTop() ? to.getBottom() + 5 : to.getTop() - 5;
        // Ten moves, 10 ms apart, cover the distance evenly; at i = 5 the finger is halfway to the
        // target.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + (target - y) * i / 10, 0));
            // The list is laid out again after each move so that rows follow the adapter's moves
            // before the next event.
            list = list();
        }
        // The finger lifts at the target 200 ms after it went down, which ends the drag.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, target, 0));
        idle();
    }

    // 4. Row menu

    @Test
    public void rowMenuResetsAndDeletesCountersAndDeletesFolders() {
        long tea = counter("Tea", 1, 2, 3);
        // A third folder at position 2, whose id holds Walks, so that deleting the folder can be
        // checked against its counter.
        long trips = store.insertGroup(new Group(2, "Trips"));
        long walks = counter("Walks", trips, 1);
        openFolders();

        assertTrue(rowMenu("Counters", R.id.PCMenuResetAll));
        press(dialog("resetAll"), DialogInterface.BUTTON_POSITIVE);
        // Reset keeps the counter but zeroes its value and drops its events, so the row reads
        // "0/1".
        assertEquals(0, store.getItem(tea).getValue());
        assertTrue(store.getEvents(tea).isEmpty());
        assertEquals("0/1", text(row("Counters"), R.id.PCFolderCount));

        assertTrue(rowMenu("Counters", R.id.PCMenuDeleteAll));
        press(dialog("deleteAll"), DialogInterface.BUTTON_POSITIVE);
        // Delete-all removes the counters themselves, leaving "0/0".
        assertNull(store.findItem(tea));
        assertEquals("0/0", text(row("Counters"), R.id.PCFolderCount));

        // The favourites folder cannot be deleted.
        assertFalse(rowMenu("Favourites", R.id.PCMenuDeleteFolder));
        assertTrue(rowMenu("Trips", R.id.PCMenuDeleteFolder));
        press(dialog("deleteFolder"), DialogInterface.BUTTON_POSITIVE);
        assertNull(group(trips));
        // Deleting a folder also deletes the counters inside it.
        assertNull(store.findItem(walks));
        assertEquals(Arrays.asList("Counters", "Favourites"), names());
    }

    @Test
    public void emptyFolderGetsToastsInsteadOfDialogs() {
        openFolders();
        // Parallel arrays: entries[i] on the empty "Counters" folder must raise toasts[i].
        int[] entries = {R.id.PCMenuResetAll, R.id.PCMenuDeleteAll, R.id.PCMenuExport};
        int[] toasts = {R.string.PCToastResetAllNoStats, R.string.PCToastDeleteAllEmpty, R.string.PCToastShareAllNoStats};
        for (int i = 0; i < entries.length; i++) {
            rowMenu("Counters", entries[i]);
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // No dialog fragment was added for any of the three entries.
        assertTrue(screen().getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void exportHintShowsUntilItsBoxIsTicked() {
        counter("Tea", 1, 2);
        openFolders();
        rowMenu("Counters", R.id.PCMenuExport);
        ConfirmDialogFragment hint = (ConfirmDialogFragment) dialog("exportAll");
        ((CheckBox) hint.getDialog().findViewById(R.id.layoutDlgConfirmCheck)).setChecked(true);
        press(hint, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("groupExportHint", true));
        // Unpaid: the reward dialog comes next, and no longer the hint.
        assertNotNull(dialog("reward_export_all"));
        dialog("reward_export_all").dismiss();
        idle();
        // The second export skips the hint and goes straight to the reward dialog.
        rowMenu("Counters", R.id.PCMenuExport);
        assertNull(dialog("exportAll"));
        assertNotNull(dialog("reward_export_all"));
    }

    // Rules: positions after a delete

    @Test
    public void deletingAFolderRewritesThePositionsAfterIt() {
        // Trips sits at position 2 and Books at position 3, directly after it.
        long trips = store.insertGroup(new Group(2, "Trips"));
        long books = store.insertGroup(new Group(3, "Books"));
        openFolders();
        rowMenu("Trips", R.id.PCMenuDeleteFolder);
        press(dialog("deleteFolder"), DialogInterface.BUTTON_POSITIVE);
        leave();
        assertNull(group(trips));
        // Books moves up from 3 to 2 to close the gap, leaving positions 0, 1 and 2 unbroken.
        assertEquals(2, group(books).getPosition());
        assertEquals(Arrays.asList(1L, 0L, books), Arrays.asList(store.getGroupIdByPosition(0), store.getGroupIdByPosition(1), store.getGroupIdByPosition(2)));
    }

    // 5. Review on leaving

    @Test
    public void leavingSchedulesTheReviewAndAsksOnceDueWithMoreThanFourFolders() {
        openFolders();
        leave();
        long first = prefs().getLong("review", -1);
        // The first leave stores a review time 3 days ahead, give or take a minute.
        assertTrue(Math.abs(first - System.currentTimeMillis() - 3 * 86400000L) < 60000);

        // Due, but only two folders: nothing asked, nothing moved.
        prefs().edit().putLong("review", 1).commit();
        openFolders();
        leave();
        // With only two folders, the due review time is left unchanged.
        assertEquals(1, prefs().getLong("review", -1));

        // Adds F2 to F4, which makes five folders in all, one more than four.
        for (int i = 2; i < 5; i++) {
            store.insertGroup(new Group(i, "F" + i));
        }
        openFolders();
        leave();
        long next = prefs().getLong("review", -1);
        // Once asked, the review moves 33 days ahead.
        assertTrue(Math.abs(next - System.currentTimeMillis() - 33 * 86400000L) < 60000);
    }
}
