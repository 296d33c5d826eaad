/*
 * Reads and writes per-item name/value settings in the app_item_settings table, opening and
 * closing a database for each call. loadSettings fills a Preferences bound to an item from the
 * rows carrying that item's path. saveSettings replaces every row for the item's path with the
 * Preferences' current values. findActiveItem looks for any row whose ACTIVE setting is stored as
 * the text "true".
 */
package com.dalbenex.mindgames.apiservice.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.Preferences;

import java.util.Map;

public class AppItemDao {

	private final DatabaseHelper database;

	public AppItemDao(Context context) {
		database = new DatabaseHelper(context);
	}

	public AppItem findActiveItem() {
		String[] columns = new String[]{"path"};
		// String.valueOf(true) is "true", which matches values stored as strings. Only the first
		// matching row is used, and the query has no ordering, so when several items are active
		// the choice follows SQLite's row order.
		String[] where = new String[]{"ACTIVE", String.valueOf(true)};

		SQLiteDatabase db = database.getReadableDatabase();
		Cursor c = db.query("app_item_settings", columns, "name = ? and value = ?", where, null, null, null);

		AppItem item = null;
		if (c.moveToFirst()) {
			int column = c.getColumnIndexOrThrow("path");
			item = AppItem.get(c.getString(column));
		}

		c.close();
		db.close();

		return item;
	}

	public Preferences loadSettings(AppItem item) {
		Preferences preferences = new Preferences();
		preferences.setItem(item);
		
		String[] columns = new String[]{"name", "value"};
		String[] where = new String[]{item.getPath()};

		SQLiteDatabase db = database.getReadableDatabase();
		Cursor c = db.query("app_item_settings", columns, "path = ?", where, null, null, null);

		if (c.moveToFirst()) {
			final int name = c.getColumnIndexOrThrow("name");
			final int value = c.getColumnIndexOrThrow("value");
			do {
				// Rows are handed to putString in cursor order.
				preferences.putString(c.getString(name), c.getString(value));
			} while (c.moveToNext());
		}

		c.close();
		db.close();

		return preferences;
	}


	public void saveSettings(Preferences preferences) {
		SQLiteDatabase db = database.getWritableDatabase();
		// Deleting first makes keys that were removed from the Preferences disappear from the
		// table. The delete and each insert run without a transaction, so each one commits on its
		// own.
		db.delete("app_item_settings", "path=?", new String[]{preferences.getItem().getPath()});

		Map<String, String> values = preferences.getValues();
		for (String key : values.keySet()) {
			ContentValues cv = new ContentValues();
			cv.put("name", key);
			cv.put("value", values.get(key));
			cv.put("path", preferences.getItem().getPath());
			db.insert("app_item_settings", null, cv);
		}

		db.close();
	}

}
