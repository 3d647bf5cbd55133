/*
 * Creates and migrates the SQLite database of items, their events and the folder rows items belong
 * to. A fresh install runs onCreate, which builds the three tables in their current shape and
 * seeds one example item and two folder rows. A database at an older version runs onUpgrade, which
 * adds the missing columns one version at a time. Both paths must end with the same columns, so a
 * new column belongs in the CREATE statements and in a new upgrade case.
 */
package cz.zallavex.clickrtrackr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;

    DatabaseHelper(Context context) {
        // Version 8 is the schema onCreate builds. Raising it makes SQLiteOpenHelper call
        // onUpgrade with the stored version, which the switch must handle.
        super(context, "db_clickrtrackr", null, 8);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tb_item (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT," +
                "init_val INTEGER," +
                "step_prim INTEGER," +
                "step_sec INTEGER," +
                "color INTEGER," +
                "val INTEGER," +
                "time INTEGER," +
                "widget INTEGER," +
                "scale INTEGER," +
                "fav INTEGER," +
                "folder_id INTEGER," +
                "ts_fmt INTEGER," +
                "auto_note INTEGER," +
                "pos_in_fld INTEGER," +
                "step_hint INTEGER" +
                ");");
        db.execSQL("CREATE TABLE tb_event (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "item_id INTEGER," +
                "time INTEGER," +
                "step INTEGER," +
                "note TEXT" +
                ");");
        db.execSQL("CREATE TABLE tb_group (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "folder TEXT," +
                "position INTEGER," +
                "sort INTEGER," +
                "compact INTEGER," +
                "ratio INTEGER," +
                "filter INTEGER" +
                ");");
        // Values map by position: init_val 0, step_prim 1, step_sec 5, color 0, val 0, time -1,
        // widget -1, scale 0, folder_id 0, fav 0. The example item therefore starts at zero and
        // sits in folder row 0. Columns not listed, such as ts_fmt and pos_in_fld, are left NULL
        // because their CREATE definitions have no defaults.
        db.execSQL("INSERT INTO tb_item (" +
                "title, " +
                "init_val, " +
                "step_prim, " +
                "step_sec, " +
                "color, " +
                "val, " +
                "time, " +
                "widget, " +
                "scale, " +
                "folder_id, " +
                "fav" +
                ") VALUES (?, 0, 1, 5, 0, 0, -1, -1, 0, 0, 0);",
                new Object[]{this.context.getString(R.string.exampleItem)});
        // The explicit _id values 0 and 1 are written into an AUTOINCREMENT column, so the example
        // item's folder_id 0 points at this row. A position of 1 here and 0 in the next row sets
        // their order.
        db.execSQL("INSERT INTO tb_group (" +
                "_id, " +
                "folder, " +
                "position, " +
                "sort, " +
                "compact, " +
                "ratio, " +
                "filter" +
                ") VALUES (0, ?, 1, -2, 0, 0, 0);",
                new Object[]{this.context.getString(R.string.exampleFolder)});
        db.execSQL("INSERT INTO tb_group (" +
                "_id, " +
                "folder, " +
                "position, " +
                "sort, " +
                "compact, " +
                "ratio, " +
                "filter" +
                ") VALUES (1, ?, 0, -2, 0, 0, 0);",
                new Object[]{this.context.getString(R.string.ungrouped)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case falls through so that all later migrations are applied as well
        switch (oldVersion) {
            // Starting at the stored version's case runs every later case too. For example,
            // oldVersion 5 applies cases 5, 6 and 7, while oldVersion 1 applies all seven.
            case 1: {
                db.execSQL("ALTER TABLE tb_item" +
                        " ADD COLUMN widget INTEGER DEFAULT -1;");
                db.execSQL("ALTER TABLE tb_event" +
                        " ADD COLUMN note TEXT;");
            }
            case 2: {
                db.execSQL("ALTER TABLE tb_item" +
                        " ADD COLUMN scale INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE tb_item" +
                        " ADD COLUMN fav INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE tb_item" +
                        " ADD COLUMN folder_id INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE tb_item" +
                        " ADD COLUMN ts_fmt INTEGER DEFAULT 0;");
                // tb_group starts with only three columns here. Cases 4, 6 and 7 later add sort,
                // compact, ratio and filter, so upgraded and fresh databases match.
                db.execSQL("CREATE TABLE tb_group (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "folder TEXT," +
                        "position INTEGER" +
                        ");");
                // These are the same two seed rows as in onCreate, with only the columns that
                // exist at this step. The later ALTER statements fill the remaining columns with
                // their defaults.
                db.execSQL("INSERT INTO tb_group (" +
                        "_id, " +
                        "folder, " +
                        "position" +
                        ") VALUES (0, ?, 1);",
                        new Object[]{this.context.getString(R.string.exampleFolder)});
                db.execSQL("INSERT INTO tb_group (" +
                        "_id, " +
                        "folder, " +
                        "position" +
                        ") VALUES (1, ?, 0);",
                        new Object[]{this.context.getString(R.string.ungrouped)});
            }
            case 3: {
                db.execSQL("ALTER TABLE tb_item" +
                        " ADD COLUMN auto_note INTEGER DEFAULT 0;");
            }
            case 4: {
                db.execSQL("ALTER TABLE tb_item" +
                        " ADD COLUMN pos_in_fld INTEGER DEFAULT 0;");
                // The DEFAULT is built from the stored "sort" setting, or 2 when it is unset.
                // Existing folders, and later inserts that give no sort value, take that value;
                // for example, a stored 1 gives DEFAULT 1.
                db.execSQL("ALTER TABLE tb_group" +
                        " ADD COLUMN sort INTEGER DEFAULT " +
                        this.context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                                .getInt("sort", 2) + ";");
                db.execSQL("ALTER TABLE tb_group" +
                        " ADD COLUMN compact INTEGER DEFAULT 0;");
            }
            case 5: {
                // The "upd" setting is written as part of this step. apply() saves it
                // asynchronously, outside the database transaction SQLiteOpenHelper wraps around
                // onUpgrade.
                this.context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                        .edit().putInt("upd", 1024000).apply();
                db.execSQL("ALTER TABLE tb_item" +
                        " ADD COLUMN step_hint INTEGER DEFAULT 0;");
            }
            case 6: {
                db.execSQL("ALTER TABLE tb_group" +
                        " ADD COLUMN ratio INTEGER DEFAULT 0;");
            }
            case 7: {
                db.execSQL("ALTER TABLE tb_group" +
                        " ADD COLUMN filter INTEGER DEFAULT 0;");
            }
        }
    }
}
