package cz.zallavex.clickrtrackr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The database: a fresh install, upgrades of older files, the value rebuild of an import and the
 * manual order.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Columns of a fresh install, table by table. */
    private static final String[][] FRESH = {
            { "tb_item", "_id", "title", "init_val", "step_prim", "step_sec", "color", "val", "time", "widget", "scale", "fav", "folder_id", "ts_fmt", "auto_note", "pos_in_fld", "step_hint" },
            { "tb_event", "_id", "item_id", "time", "step", "note" },
            { "tb_group", "_id", "folder", "position", "sort", "compact", "ratio", "filter" } };

    /** Columns by the schema version that brought them, as onUpgrade adds them. */
    private static final String[][] ITEM_BY_VERSION = {
            { "title TEXT", "init_val INTEGER", "step_prim INTEGER", "step_sec INTEGER", "color INTEGER", "val INTEGER", "time INTEGER" },
            { "widget INTEGER" }, { "scale INTEGER", "fav INTEGER", "folder_id INTEGER", "ts_fmt INTEGER" }, { "auto_note INTEGER" },
            { "pos_in_fld INTEGER" }, { "step_hint INTEGER" }, {} };
    /**
     * Entry v holds the columns that schema version v + 1 brought, so tb_event is complete from
     * version 2 on.
     */
    private static final String[][] EVENT_BY_VERSION = { { "item_id INTEGER", "time INTEGER", "step INTEGER" }, { "note TEXT" }, {}, {}, {}, {}, {} };
    /**
     * tb_group gets folder and position at version 3, sort and compact at 5 and ratio at 7; filter
     * appears only in FRESH, so the upgrade to 8 must add it.
     */
    private static final String[][] GROUP_BY_VERSION = { {}, {}, { "folder TEXT", "position INTEGER" }, {}, { "sort INTEGER", "compact INTEGER" }, {}, { "ratio INTEGER" } };

    @Test
    public void freshInstallHoldsTheSchemaTheExampleFolderAndCounter() {
        TrackerDatabase db = new TrackerDatabase(context);
        List<Group> groups = db.getGroups(false);
        assertSchema();
        // A fresh install has two folders, listed with id 1 before id 0; id 0 is the example
        // folder.
        assertEquals(2, groups.size());
        assertEquals(1, groups.get(0).getId());
        assertEquals(0, groups.get(1).getId());
        assertEquals(context.getString(R.string.exampleFolder), groups.get(1).getName());
        List<ClickItem> items = db.getItems((byte) -2, (byte) 0, 0);
        assertEquals(1, items.size());
        ClickItem example = items.get(0);
        assertEquals(context.getString(R.string.exampleItem), example.getName());
        assertEquals(0, example.getValue());
        assertEquals(1, example.getPrimaryStep());
        assertEquals(5, example.getSecondaryStep());
        assertTrue(!example.hasWidget());
        db.close();
    }

    @Test
    public void everyOlderVersionUpgradesToTheSameSchemaKeepingCountersAndEvents() {
        for (int version = 1; version <= 7; version++) {
            // Each version starts from an empty file, since TrackerDatabase upgrades the file in
            // place.
            context.deleteDatabase("db_clickrtrackr");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("db_clickrtrackr"), null);
            // columns joins the entries before this version: at 3, tb_item gets the seven base
            // columns, widget, then scale, fav, folder_id and ts_fmt.
            old.execSQL("CREATE TABLE tb_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns(ITEM_BY_VERSION, version) + ")");
            old.execSQL("CREATE TABLE tb_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns(EVENT_BY_VERSION, version) + ")");
            if (version >= 3) {
                old.execSQL("CREATE TABLE tb_group (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns(GROUP_BY_VERSION, version) + ")");
                // Two folders with ids 0 and 1; versions 1 and 2 have no folder table, yet their
                // upgrades must also end with two folders.
                old.execSQL("INSERT INTO tb_group (_id, folder, position) VALUES (0, 'a', 1), (1, 'b', 0)");
            }
            // The stored value 12 equals the start 10 plus the two +1 events, so keeping it or
            // rebuilding it gives the same number.
            old.execSQL("INSERT INTO tb_item (title, init_val, step_prim, step_sec, color, val, time) VALUES ('old', 10, 1, 5, 3, 12, 200)");
            old.execSQL("INSERT INTO tb_event (item_id, time, step) VALUES (1, 100, 1), (1, 200, 1)");
            if (version >= 3)
                old.execSQL("UPDATE tb_item SET folder_id = 0, fav = 0, scale = 0, ts_fmt = 0");
            // widget -1 counts as no widget; a version 1 file has no widget column and must also
            // come out without one.
            if (version >= 2)
                old.execSQL("UPDATE tb_item SET widget = -1");
            // The file claims this version, so opening it through TrackerDatabase runs its upgrade
            // to 8.
            old.setVersion(version);
            old.close();

            TrackerDatabase db = new TrackerDatabase(context);
            List<ClickItem> items = db.getItems((byte) -2, (byte) 0, 0);
            assertSchema();
            assertEquals("version " + version, 1, items.size());
            assertEquals(12, items.get(0).getValue());
            assertEquals(200, items.get(0).getLastClick());
            assertTrue(!items.get(0).hasWidget());
            assertEquals(2, db.getEvents(items.get(0).getId()).size());
            assertEquals(2, db.getGroups(false).size());
            db.close();
        }
    }

    @Test
    public void insertEventsRebuildsValueAndTimeFromAllEvents() {
        TrackerDatabase db = new TrackerDatabase(context);
        // Start value 10, in folder 1.
        long id = db.insertItem(new ClickItem("c", 10, 1, 5, (byte) 0, false, 1, false));
        // The events are passed out of time order: the value is 10 + 1 + 2 - 1 = 12, and the last
        // time is the largest, 500, not the one inserted last, 400.
        db.insertEvents(id, Arrays.asList(new ClickRecord(-1, 300, 1, null), new ClickRecord(-1, 500, 2, "n"), new ClickRecord(-1, 400, -1, null)));
        ClickItem item = db.getItem(id);
        assertEquals(12, item.getValue());
        assertEquals(500, item.getLastClick());
        // Events come back in time order (300, 400, 500), so index 2 is the one with the note.
        assertEquals("n", ((ClickRecord) item.getEvents().get(2)).getNote());
        // a later import adds to the events already there
        db.insertEvents(id, Arrays.asList(new ClickRecord(-1, 100, 5, null)));
        // An older event still adds its step (12 + 5 = 17) but leaves the last time at 500.
        assertEquals(17, db.getItem(id).getValue());
        assertEquals(500, db.getItem(id).getLastClick());
        db.close();
    }

    @Test
    public void stepsAreStoredAndCountedWithinTheInterval() throws InterruptedException {
        TrackerDatabase db = new TrackerDatabase(context);
        long id = db.insertItem(new ClickItem("c", 10, 1, 5, (byte) 0, false, 1, false));
        // addEvent applies the step at once and returns the stored record: 10 + 5 - 2 = 13.
        db.addEvent(id, 5);
        ClickRecord last = db.addEvent(id, -2);
        assertEquals(13, db.findItem(id).getValue());
        assertEquals(last.getTimeMillis(), db.findItem(id).getLastClick());
        // the interval's window ends before the current millisecond
        Thread.sleep(2);
        // 3 is the sum of the steps in the window, 5 - 2, and the count from the list query
        // agrees.
        assertEquals(3, db.getStepsInRange(id, (byte) 2));
        assertEquals(3, ((ClickItem) db.getItems((byte) 2, (byte) 1, 1).get(0)).getCount());
        // deleting the last event takes its step off and moves the time back; none left gives -1
        assertEquals(-2, db.deleteEvent(last, id, false));
        assertEquals(15, db.findItem(id).getValue());
        db.deleteEvent((ClickRecord) db.getEvents(id).get(0), id, true);
        assertEquals(-1, db.findItem(id).getLastClick());
        // With no events left, the value is back at the start value 10.
        assertEquals(10, db.findItem(id).getValue());
        db.close();
    }

    @Test
    public void reorderStoresTheManualOrderInFoldersAndFavourites() {
        TrackerDatabase db = new TrackerDatabase(context);
        List<Long> ids = new ArrayList<>();
        for (String title : new String[] { "a", "b", "c" })
            ids.add(db.insertItem(new ClickItem(title, 0, 1, 5, (byte) 0, false, 1, false)));
        // a new counter comes first under the manual order
        assertEquals(Arrays.asList("c", "b", "a"), titles(db.getItems((byte) -2, (byte) 0, 1)));
        List<ClickItem> items = db.getItems((byte) -2, (byte) 0, 1);
        // The list passed is the wanted order: items 2, 0 and 1 of c, b, a give a, c, b.
        db.reorderItems(1, Arrays.asList(items.get(2), items.get(0), items.get(1)));
        assertEquals(Arrays.asList("a", "c", "b"), titles(db.getItems((byte) -2, (byte) 0, 1)));

        // the favourites folder lists its own counters and favourites from other folders; each
        // keeps its membership through a reorder
        db.setFavorite(ids.get(1), true);
        String example = context.getString(R.string.exampleItem);
        // b, a favourite from folder 1, is listed before the example counter that lives in folder
        // 0.
        assertEquals(Arrays.asList("b", example), titles(db.getItems((byte) -2, (byte) 0, 0)));
        List<ClickItem> top = db.getItems((byte) -2, (byte) 0, 0);
        // Swapping the favourites order must leave folder 1's order and each counter's favourite
        // flag untouched.
        db.reorderItems(0, Arrays.asList(top.get(1), top.get(0)));
        top = db.getItems((byte) -2, (byte) 0, 0);
        assertEquals(Arrays.asList(example, "b"), titles(top));
        assertTrue(top.get(1).isFavorite() && !top.get(0).isFavorite());
        assertEquals(Arrays.asList("a", "c", "b"), titles(db.getItems((byte) -2, (byte) 0, 1)));
        db.close();
    }

    private static List<String> titles(List<ClickItem> items) {
        List<String> titles = new ArrayList<>();
        for (ClickItem item : items)
            titles.add(item.getName());
        return titles;
    }

    /**
     * Concatenates entries 0 to version - 1, so version 1 gives only the base columns.
     */
    private static String columns(String[][] byVersion, int version) {
        List<String> columns = new ArrayList<>();
        for (int v = 0; v < version; v++)
            columns.addAll(Arrays.asList(byVersion[v]));
        return String.join(", ", columns);
    }

    private void assertSchema() {
        // Opened read-only beside the app's own connection, so the check cannot change the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("db_clickrtrackr").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // 8 is the version every fresh or upgraded file must reach.
        assertEquals(8, db.getVersion());
        for (String[] table : FRESH) {
            List<String> names = new ArrayList<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table[0] + ")", null);
            while (cursor.moveToNext())
                names.add(cursor.getString(1));
            cursor.close();
            assertEquals(Arrays.asList(table).subList(1, table.length), names);
        }
        db.close();
    }
}
