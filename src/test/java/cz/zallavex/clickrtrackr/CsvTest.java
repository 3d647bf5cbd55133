/*
 * Drives the real screens: a menu or button starts the system document picker for a result,
 * answerPicker answers it with a temporary file, and the test then reads that file or the
 * database. setUp writes the counter Tea (start 10, steps 1 and 5) with two events, so its value
 * begins at 10 + 2 + 3 = 15. The last two tests call CsvTransfer directly on strings.
 */
package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CSV export and import from the app's screens, the document picker answered with a file the test
 * makes, then the parser's rules. The tests begin behind the reward gate (premium state set), all
 * but the one that checks the gate. The start page shows the favourites folder (id 0).
 */
@RunWith(RobolectricTestRunner.class)
public class CsvTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private TrackerDatabase store;
    private ActivityController<ActivityAlpha> controller;
    private ActivityAlpha activity;
    /**
     * Row id of Tea from insertItem, used to read the counter and its events back after an import.
     */
    private long tea;

    @Before
    public void setUp() {
        store = new TrackerDatabase(RuntimeEnvironment.getApplication());
        tea = store.insertItem(new ClickItem("Tea", 10, 1, 5, (byte) 0, false, 0L, false));
        // The two events give one export line without a note and one with a note; the comma in
        // that note shows how a note's comma is written out.
        store.insertEvents(tea, Arrays.asList(new ClickRecord(-1, 1000L, 2, null), new ClickRecord(-1, 2000L, 3, "green, hot")));
    }

    /** A live activity would be recreated by a later test's theme change. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.close();
        }
        store.close();
    }

    /**
     * Runs every task posted to the main looper; needed after each click, since menus, dialogs and
     * fragment changes land there.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() creates, starts and resumes the activity; the paid state is applied afterwards on
     * the live settings, so the reward gate is already passed before any menu opens.
     */
    private void start(boolean paid) {
        controller = Robolectric.buildActivity(ActivityAlpha.class).setup();
        activity = controller.get();
        idle();
        if (paid) {
            activity.getSettings().adHelper.dateSeparatorState = 1;
        }
    }

    private <T extends Fragment> T fragment(String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Long-presses the counter's row on the main screen and picks the entry of its menu. */
    private void rowMenu(String title, int itemId) {
        // The row is looked up in the page the pager shows now, which at start is the favourites
        // folder.
        ViewPager2 pager = fragment("main").getView().findViewById(R.id.view_pager);
        Fragment page = ((GroupPagerAdapter) pager.getAdapter()).findFragment(pager.getCurrentItem());
        RecyclerView list = page.getView().findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows laid out at this moment are searched, matched by their exact title text.
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                list.getChildAt(i).performLongClick();
                idle();
                pickPopup(itemId);
                return;
            }
        }
        fail("no row " + title);
    }

    private static void pickPopup(int itemId) {
        // The row menu is the latest popup window; its content holds a ListView whose items are
        // the menu's MenuItems.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView listView = find(popup.getContentView(), ListView.class);
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                // The entry is clicked by position and adapter id; no row view is passed.
                listView.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no menu entry " + itemId);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the picker the app started with the file, and checks what it asked for. */
    private void answerPicker(String action, int code, File file) {
        // getNext consumes the recorded start, so each picker is answered once, and a later call
        // returns null.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(code, started.requestCode);
        // A file Uri lets the content resolver open the temporary file directly, with no provider.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private File file(String text) throws IOException {
        File file = temp.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void openEvents() {
        // The detail opens from the row menu; the events list is an entry of the activity's
        // options menu.
        rowMenu("Tea", R.id.mn_i_open);
        shadowOf(activity).clickMenuItem(R.id.detailEvents);
        idle();
    }

    // 1. One counter's events

    @Test
    public void rowMenuExportsTheCounterToTheDocumentNamedAfterIt() throws Exception {
        start(true);
        rowMenu("Tea", R.id.mn_i_share);
        // peek leaves the start recorded, so answerPicker can still take it after these checks.
        Intent save = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        assertEquals("Tea.csv", save.getStringExtra(Intent.EXTRA_TITLE));
        File out = temp.newFile();
        // Each entry point starts its picker with its own request code, which answerPicker
        // asserts: 10 here, 0 from the events list, 2 for a folder, 11 and 1 for the imports.
        answerPicker(Intent.ACTION_CREATE_DOCUMENT, 10, out);
        // A null note writes no third field, a comma inside a note becomes a space ("green, hot"
        // gives "green  hot"), and every line ends with a bare newline.
        assertEquals("1000,2\n2000,3,green  hot\n", read(out));
        // the last toast is the count, not a failed write when the stream closes
        assertEquals(activity.getString(R.string.csv_exported, 2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsListExportsItsCounter() throws Exception {
        start(true);
        openEvents();
        fragment("events").getView().findViewById(R.id.export).performClick();
        idle();
        File out = temp.newFile();
        // The events list writes the same lines as the row menu, so both exports share one format.
        answerPicker(Intent.ACTION_CREATE_DOCUMENT, 0, out);
        assertEquals("1000,2\n2000,3,green  hot\n", read(out));
    }

    // 2. A folder's events

    @Test
    public void foldersScreenExportsTheFolderWithEachCountersName() throws Exception {
        // A name holding a comma and quotes tests the quoting of the name column; its only event
        // has step -1 and no note.
        long other = store.insertItem(new ClickItem("Tea, \"iced\"", 0, 1, 5, (byte) 0, false, 0L, false));
        store.insertEvents(other, Arrays.asList(new ClickRecord(-1, 3000L, -1, null)));
        start(true);
        fragment("main").getView().findViewById(R.id.folders_button).performClick();
        idle();
        FolderListFragment folders = fragment("folders");
        RecyclerView list = folders.getView().findViewById(R.id.PCFolder2List);
        // The list is measured and laid out by hand so that its rows exist as children before
        // getChildAt is called.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 1 is the favourites folder (id 0), which holds the counters.
        list.getChildAt(1).findViewById(R.id.PCFolderMenu).performClick();
        idle();
        pickPopup(R.id.PCMenuExport);
        // The exportAll hint sits on the folder screen's child fragment manager; its positive
        // button leads on to the picker.
        DialogFragment hint = (DialogFragment) folders.getChildFragmentManager().findFragmentByTag("exportAll");
        ((AlertDialog) hint.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File out = temp.newFile();
        answerPicker(Intent.ACTION_CREATE_DOCUMENT, 2, out);
        // Lines are checked with contains, so their order across counters is left open.
        List<String> lines = Arrays.asList(read(out).split("\n"));
        assertEquals(3, lines.size());
        // A folder export adds the counter's name as a fourth field; a missing note still leaves
        // its empty field.
        assertTrue(lines.contains("1000,2,,Tea"));
        assertTrue(lines.contains("2000,3,green  hot,Tea"));
        // The name is quoted because of its comma and each inner quote is doubled, unlike a note,
        // whose comma is replaced.
        assertTrue(lines.contains("3000,-1,,\"Tea, \"\"iced\"\"\""));
    }

    // 3. Import into a counter

    @Test
    public void rowMenuImportsEventsAndRebuildsValueAndLastTime() throws Exception {
        start(true);
        rowMenu("Tea", R.id.mn_i_duplicate);
        // The blank line is skipped, and a line of two fields imports an event with no note.
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, 11, file("5000,4,late\n\n4000,-1\n"));
        ClickItem stored = store.getItem(tea);
        // The value is rebuilt from the start value and all events, and the last time is the
        // newest event (5000), not the last line of the file (4000).
        assertEquals(10 + 2 + 3 + 4 - 1, stored.getValue());
        assertEquals(5000L, stored.getLastClick());
        assertEquals(4, store.getEvents(tea).size());
        // The toast counts only the imported lines: 2, not the 4 events now stored.
        assertEquals(activity.getString(R.string.csv_imported, 2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsListImportsAndReloads() throws Exception {
        start(true);
        openEvents();
        shadowOf(activity).clickMenuItem(R.id.importc);
        idle();
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, 1, file("3000,1,imported\n"));
        RecyclerView list = fragment("events").getView().findViewById(R.id.itemsView);
        // The reload runs off the main thread, so this polls up to 100 times at 10 ms until the
        // third row shows.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 3; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(16, store.getItem(tea).getValue());
    }

    @Test
    public void malformedLineIsReportedAndNothingIsImported() throws Exception {
        start(true);
        rowMenu("Tea", R.id.mn_i_duplicate);
        // A bad second line rejects the whole file: the valid first and third lines are not stored
        // either.
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, 11, file("5000,4\n6000,x\n7000,1\n"));
        // The message holds the one-based line number and the raw text of the line.
        assertEquals(activity.getString(R.string.csv_bad_line, 2, "6000,x"), ShadowToast.getTextOfLatestToast());
        assertEquals(2, store.getEvents(tea).size());
        assertEquals(15, store.getItem(tea).getValue());
    }

    // 4. The reward gate

    @Test
    public void unpaidExportAndImportShowTheRewardDialogAndNoPicker() {
        start(false);
        // Both menu entries are tried in turn; each leaves its reward dialog on the main
        // fragment's child manager and starts no picker.
        rowMenu("Tea", R.id.mn_i_share);
        rowMenu("Tea", R.id.mn_i_duplicate);
        Fragment main = fragment("main");
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("reward_export"));
        assertNotNull(main.getChildFragmentManager().findFragmentByTag("reward_import"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    // Rules of the format

    private static List<ClickRecord> parse(String text) throws IOException {
        // The parser takes any BufferedReader, so the format rules are checked without an
        // activity.
        return CsvTransfer.parse(new BufferedReader(new StringReader(text)));
    }

    @Test
    public void exportedLinesParseBackToTheSameEvents() throws Exception {
        List<ClickRecord> events = Arrays.asList(new ClickRecord(-1, 1700000000123L, 5, null),
                new ClickRecord(-1, 1700000000456L, -3, "a \"quoted\" note"), new ClickRecord(-1, 0L, 0, ""));
        StringBuilder text = new StringBuilder();
        for (ClickRecord event : events) {
            // Each formatted line comes without a line break; the events cover a long millisecond
            // time, a negative step, quotes in the note and an empty note.
            text.append(CsvTransfer.format(event, false)).append("\r\n");
        }
        List<ClickRecord> back = parse(text.toString());
        assertEquals(events.size(), back.size());
        for (int i = 0; i < events.size(); i++) {
            // A null note, an empty note and the quoted note must each come back exactly as they
            // went in.
            assertEquals(events.get(i).getTimeMillis(), back.get(i).getTimeMillis());
            assertEquals(events.get(i).getStep(), back.get(i).getStep());
            assertEquals(events.get(i).getNote(), back.get(i).getNote());
        }
        // Spaces around numeric fields are trimmed, but a note keeps its spaces.
        assertEquals(3, parse(" 12 , 3 , spaced ").get(0).getStep());
        assertEquals(" spaced ", parse("12,3, spaced ").get(0).getNote());
    }

    @Test
    public void badLinesStopTheParseWithTheirNumber() {
        // One field, four fields, text as the time, a decimal step, a step past int range and an
        // empty time are each rejected.
        String[] bad = {"12", "12,3,note,Tea", "twelve,3", "12,3.5", "12,99999999999", ",3"};
        for (String line : bad) {
            try {
                parse("1,1\n\n" + line + "\n");
                fail(line);
            } catch (IOException e) {
                // The blank second line still counts, so the bad line reports 3; the exception is
                // a CsvException carrying that number in its line field.
                assertEquals(3, ((CsvTransfer.CsvException) e).line);
            }
        }
    }
}
