/*
 * Starts ActivityAlpha, either plainly or with a widget's intent extras, on counters written
 * straight into the database with events an hour apart. It checks the detail screen, its
 * statistics dialog and the events list against numbers worked out from those steps. The events
 * list loads in the background, so waitRows polls the main looper before reading rows, and popup
 * menus are found through the window manager's list of root views. Several tests also call
 * DetailFragment.createStatistics and getEventsSorted directly, without the screens.
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import dialogs.BaseDialogFragment;

/**
 * The detail screen, its statistics and the events list, from ActivityAlpha's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private static final long HOUR = 3600000L;
    /**
     * Ten hours back, so every event, placed at most a few hours after T0, lies in the past and
     * each gap between events is a whole hour.
     */
    private static final long T0 = System.currentTimeMillis() - 10 * HOUR;
    /**
     * Every activity started is kept here so that tearDown can close it.
     */
    private final List<ActivityController<ActivityAlpha>> controllers = new ArrayList<>();

    /** A live activity would be recreated by a later test's theme change. */
    @After
    public void tearDown() {
        controllers.forEach(ActivityController::close);
    }

    /** A counter (start 5, steps 1 and 10) in the folder, with events of the given steps one hour apart from T0. */
    private static long counter(long folder, boolean autoNote, int... steps) {
        // A separate store is opened and closed just to write the counter, before any activity
        // starts.
        TrackerDatabase store = new TrackerDatabase(RuntimeEnvironment.getApplication());
        // The value begins at 5 and grows by each step, so steps 2 and 3 give 10.
        long id = store.insertItem(new ClickItem("Laps", 5, 1, 10, (byte) 3, autoNote, folder, false));
        List<ClickRecord> events = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            // The first event is at T0, and each later one comes an hour after the one before.
            events.add(new ClickRecord(-1, T0 + i * HOUR, steps[i], null));
        }
        store.insertEvents(id, events);
        store.close();
        return id;
    }

    private static long exampleFolder() {
        TrackerDatabase store = new TrackerDatabase(RuntimeEnvironment.getApplication());
        long id = store.getGroupIdByPosition(1);
        store.close();
        return id;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityAlpha start(Intent intent) {
        // setup() runs the whole start sequence; idle then lets posted fragment work finish before
        // the activity is used.
        controllers.add(Robolectric.buildActivity(ActivityAlpha.class, intent).setup());
        idle();
        return controllers.get(controllers.size() - 1).get();
    }

    /** Opens the counter's detail as its widget does. */
    private ActivityAlpha openFromWidget(long id, long folder) {
        // The extras id and gId name the counter and its folder.
        return start(new Intent(RuntimeEnvironment.getApplication(), ActivityAlpha.class).putExtra("id", id).putExtra("gId", folder));
    }

    private static <T extends Fragment> T fragment(ActivityAlpha activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void menu(ActivityAlpha activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Clicks the entry with the id in the popup menu shown last. */
    private static void clickPopup(int id) throws Exception {
        // WindowManagerGlobal's private mViews list holds every window's root view; it is read by
        // reflection, and its last entry is taken as the newest popup.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field field = global.getClass().getDeclaredField("mViews");
        field.setAccessible(true);
        List<View> views = (List<View>) field.get(global);
        ListView list = (ListView) find(views.get(views.size() - 1), ListView.class::isInstance);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                // The position doubles as the item id here.
                list.performItemClick(list, i, i);
                idle();
                return;
            }
        }
        fail("no popup entry " + id);
    }

    private static View find(View view, Predicate<View> match) {
        // Depth-first: the view itself is tested first, and null means no match anywhere in the
        // subtree.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the events list from the detail and waits for its background load. */
    private static RecyclerView openEvents(ActivityAlpha activity, int rows) throws Exception {
        menu(activity, R.id.detailEvents);
        return waitRows(activity, rows);
    }

    private static RecyclerView waitRows(ActivityAlpha activity, int rows) throws Exception {
        EventListFragment events = fragment(activity, "events");
        RecyclerView list = events.getView().findViewById(R.id.itemsView);
        // Polls for about a second (100 times 10 ms) for the expected row count, then carries on
        // either way; a wrong count shows up in the later assertions.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(10);
            idle();
        }
        // A further pause lets a reload that ends after the count already matches land before the
        // rows are read.
        Thread.sleep(50);
        idle();
        // Measured and laid out by hand at 1080×1920 so the adapter binds its rows as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Step, running value and duration texts of each row. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // An event with no earlier one has an empty duration, which leaves a trailing space,
            // as in "+2 7 ".
            rows.add(text(row, R.id.amount) + " " + text(row, R.id.quantity) + " " + text(row, R.id.timestamp));
        }
        return rows;
    }

    private static Dialog dialog(Fragment owner, String tag) {
        DialogFragment dialog = (DialogFragment) owner.getChildFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing dialog names itself.
        assertNotNull(tag, dialog);
        return dialog.getDialog();
    }

    @Test
    public void rowMenuOpensTheDetailAndBackReturnsToThePager() throws Exception {
        // Steps 2 and 3 give 5 + 2 + 3 = 10, and the last event is at T0 + HOUR.
        counter(0L, false, 2, 3);
        ActivityAlpha activity = start(null);
        // The counter's row is found through its title text rather than by position.
        View title = find(activity.findViewById(R.id.container), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Laps"));
        View row = (View) title.getParent();
        // Climbs from the title to the nearest ancestor with the container id, the view that takes
        // the long-press.
        while (row.getId() != R.id.container) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        idle();
        clickPopup(R.id.mn_i_open);

        DetailFragment detail = fragment(activity, "detail");
        // In these tests screenState reads 2 on the detail, 1 on the pager and 3 on the events
        // list.
        assertEquals(2, activity.getSettings().screenState);
        assertEquals("Laps", text(detail.getView(), R.id.detailName));
        assertEquals("10", text(detail.getView(), R.id.detailValue));
        assertEquals(FormatUtils.formatTime(T0 + HOUR, (byte) 0, true), text(detail.getView(), R.id.detailTime));

        activity.onBackPressed();
        idle();
        assertNull(fragment(activity, "detail"));
        assertNotNull(fragment(activity, "main"));
        assertEquals(1, activity.getSettings().screenState);
    }

    @Test
    public void widgetOpensTheDetailAndBackShowsTheCountersFolder() {
        // Back is checked against the store's position for this folder, whatever page the pager
        // showed before.
        long folder = exampleFolder();
        long id = counter(folder, false, 4);
        ActivityAlpha activity = openFromWidget(id, folder);
        DetailFragment detail = fragment(activity, "detail");
        // Start 5 plus the single step 4.
        assertEquals("9", text(detail.getView(), R.id.detailValue));

        activity.onBackPressed();
        idle();
        assertNotNull(fragment(activity, "main"));
        ViewPager2 pager = (ViewPager2) find(activity.findViewById(R.id.container), ViewPager2.class::isInstance);
        assertEquals(activity.getStore().getGroupPosition(folder), pager.getCurrentItem());
    }

    @Test
    public void buttonsAndVolumeKeysStepTheCounter() {
        long id = counter(0L, false);
        ActivityAlpha activity = openFromWidget(id, 0L);
        View view = ((DetailFragment) fragment(activity, "detail")).getView();
        // Plus adds the first step (+1), and a long press on minus subtracts the second (-10).
        view.findViewById(R.id.detailPlus).performClick();
        view.findViewById(R.id.detailMinus).performLongClick();
        // Volume up steps +1 and volume down -1; onKeyDown returns true for each, so the keys do
        // not reach the system.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // a held key repeats its key-down: no further step
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP), 0, 1)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        idle();

        ClickItem stored = activity.getStore().getItem(id);
        List<Integer> steps = new ArrayList<>();
        for (ClickRecord event : (List<ClickRecord>) stored.getEvents()) {
            steps.add(event.getStep());
        }
        // Sorted because the steps are compared as a set, not in time order: 5 + 1 - 10 + 1 - 1 =
        // -4.
        steps.sort(null);
        assertEquals(Arrays.asList(-10, -1, 1, 1), steps);
        assertEquals(-4, stored.getValue());
        assertEquals("-4", text(view, R.id.detailValue));
    }

    @Test
    public void autoNoteAsksForANoteAndItsVolumeKeysStepAgain() {
        long id = counter(0L, true);
        ActivityAlpha activity = openFromWidget(id, 0L);
        DetailFragment detail = fragment(activity, "detail");
        // With autoNote set, the click opens the note dialog for the new event.
        detail.getView().findViewById(R.id.detailPlus).performClick();
        idle();
        EditText input = dialog(detail, "auto_note").findViewById(R.id.layoutDlgVolumeKeyInput);
        input.setText("first lap");
        // The volume key saves the typed note with the +1 event and records a -1 step, whose note
        // comes from the next dialog.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        // Looked up again because the key leaves a fresh dialog for the -1 event.
        input = dialog(detail, "auto_note").findViewById(R.id.layoutDlgVolumeKeyInput);
        input.setText("second");
        ((AlertDialog) dialog(detail, "auto_note")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        List<String> notes = new ArrayList<>();
        for (ClickRecord event : (List<ClickRecord>) activity.getStore().getItem(id).getEvents()) {
            notes.add(event.getStep() + " " + event.getNote());
        }
        notes.sort(null);
        // Each step keeps its own note, and the value is back at 5 after +1 and -1.
        assertEquals(Arrays.asList("-1 second", "1 first lap"), notes);
        assertEquals(5, activity.getStore().getItem(id).getValue());
    }

    /** Counts the results of the dialogs it shows. */
    public static class ResultCounter extends Fragment implements BaseDialogFragment.OnDialogResultListener {
        /**
         * Counts results from any dialog shown on this fragment's child manager, which
         * BaseDialogFragment finds as its parent fragment.
         */
        int results;

        @Override
        public void onDialogResult(byte result, DialogFragment dialog) {
            results++;
        }
    }

    @Test
    public void enterInTheNoteFieldConfirmsOnce() {
        ActivityAlpha activity = start(null);
        ResultCounter counter = new ResultCounter();
        // commitNow attaches the host at once, so its child fragment manager can show the dialog
        // straight after.
        activity.getSupportFragmentManager().beginTransaction().add(counter, "counter").commitNow();
        VolumeKeyDialogFragment.newInstance(1, 1, T0, true).show(counter.getChildFragmentManager(), "auto_note");
        idle();
        EditText input = dialog(counter, "auto_note").findViewById(R.id.layoutDlgVolumeKeyInput);
        // Both the key-down and the key-up of Enter reach the field; exactly one result shows that
        // the confirm is not doubled.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, counter.results);
    }

    @Test
    public void statisticsShowTheCountersFiguresAndShareTheSameText() {
        // Steps 2, -4 and 6 take the value from 5 to 7, 3 and 9: min 3, max 9, smallest and
        // largest steps -4 and 6, and gaps of one hour each.
        long id = counter(0L, false, 2, -4, 6);
        ActivityAlpha activity = openFromWidget(id, 0L);
        menu(activity, R.id.detailStatistics);
        DetailFragment detail = fragment(activity, "detail");
        Dialog dialog = dialog(detail, "details");
        assertEquals("5", text(dialog.getWindow().getDecorView(), R.id.dialogDetailsItemInit));
        assertEquals("9", text(dialog.getWindow().getDecorView(), R.id.dialogDetailsItemCurrent));
        assertEquals("3", text(dialog.getWindow().getDecorView(), R.id.dialogDetailsItemEvents));
        // The start value 5 lies between 3 and 9, so it changes neither extreme here.
        assertEquals("3", text(dialog.getWindow().getDecorView(), R.id.dialogDetailsItemMin));
        assertEquals("9", text(dialog.getWindow().getDecorView(), R.id.dialogDetailsItemMax));
        assertEquals("-4/6", text(dialog.getWindow().getDecorView(), R.id.dialogDetailsItemMinMaxClick));
        assertEquals("1 h 0 min 0 s*", text(dialog.getWindow().getDecorView(), R.id.dialogDetailsItemInterval));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button starts a chooser whose EXTRA_INTENT carries the shared text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Laps"));
        // The shared text puts each label and its value on separate lines, with the same strings
        // the dialog shows.
        assertTrue(shared, shared.contains(activity.getString(R.string.label_min_max_click) + "\n-4/6"));
        assertTrue(shared, shared.contains(activity.getString(R.string.label_average_interval) + "\n1 h 0 min 0 s*"));
    }

    @Test
    public void eventsListShowsRunningValuesAndSortsByItsMenu() throws Exception {
        long id = counter(0L, false, 2, -4, 6);
        ActivityAlpha activity = openFromWidget(id, 0L);
        RecyclerView list = openEvents(activity, 3);
        assertEquals(3, activity.getSettings().screenState);
        // newest first: value after the step, gap to the previous event
        assertEquals(Arrays.asList("+6 9 1 h 0 min 0 s", "-4 3 1 h 0 min 0 s", "+2 7 "), rows(list));

        // The first press on sortk orders by step from the largest, a second press reverses that
        // order, and sortd goes back to newest first.
        menu(activity, R.id.sortk);
        list = waitRows(activity, 3);
        // Each row keeps its running value and gap when reordered: +6 stays at 9 and 1 h.
        assertEquals(Arrays.asList("+6 9 1 h 0 min 0 s", "+2 7 ", "-4 3 1 h 0 min 0 s"), rows(list));
        menu(activity, R.id.sortk);
        list = waitRows(activity, 3);
        assertEquals(Arrays.asList("-4 3 1 h 0 min 0 s", "+2 7 ", "+6 9 1 h 0 min 0 s"), rows(list));
        menu(activity, R.id.sortd);
        list = waitRows(activity, 3);
        assertEquals(Arrays.asList("+6 9 1 h 0 min 0 s", "-4 3 1 h 0 min 0 s", "+2 7 "), rows(list));
    }

    @Test
    public void statusPopupSetsTheTimestampFormatOfTheCounter() throws Exception {
        long id = counter(0L, false, 2);
        ActivityAlpha activity = openFromWidget(id, 0L);
        RecyclerView list = openEvents(activity, 1);
        EventListFragment events = fragment(activity, "events");
        // The sort button opens a popup menu; its entry wrong sets the counter's timestamp format
        // to 3, which is stored and used for the row times.
        events.getView().findViewById(R.id.sort).performClick();
        idle();
        clickPopup(R.id.wrong);
        list = waitRows(activity, 1);
        assertEquals(3, activity.getStore().findItem(id).getTimestampFormat());
        assertEquals(FormatUtils.formatTime(T0, (byte) 3, false), text(list.getChildAt(0), R.id.itemName));
    }

    @Test
    public void editingAnEventChangesTheEventAndTheCounter() throws Exception {
        long id = counter(0L, false, 2, 3);
        ActivityAlpha activity = openFromWidget(id, 0L);
        RecyclerView list = openEvents(activity, 2);
        // Rows are newest first, so child 1 is the older event, the +2 one.
        list.getChildAt(1).findViewById(R.id.button2).performClick();
        idle();
        // the free version passes the reward gate once the reward ad is earned
        activity.onAdResult("reward_alter", (byte) 1);
        idle();
        DialogFragment edit = fragment(activity, "alter_event");
        NumberPicker picker = edit.getDialog().findViewById(R.id.layoutDlgEditEventValuePicker);
        // Raising the picker by 5 turns the +2 into +7.
        picker.setValue(picker.getValue() + 5);
        ((AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = waitRows(activity, 2);

        ClickItem stored = activity.getStore().getItem(id);
        // Events come in time order, so index 0 is the edited one; the value is 5 + 7 + 3 = 15,
        // and the row values become 12 and then 15.
        assertEquals(7, ((ClickRecord) stored.getEvents().get(0)).getStep());
        assertEquals(15, stored.getValue());
        assertEquals(Arrays.asList("+3 15 1 h 0 min 0 s", "+7 12 "), rows(list));
    }

    @Test
    public void deletingAnEventAfterConfirmationUpdatesValueAndLastTime() throws Exception {
        long id = counter(0L, false, 2, 3);
        ActivityAlpha activity = openFromWidget(id, 0L);
        RecyclerView list = openEvents(activity, 2);
        // Child 0 is the newest event, the +3 one.
        list.getChildAt(0).findViewById(R.id.button).performClick();
        idle();
        EventListFragment events = fragment(activity, "events");
        // The confirmation is taken as the first child fragment of the events list.
        DialogFragment confirm = (DialogFragment) events.getChildFragmentManager().getFragments().get(0);
        // The negative button is hidden, leaving confirm as the one button shown.
        assertEquals(View.GONE, ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        list = waitRows(activity, 1);

        ClickItem stored = activity.getStore().findItem(id);
        // Removing the +3 leaves 5 + 2 = 7 and moves the last time back to T0.
        assertEquals(7, stored.getValue());
        assertEquals(T0, stored.getLastClick());
        assertEquals(Arrays.asList("+2 7 "), rows(list));
    }

    @Test
    public void statisticsRules() {
        Context context = RuntimeEnvironment.getApplication();
        ClickItem item = new ClickItem(1, "Laps", 10, 1, 5, (byte) 0, 4, T0 + 4 * HOUR, -1, (byte) 0, false, 0, (byte) 0, false, 0, false);
        item.setEvents(new ArrayList<>(Arrays.asList(new ClickRecord(1, T0, -7, null), new ClickRecord(2, T0 + HOUR, 3, null), new ClickRecord(3, T0 + 4 * HOUR, -2, null))));
        // The end time T0 + 6 h is passed in, so the result does not depend on the clock.
        Bundle args = DetailFragment.createStatistics(context, item, "Folder", T0 + 6 * HOUR).getArguments();
        // values run 10 -> 3 -> 6 -> 4, the start counts as a value
        assertEquals("3", args.getString("min"));
        assertEquals("10", args.getString("max"));
        assertEquals("-7", args.getString("minclick"));
        assertEquals("3", args.getString("maxclick"));
        // Average step (-7 + 3 - 2) / 3 = -2, shown with two decimals.
        assertEquals("-2.00", args.getString("avgclick"));
        // Gaps of 1 h and 3 h average to 2 h.
        assertEquals("2 h 0 min 0 s*", args.getString("inter"));
        // -6 over the 6 hours since the first event
        assertEquals(context.getString(R.string.detail_increment, -1d, -24d), args.getString("incre"));
        // time holds the first event's time.
        assertEquals(T0, args.getLong("time"));

        item.setEvents(new ArrayList<>(Arrays.asList(new ClickRecord(1, T0, 4, null))));
        args = DetailFragment.createStatistics(context, item, "Folder", T0 + 2 * HOUR).getArguments();
        // A single event has no gap, shown as a dash; +4 over 2 h gives 2 per hour and 48 per day.
        assertEquals("-", args.getString("inter"));
        assertEquals(context.getString(R.string.detail_increment, 2d, 48d), args.getString("incre"));
    }

    @Test
    public void runningValuesAndDurationsInTimeAndIntervalSorts() {
        long id = counter(0L, false, 2, -4, 6);
        TrackerDatabase store = new TrackerDatabase(RuntimeEnvironment.getApplication());
        ClickItem item = store.getItem(id);
        // Each entry reads step@value/gap in hours: values 7, 3 and 9, gaps -1 (the first event),
        // 1 and 1; codes 8 and 12 both keep time order.
        assertEquals("[2@7/-1, -4@3/1, 6@9/1]", describe(store.getEventsSorted(item, (byte) 8)));
        assertEquals("[2@7/-1, -4@3/1, 6@9/1]", describe(store.getEventsSorted(item, (byte) 12)));
        // Code 13 puts the two one-hour gaps first and the event without a gap last.
        assertEquals("[-4@3/1, 6@9/1, 2@7/-1]", describe(store.getEventsSorted(item, (byte) 13)));
        store.close();
    }

    private static String describe(List<ClickRecord> events) {
        List<String> out = new ArrayList<>();
        for (ClickRecord event : events) {
            // A negative duration, the first event's missing gap, prints as -1; the others print
            // as whole hours.
            out.add(event.getStep() + "@" + event.getValue() + "/" + (event.getDuration() < 0 ? -1 : event.getDuration() / HOUR));
        }
        return out.toString();
    }
}
