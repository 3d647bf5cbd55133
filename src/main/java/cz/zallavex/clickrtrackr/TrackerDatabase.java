/*
 * Stores counters (items), their timestamped click events and the folders (groups) that hold them
 * in SQLite, and rebuilds ClickItem, ClickRecord and Group objects from cursor rows. Each item row
 * keeps a running value in val and the latest event time in time; every method that adds, edits or
 * removes events also adjusts or recomputes those two columns. Item order is kept in two ways:
 * inside a folder by pos_in_fld, and in the top-level view (group 0) by fav. There, negative fav
 * marks an item filed in group 0, positive fav marks a favourite from any folder, and ABS(fav)
 * gives one shared sequence. Readers take columns by index, so the column arrays and the
 * constructor arguments must stay in the same order.
 */
package cz.zallavex.clickrtrackr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackerDatabase
{
	/**
	 * Every method fetches the writable database from this helper on each call; close() releases
	 * it.
	 */
	private final DatabaseHelper helper;

	/**
	 * Order must match the indices read in readItem, for example index 10 is fav and 11 is
	 * folder_id.
	 */
	private final String[] ITEM_COLUMNS = { "_id", "title", "init_val", "step_prim", "step_sec", "color", "val", "time", "widget", "scale", "fav", "folder_id", "ts_fmt", "auto_note", "pos_in_fld", "step_hint" };
	/**
	 * Indices used by readers: 0 id, 2 time, 3 step, 4 note.
	 */
	private final String[] EVENT_COLUMNS = { "_id", "item_id", "time", "step", "note" };
	/**
	 * Order must match the Group constructor arguments in getGroups and getGroupMap.
	 */
	private final String[] GROUP_COLUMNS = { "_id", "position", "folder", "sort", "compact", "ratio", "filter" };

	TrackerDatabase(Context context)
	{
		helper = new DatabaseHelper(context);
	}

	/**
	 * Puts the slot one past the highest position already used in the target group. For group 0 it
	 * measures ABS(fav) over rows with folder_id 0 and stores the result negated; for example,
	 * root favs of -1 and -3 give -4. For other folders it writes pos_in_fld. On an empty group
	 * MAX yields NULL, which the cursor reads as 0, so the first slot is 1 (or -1).
	 */
	private void setNextPosition(SQLiteDatabase db, ContentValues values, long groupID)
	{
		Cursor query = db.rawQuery("SELECT MAX(" + (groupID == 0L ? "ABS(fav)" : "pos_in_fld") + ") FROM tb_item WHERE folder_id = " + groupID, null);
		query.moveToFirst();
		int i = query.getInt(0) + 1;
		query.close();
		if (groupID == 0L)
			values.put("fav", i * -1);
		else
			values.put("pos_in_fld", i);
	}

	private ClickItem readItem(Cursor cursor)
	{
		// Boolean flags are derived here: fav above 0 means favourite, while auto_note and
		// step_hint count as true only when they equal exactly 1.
		ClickItem item = new ClickItem(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), (byte)cursor.getInt(5), cursor.getInt(6), cursor.getLong(7), cursor.getInt(8),
			(byte)cursor.getInt(9), cursor.getInt(10) > 0, cursor.getLong(11), (byte)cursor.getInt(12), cursor.getInt(13) == 1, cursor.getInt(14), cursor.getInt(15) == 1);
		return item;
	}

	private int updateGroup(long id, ContentValues values)
	{
		return helper.getWritableDatabase().update("tb_group", values, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Maps a sort code to an ORDER BY clause. Codes -3 and -2 sort descending because reorderItems
	 * and setNextPosition give the highest number to the top entry. Codes 6/8 and 7/9 share
	 * clauses, and any other code returns null, so the query runs with no ORDER BY.
	 */
	private String getOrderBy(byte sort)
	{
		switch (sort)
		{
			case -3:
				return "ABS(fav) DESC, _id DESC";
			case -2:
				return "pos_in_fld DESC, _id DESC";
			case 0:
				return "title COLLATE NOCASE ASC";
			case 1:
				return "title COLLATE NOCASE DESC";
			case 2:
				return "_id ASC";
			case 3:
				return "_id DESC";
			case 4:
				return "val ASC";
			case 5:
				return "val DESC";
			case 6:
			case 8:
				return "time ASC";
			case 7:
			case 9:
				return "time DESC";
			case 10:
				return "step ASC, time ASC";
			case 11:
				return "step DESC, time ASC";
			default:
				return null;
		}
	}

	/**
	 * Returns true when the item is bound to a widget, since -1 marks an unbound item (see
	 * clearWidget). The item row must exist, because the cursor is read without checking its
	 * count.
	 */
	boolean hasWidget(long itemID)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query("tb_item", new String[] { "widget" }, "_id = ?", new String[] { String.valueOf(itemID) }, null, null, null);
		cursor.moveToFirst();
		int widget = cursor.getInt(0);
		cursor.close();
		return widget != -1;
	}

	/**
	 * Inserts a new item and returns its row id, or -1 if the insert fails.
	 */
	long insertItem(ClickItem item)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("title", item.getName());
		values.put("init_val", item.getInitialValue());
		values.put("val", item.getValue());
		values.put("color", item.getColor());
		values.put("step_prim", item.getPrimaryStep());
		values.put("step_sec", item.getSecondaryStep());
		values.put("time", item.getLastClick());
		values.put("widget", item.getWidgetId());
		values.put("scale", item.getScale());
		values.put("fav", item.isFavorite());
		values.put("folder_id", item.getFolderId());
		values.put("auto_note", item.isAutoNote());
		values.put("ts_fmt", item.getTimestampFormat());
		values.put("pos_in_fld", item.getFolderPosition());
		values.put("step_hint", item.hasStepHint());
		// This overwrites the group's position column, replacing whatever the item carried. For
		// group 0 the fav boolean put above is replaced by a negative slot; for other folders fav
		// stays 0 or 1.
		setNextPosition(db, values, item.getFolderId());
		return db.insert("tb_item", null, values);
	}

	/**
	 * Logs one event stamped with the current time and returns it with its new row id. It also
	 * adds count to the item's val and moves its time to the same instant. For example, val 7 and
	 * count 3 leave val at 10.
	 */
	ClickRecord addEvent(long id, int count)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		long trackNow = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put("item_id", id);
		values.put("step", count);
		values.put("time", trackNow);
		ClickRecord ret = new ClickRecord(db.insert("tb_event", null, values), trackNow, count, null);
		db.execSQL("UPDATE tb_item SET val = val + " + count + ", time = " + trackNow + " WHERE _id = " + id);
		return ret;
	}

	/**
	 * Bulk-inserts events inside one transaction. If any statement throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls every insert back. After a
	 * successful run it returns 1.
	 */
	int insertEvents(long itemID, List<ClickRecord> items)
	{
		SQLiteDatabase database = helper.getWritableDatabase();
		SQLiteStatement st1 = database.compileStatement("INSERT INTO tb_event (item_id, time, step) VALUES(?, ?, ?)");
		SQLiteStatement st2 = database.compileStatement("INSERT INTO tb_event (item_id, time, step, note) VALUES(?, ?, ?, ?)");
		database.beginTransaction();
		try
		{
			for (ClickRecord record : items)
			{
				// A null note uses the three-column statement so the note column keeps its table
				// default.
				if (record.getNote() == null)
				{
					st1.clearBindings();
					st1.bindLong(1, itemID);
					st1.bindLong(2, record.getTimeMillis());
					st1.bindLong(3, record.getStep());
					st1.execute();
				}
				else
				{
					st2.clearBindings();
					st2.bindLong(1, itemID);
					st2.bindLong(2, record.getTimeMillis());
					st2.bindLong(3, record.getStep());
					st2.bindString(4, record.getNote());
					st2.execute();
				}
			}
			// Recomputes the item totals from every stored event, both old and newly inserted,
			// rather than adding to val. For example, init_val 5, existing steps summing to 2, and
			// imports of 3 and 4 give val 14.
			Cursor cursor = database.rawQuery("SELECT MAX(time) FROM tb_event WHERE item_id = " + itemID, null);
			cursor.moveToFirst();
			long lastTime = cursor.getLong(0);
			cursor.close();
			cursor = database.rawQuery("SELECT SUM(step) FROM tb_event WHERE item_id = " + itemID, null);
			cursor.moveToFirst();
			int steps = cursor.getInt(0);
			cursor.close();
			cursor = database.rawQuery("SELECT init_val FROM tb_item WHERE _id = " + itemID, null);
			cursor.moveToFirst();
			steps += cursor.getInt(0);
			cursor.close();
			ContentValues cv = new ContentValues();
			cv.put("time", lastTime);
			cv.put("val", steps);
			database.update("tb_item", cv, "_id = ?", new String[] { String.valueOf(itemID) });
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
			// The statements are closed only after the transaction ends, whichever way it ends.
			st1.close();
			st2.close();
		}
		return 1;
	}

	/**
	 * Leaves ratio and filter unset, so those columns take the table's defaults.
	 */
	long insertGroup(Group group)
	{
		ContentValues values = new ContentValues();
		values.put("position", group.getPosition());
		values.put("folder", group.getName());
		values.put("sort", group.getSort());
		values.put("compact", group.isCompact());
		return helper.getWritableDatabase().insert("tb_group", null, values);
	}

	/**
	 * Moves the item to groupID and gives it an ordering slot there. Returns the number of rows
	 * updated.
	 */
	int moveItemToFolder(ClickItem item, long groupID)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// A favourite moved into group 0 keeps its rank but its fav is negated. For example, fav 4
		// becomes -4, which makes it a root item and drops it from the fav > 0 favourite queries.
		if (item.isFavorite() && groupID == 0L)
		{
			Cursor cursor = db.rawQuery("SELECT fav FROM tb_item WHERE _id = " + item.getId(), null);
			cursor.moveToFirst();
			int fav = cursor.getInt(0) * -1;
			cursor.close();
			values.put("fav", fav);
		}
		else
		{
			// Leaving group 0 clears the negative root slot. setNextPosition then writes the slot
			// in the target; for group 0 that is a new negative fav.
			if (item.getFolderId() == 0L)
				values.put("fav", 0);
			setNextPosition(db, values, groupID);
		}
		values.put("folder_id", groupID);
		return db.update("tb_item", values, "_id = ?", new String[] { String.valueOf(item.getId()) });
	}

	/**
	 * Deletes every event of the item, then returns val to init_val and time to -1 in both the
	 * object and the row. -1 is the value meaning no clicks.
	 */
	ClickItem resetItem(ClickItem item)
	{
		String[] selectArgs = new String[] { String.valueOf(item.getId()) };
		helper.getWritableDatabase().delete("tb_event", "item_id = ?", selectArgs);
		item.setEvents(null);
		item.setValue(item.getInitialValue());
		item.setLastClick(-1L);
		ContentValues values = new ContentValues();
		values.put("val", item.getValue());
		values.put("time", -1);
		helper.getWritableDatabase().update("tb_item", values, "_id = ?", selectArgs);
		return item;
	}

	void setItemScale(long id, byte scale)
	{
		helper.getWritableDatabase().execSQL("UPDATE tb_item SET scale = " + scale + " WHERE _id = " + id);
	}

	/**
	 * A new favourite gets 1 plus the largest ABS(fav) across all items, so under "ABS(fav) DESC"
	 * it lists above every root item and existing favourite. For example, with a maximum of 6 it
	 * gets 7. Unsetting writes 0 whatever the item's folder.
	 */
	int setFavorite(long id, boolean favorite)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		int favID = 0;
		if (favorite)
		{
			Cursor cursor = db.rawQuery("SELECT MAX(ABS(fav)) FROM tb_item", null);
			cursor.moveToFirst();
			favID = cursor.getInt(0) + 1;
			cursor.close();
		}
		values.put("fav", favID);
		return db.update("tb_item", values, "_id = ?", new String[] { String.valueOf(id) });
	}

	void setTimestampFormat(long id, byte fmt)
	{
		helper.getWritableDatabase().execSQL("UPDATE tb_item SET ts_fmt = " + fmt + " WHERE _id = " + id);
	}

	void setItemValue(long id, int val)
	{
		helper.getWritableDatabase().execSQL("UPDATE tb_item SET val = " + val + " WHERE _id = " + id);
	}

	void setItemWidget(long id, int widget)
	{
		helper.getWritableDatabase().execSQL("UPDATE tb_item SET widget = " + widget + " WHERE _id = " + id);
	}

	/**
	 * The list is in display order, top first. Positions count down from the list size, so a DESC
	 * sort reproduces it; for example, three items get 3, 2 and 1.
	 */
	void reorderItems(long groupID, List<ClickItem> items)
	{
		ContentValues values = new ContentValues();
		int index = items.size();
		SQLiteDatabase db = helper.getWritableDatabase();
		if (groupID == 0L)
		{
			// In group 0, root items are stored negative and favourites from other folders
			// positive; ABS(fav) keeps them in one sequence. A single ContentValues is reused,
			// since each put replaces the same key.
			for (ClickItem item : items)
			{
				if (item.getFolderId() == 0L)
					values.put("fav", index * -1);
				else
					values.put("fav", index);
				db.update("tb_item", values, "_id = ?", new String[] { String.valueOf(item.getId()) });
				index--;
			}
		}
		else
		{
			for (ClickItem item : items)
			{
				values.put("pos_in_fld", index);
				db.update("tb_item", values, "_id = ?", new String[] { String.valueOf(item.getId()) });
				index--;
			}
		}
	}

	/**
	 * The setGroup methods below each change one tb_group column through updateGroup and return
	 * the number of rows changed.
	 */
	int setGroupCompact(long id, boolean compact)
	{
		ContentValues values = new ContentValues();
		values.put("compact", compact);
		return updateGroup(id, values);
	}

	int setGroupFilter(long id, byte filter)
	{
		ContentValues values = new ContentValues();
		values.put("filter", filter);
		return updateGroup(id, values);
	}

	int setGroupFolder(long id, String folder)
	{
		ContentValues values = new ContentValues();
		values.put("folder", folder);
		return updateGroup(id, values);
	}

	int setGroupPosition(long id, int position)
	{
		ContentValues values = new ContentValues();
		values.put("position", position);
		return updateGroup(id, values);
	}

	int setGroupRatio(long id, boolean ratio)
	{
		ContentValues values = new ContentValues();
		values.put("ratio", ratio);
		return updateGroup(id, values);
	}

	int setGroupSort(long id, byte sort)
	{
		ContentValues values = new ContentValues();
		values.put("sort", sort);
		return updateGroup(id, values);
	}

	/**
	 * Writes only the editable settings. val, time, widget, fav, folder and positions are left
	 * untouched.
	 */
	void updateItem(ClickItem item)
	{
		ContentValues values = new ContentValues();
		values.put("title", item.getName());
		values.put("init_val", item.getInitialValue());
		values.put("step_prim", item.getPrimaryStep());
		values.put("step_sec", item.getSecondaryStep());
		values.put("color", item.getColor());
		values.put("auto_note", item.isAutoNote());
		values.put("step_hint", item.hasStepHint());
		helper.getWritableDatabase().update("tb_item", values, "_id = ?", new String[] { String.valueOf(item.getId()) });
	}

	int updateEventNote(long eventID, String newText)
	{
		ContentValues values = new ContentValues();
		values.put("note", newText);
		return helper.getWritableDatabase().update("tb_event", values, "_id = ?", new String[] { String.valueOf(eventID) });
	}

	/**
	 * Saves the edited event, then copies val from the in-memory item. The caller must already
	 * have applied the step change to the item.
	 */
	long updateEvent(ClickItem item, ClickRecord event, boolean lastEvent)
	{
		ContentValues values = new ContentValues();
		values.put("step", event.getStep());
		values.put("time", event.getTimeMillis());
		values.put("note", event.getNote());
		helper.getWritableDatabase().update("tb_event", values, "_id = ?", new String[] { String.valueOf(event.getId()) });
		values.clear();
		values.put("val", item.getValue());
		long lastTime = -1;
		// The item's time is recomputed only when the caller says the edited event is the latest.
		// The return value is then the newest event time; otherwise it is -1.
		if (lastEvent)
		{
			Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT MAX(time) FROM tb_event WHERE item_id = " + item.getId(), null);
			cursor.moveToFirst();
			lastTime = cursor.getLong(0);
			cursor.close();
			values.put("time", lastTime);
		}
		helper.getWritableDatabase().update("tb_item", values, "_id = ?", new String[] { String.valueOf(item.getId()) });
		return lastTime;
	}

	void clearWidget(int widget)
	{
		// Unbinds every item attached to this widget id.
		helper.getWritableDatabase().execSQL("UPDATE tb_item SET widget = -1 WHERE widget = " + widget);
	}

	void close()
	{
		helper.close();
	}

	// returns the new last event time, -1 if none is left, or -2 if it was not recomputed
	long deleteEvent(ClickRecord event, long itemID, boolean lastEvent)
	{
		// Subtracts the deleted step from val; for example, val 10 and step 3 give 7.
		helper.getWritableDatabase().delete("tb_event", "_id = ?", new String[] { String.valueOf(event.getId()) });
		long newLastTime = -2;
		if (lastEvent)
		{
			// With no events left, MAX returns NULL, which reads as 0 and is turned into -1.
			Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT MAX(time) FROM tb_event WHERE item_id = " + itemID, null);
			cursor.moveToFirst();
			newLastTime = cursor.getLong(0);
			cursor.close();
			if (newLastTime == 0)
				newLastTime = -1;
			helper.getWritableDatabase().execSQL("UPDATE tb_item SET val = val - " + event.getStep() + ", time = " + newLastTime + " WHERE _id = " + itemID);
		}
		else
			helper.getWritableDatabase().execSQL("UPDATE tb_item SET val = val - " + event.getStep() + " WHERE _id = " + itemID);
		return newLastTime;
	}

	/**
	 * Like deleteEvent, but val and the last click time come from the caller's already-updated
	 * item instead of arithmetic in SQL.
	 */
	void deleteEventAndSync(long eventID, ClickItem item, boolean lastTime)
	{
		helper.getWritableDatabase().delete("tb_event", "_id = ?", new String[] { String.valueOf(eventID) });
		ContentValues values = new ContentValues();
		values.put("val", item.getValue());
		if (lastTime)
			values.put("time", item.getLastClick());
		helper.getWritableDatabase().update("tb_item", values, "_id = ?", new String[] { String.valueOf(item.getId()) });
	}

	/**
	 * Removes the folder's item rows first, then the group row. Returns how many group rows were
	 * deleted.
	 */
	int deleteGroup(long groupID)
	{
		String[] selectArgs = new String[] { String.valueOf(groupID) };
		helper.getWritableDatabase().delete("tb_item", "folder_id = ?", selectArgs);
		return helper.getWritableDatabase().delete("tb_group", "_id = ?", selectArgs);
	}

	void deleteItem(long itemID)
	{
		String[] selectArgs = new String[] { String.valueOf(itemID) };
		// Events are removed before their item.
		helper.getWritableDatabase().delete("tb_event", "item_id = ?", selectArgs);
		helper.getWritableDatabase().delete("tb_item", "_id = ?", selectArgs);
	}

	/**
	 * Lists groups by position.
	 */
	ArrayList getGroups(boolean totalCount)
	{
		Cursor cursor;
		ArrayList<Group> groups = new ArrayList<Group>();
		cursor = helper.getWritableDatabase().query("tb_group", GROUP_COLUMNS, null, null, null, null, "position ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			Group group = new Group(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), (byte)cursor.getInt(3), cursor.getInt(4) != 0, cursor.getInt(5) != 0, (byte)cursor.getInt(6));
			groups.add(group);
			cursor.moveToNext();
		}
		cursor.close();
		// When totalCount is true, each group's item count and val sum are filled in with two
		// extra queries per group. An empty group sums to NULL, which reads as 0.
		if (totalCount)
		{
			for (Group group : groups)
			{
				group.setItemCount((int)DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "tb_item", "folder_id = " + group.getId()));
				cursor = helper.getWritableDatabase().rawQuery("SELECT SUM (val) FROM tb_item WHERE folder_id = " + group.getId() + ";", null);
				cursor.moveToFirst();
				group.setValueSum(cursor.getInt(0));
				cursor.close();
			}
		}
		return groups;
	}

	/**
	 * Same rows as getGroups, with no item totals, keyed by _id read as an int.
	 */
	SparseArray getGroupMap()
	{
		SparseArray<Group> groups = new SparseArray<Group>();
		Cursor cursor = helper.getWritableDatabase().query("tb_group", GROUP_COLUMNS, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			groups.put(cursor.getInt(0), new Group(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), (byte)cursor.getInt(3), cursor.getInt(4) != 0, cursor.getInt(5) != 0, (byte)cursor.getInt(6)));
			cursor.moveToNext();
		}
		cursor.close();
		return groups;
	}

	/**
	 * Sums step over the events whose item_id equals the argument. Returns 0 when there are none.
	 */
	int getTotalSteps(long eventID)
	{
		Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT SUM(step) FROM tb_event WHERE item_id = " + eventID, null);
		cursor.moveToFirst();
		int total = cursor.getInt(0);
		cursor.close();
		return total;
	}

	ArrayList getEvents(long itemID)
	{
		String[] selectArgs = new String[] { String.valueOf(itemID) };
		ArrayList<ClickRecord> records = new ArrayList<ClickRecord>();
		// Sort code 8 gives oldest first.
		Cursor cursor = helper.getWritableDatabase().query("tb_event", EVENT_COLUMNS, "item_id = ?", selectArgs, null, null, getOrderBy((byte) 8));
		cursor.moveToFirst();
		String note;
		while (!cursor.isAfterLast())
		{
			note = cursor.getString(4);
			// Newlines and commas in notes become spaces, so each note stays on one line and
			// contains no comma.
			ClickRecord record = new ClickRecord(cursor.getLong(0), cursor.getLong(2), cursor.getInt(3), note == null ? null : note.replace("\n", " ").replace(",", " "));
			records.add(record);
			cursor.moveToNext();
		}
		cursor.close();
		return records;
	}

	/**
	 * Returns two figures for favourites (fav > 0): index 0 is their summed val and index 1 is how
	 * many there are.
	 */
	int[] getFavoriteStats()
	{
		int[] ret = new int[2];
		Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT SUM (val) FROM tb_item WHERE fav > 0;", null);
		cursor.moveToFirst();
		ret[0] = cursor.getInt(0);
		cursor.close();
		ret[1] = (int)DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "tb_item", "fav > 0");
		return ret;
	}

	/**
	 * Returns -1 when no group holds this position. If several do, the first row returned wins.
	 */
	long getGroupIdByPosition(int position)
	{
		Cursor cursor = helper.getWritableDatabase().query("tb_group", new String[] { "_id" }, "position = ?", new String[] { String.valueOf(position) }, null, null, null);
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			long ret = cursor.getLong(0);
			cursor.close();
			return ret;
		}
		else
			cursor.close();
		return -1;
	}

	/**
	 * An unknown id falls back to the position of group 0. The fallback ends only when a tb_group
	 * row with _id 0 exists.
	 */
	int getGroupPosition(long groupID)
	{
		Cursor cursor = helper.getWritableDatabase().query("tb_group", new String[] { "position" }, "_id = ?", new String[] { String.valueOf(groupID) }, null, null, null);
		int ret = -1;
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			ret = cursor.getInt(0);
			cursor.close();
		}
		else
			cursor.close();
		if (ret == -1)
			return getGroupPosition(0L);
		return ret;
	}

	/**
	 * Collects every event of every item in the folder, each with its item's title. There is no
	 * ORDER BY, and notes are flattened as in getEvents.
	 */
	ArrayList getEventsInFolder(long groupID)
	{
		ArrayList<ClickRecord> records = new ArrayList<ClickRecord>();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT tb_event.time, tb_event.step, tb_event.note, tb_item.title ");
		sb.append("FROM tb_event ");
		sb.append("INNER JOIN tb_item ON tb_event.item_id = tb_item._id ");
		sb.append("WHERE (tb_item.folder_id = " + groupID + ");");
		Cursor cursor = helper.getWritableDatabase().rawQuery(sb.toString(), null);
		cursor.moveToFirst();
		String note;
		while (!cursor.isAfterLast())
		{
			note = cursor.getString(2);
			ClickRecord record = new ClickRecord(cursor.getLong(0), cursor.getInt(1), note == null ? null : note.replace("\n", " ").replace(",", " "), cursor.getString(3));
			records.add(record);
			cursor.moveToNext();
		}
		cursor.close();
		return records;
	}

	/**
	 * Returns the item with all its events, oldest first and with notes as stored. Returns null
	 * unless exactly one row matches.
	 */
	ClickItem getItem(long id)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] selectArgs = new String[] { String.valueOf(id) };
		Cursor cursor = db.query("tb_item", ITEM_COLUMNS, "_id = ?", selectArgs, null, null, null);
		ClickItem ret = null;
		if (cursor.getCount() == 1)
		{
			cursor.moveToFirst();
			ret = readItem(cursor);
			cursor.close();
			cursor = db.query("tb_event", EVENT_COLUMNS, "item_id = ?", selectArgs, null, null, "time ASC");
			cursor.moveToFirst();
			List<ClickRecord> events = new ArrayList<ClickRecord>();
			while (!cursor.isAfterLast())
			{
				ClickRecord event = new ClickRecord(cursor.getLong(0), cursor.getLong(2), cursor.getInt(3), cursor.getString(4));
				events.add(event);
				cursor.moveToNext();
			}
			cursor.close();
			ret.setEvents(events);
		}
		else
			cursor.close();
		return ret;
	}

	/**
	 * Returns null when no item, or more than one item, is bound to this widget.
	 */
	ClickItem getItemByWidget(int widget)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] selectArgs = new String[] { String.valueOf(widget) };
		Cursor cursor = db.query("tb_item", ITEM_COLUMNS, "widget = ?", selectArgs, null, null, null);
		ClickItem ret = null;
		if (cursor.getCount() == 1)
		{
			cursor.moveToFirst();
			ret = readItem(cursor);
		}
		cursor.close();
		return ret;
	}

	/**
	 * Like getItem, but the events list is not loaded.
	 */
	ClickItem findItem(long itemID)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ClickItem item = null;
		Cursor cursor = db.query("tb_item", ITEM_COLUMNS, "_id = ?", new String[] { String.valueOf(itemID) }, null, null, null);
		if (cursor.getCount() == 1)
		{
			cursor.moveToFirst();
			item = readItem(cursor);
		}
		cursor.close();
		return item;
	}

	/**
	 * Lists a folder's items in the chosen order. With a non-zero interval, each item's count is
	 * the sum of steps logged since the interval start.
	 */
	List getItems(byte sort, byte interval, long groupID)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ClickItem> items = new ArrayList<ClickItem>();
		Cursor cursor = null;
		try
		{
			String selection = "folder_id = ?";
			if (groupID == 0L)
			{
				// Group 0 also shows favourites from every other folder. The single ? is still
				// bound to groupID.
				selection += " OR " + "fav" + " > 0";
				// the top-level view orders manually by the favourite position
				if (sort == -2)
					sort = -3;
			}
			cursor = db.query("tb_item", ITEM_COLUMNS, selection, new String[] { String.valueOf(groupID) }, null, null, getOrderBy(sort));
			cursor.moveToFirst();
			if (interval == 0)
			{
				while (!cursor.isAfterLast())
				{
					ClickItem item = readItem(cursor);
					items.add(item);
					cursor.moveToNext();
				}
			}
			else
			{
				// One "now" is shared by all items, so every count covers the same window. Both
				// bounds are strict, so an event stamped exactly at the start is left out.
				long current = System.currentTimeMillis();
				Cursor subCursor;
				while (!cursor.isAfterLast())
				{
					ClickItem item = readItem(cursor);
					subCursor = db.rawQuery("SELECT SUM(step) FROM tb_event WHERE item_id = " + item.getId() + " AND (time > " + FormatUtils.getIntervalStart(current, interval) + " AND time < " + current + ")", null);
					subCursor.moveToFirst();
					item.setCount(subCursor.getInt(0));
					subCursor.close();
					items.add(item);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch (Exception e)
		{
			if (cursor != null)
				cursor.close();
		}
		return items;
	}

	/**
	 * Reads every item regardless of folder.
	 */
	List getAllItems(byte sort)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ClickItem> items = new ArrayList<ClickItem>();
		Cursor cursor = db.query("tb_item", ITEM_COLUMNS, null, null, null, null, getOrderBy(sort));
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			items.add(readItem(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}

	List getWidgetItems(long groupID)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ClickItem> items = new ArrayList<ClickItem>();
		// Code -1 is not mapped in getOrderBy, so no ORDER BY is applied. Only items bound to a
		// widget (widget != -1) are returned.
		Cursor cursor = db.query("tb_item", ITEM_COLUMNS, "folder_id = ? AND widget != -1", new String[] { String.valueOf(groupID) }, null, null, getOrderBy((byte) -1));
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			items.add(readItem(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return items;
	}

	/**
	 * Uses the same window rule as getItems for a single item.
	 */
	int getStepsInRange(long itemID, byte interval)
	{
		long current = System.currentTimeMillis();
		Cursor cursor = helper.getWritableDatabase().rawQuery("SELECT SUM(step) FROM tb_event WHERE item_id = " + itemID + " AND (time > " + FormatUtils.getIntervalStart(current, interval) + " AND time < " + current + ")", null);
		cursor.moveToFirst();
		int ret = cursor.getInt(0);
		cursor.close();
		return ret;
	}

	int countItems()
	{
		return (int)DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "tb_item", null);
	}

	// Loads the item's events with running values and durations, in the given order
	ArrayList getEventsSorted(ClickItem item, byte sort)
	{
		ArrayList<ClickRecord> records; // re-initialized on each branch
		String[] columns = new String[] { "_id", "time", "step", "note" }; // id, timeMillis, count, note
		Cursor cursor;
		Cursor timeCursor;
		String[] selectArgs = new String[] { String.valueOf(item.getId()) };

		SQLiteDatabase database = helper.getWritableDatabase();
		switch (sort)
		{
			// Chronological pass: the running value starts at init_val and adds each step, and the
			// duration is the gap to the previous event. For example, init 0 with events at 100
			// (step 2) and 160 (step 1) gives values 2 and 3 and durations -1 and 60.
			case 8:
			case 12:
			case 13:
				cursor = database.query("tb_event", columns, "item_id = ?", selectArgs, null, null, "time ASC");
				cursor.moveToFirst();
				int count = cursor.getCount();
				int offsetValue = item.getInitialValue();
				records = new ArrayList<>(count);
				long previousTime = -1;
				long timeCurrent;
				int countCurrent;
				while (!cursor.isAfterLast())
				{
					timeCurrent = cursor.getLong(1);
					countCurrent = cursor.getInt(2);
					offsetValue += countCurrent;
					records.add(new ClickRecord(cursor.getLong(0), timeCurrent, countCurrent, cursor.getString(3), offsetValue, timeCurrent - previousTime));
					cursor.moveToNext();
					previousTime = timeCurrent;
				}
				if (count > 0)
				{
					// The first event has no predecessor, so its placeholder gap is replaced by
					// -1. Under code 12 this puts it first.
					records.get(0).setDuration(-1);
					if (sort == 12)
						Collections.sort(records, (x1, x2) -> Long.compare(x1.getDuration(), x2.getDuration()));
					else if (sort == 13)
						Collections.sort(records, (x1, x2) -> Long.compare(x2.getDuration(), x1.getDuration()));
				}
				break;
			// Running values and gaps depend on time order, but the output is ordered by step. A
			// first pass therefore stores both per event id, and the second, step-ordered query
			// looks them up.
			case 10:
			case 11:
				offsetValue = item.getInitialValue();
				timeCursor = database.query("tb_event", new String[] { "_id", "step", "time" }, "item_id = ?", selectArgs, null, null, "time ASC");
				timeCursor.moveToFirst();
				count = timeCursor.getCount();
				SparseIntArray map1 = new SparseIntArray(count);
				SparseLongArray map2 = new SparseLongArray(count);
				timeCurrent = -1;
				long timeTmp;
				long eventID;
				long firstID = -1;
				if (count > 0)
					firstID = timeCursor.getInt(0);
				while (!timeCursor.isAfterLast())
				{
					eventID = timeCursor.getInt(0); // get ID
					offsetValue += timeCursor.getInt(1); // add count
					map1.put((int)eventID, offsetValue);
					timeTmp = timeCursor.getLong(2); // get time
					map2.put((int)eventID, timeTmp - timeCurrent);
					timeCursor.moveToNext();
					timeCurrent = timeTmp;
				}
				timeCursor.close();
				// The earliest event gets -1, matching the chronological branch.
				if (count > 0)
					map2.put((int)firstID, -1);

				String sortOrder = (sort == 10) ? "step ASC, time ASC" : "step DESC, time ASC";
				cursor = database.query("tb_event", columns, "item_id = ?", selectArgs, null, null, sortOrder);
				cursor.moveToFirst();
				records = new ArrayList<>(cursor.getCount());
				while (!cursor.isAfterLast())
				{
					timeTmp = cursor.getLong(0);
					records.add(new ClickRecord(timeTmp, cursor.getLong(1), cursor.getInt(2), cursor.getString(3), map1.get((int)timeTmp), map2.get((int)timeTmp)));
					cursor.moveToNext();
				}
				break;
			// Newest first: the value starts from the item's current val, and each record shows
			// the total right after it. The step is subtracted before moving to the older event.
			// Each duration is the gap to the next older event, and the oldest keeps -1. For
			// example, val 10 with events at 300 (step 2), 200 (step 3) and 50 (step 1) gives
			// values 10, 8 and 5 and durations 100, 150 and -1.
			default:
				cursor = database.query("tb_event", columns, "item_id = ?", selectArgs, null, null, "time DESC");
				cursor.moveToFirst();
				count = cursor.getCount();
				offsetValue = item.getValue();
				records = new ArrayList<>(count);
				ClickRecord last;
				if (count > 0)
				{
					previousTime = cursor.getLong(1);
					int countPrevious = cursor.getInt(2);
					last = new ClickRecord(cursor.getLong(0), previousTime, countPrevious, cursor.getString(3), offsetValue, -1);
					offsetValue -= countPrevious;
					cursor.moveToNext();
					if (count > 1)
					{
						while (!cursor.isAfterLast())
						{
							timeCurrent = cursor.getLong(1);
							countCurrent = cursor.getInt(2);
							ClickRecord current = new ClickRecord(cursor.getLong(0), timeCurrent, countCurrent, cursor.getString(3), offsetValue, -1);
							// A record is added only once its older neighbour is read, because
							// that neighbour supplies its duration.
							last.setDuration(last.getTimeMillis() - timeCurrent);
							records.add(last);
							last = current;
							offsetValue -= countCurrent;
							cursor.moveToNext();
						}
					}
					// The oldest record, or the only one, is added here with duration -1.
					records.add(last);
				}
				break;
		}
		// In the step-ordered branch this closes the second query; timeCursor was closed earlier.
		cursor.close();
		return records;
	}
}
