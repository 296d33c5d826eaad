/*
 * Reads and writes rows of the "streak" SQLite table through DatabaseHelper and turns each row
 * into a Streak. findByDay looks up a single day, loadRecent returns the newest rows by day, and
 * save either inserts or updates, depending on whether the Streak already has an id. Each method
 * opens its own database and closes it before returning, so calls share no open connection.
 */
package com.dalbenex.mindgames.apiservice.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbenex.mindgames.apiservice.Streak;

import java.util.ArrayList;
import java.util.List;

public class StreakDao {

	private final DatabaseHelper dbHelper;

	public StreakDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public Streak findByDay(int day) {

		String[] projection = { "_id", "day", "streak", "completion", "streak_day" };

		String[] params = {String.valueOf(day)};
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// The limit of "1" means that if several rows share a day, only the first one returned is
		// used; when no row matches, the method returns null.
		Cursor cur = db.query("streak", projection, "day = ?", params, null, null, null, "1");

		Streak streak = null;
		if (cur.moveToFirst()) {
			int idColumn = cur.getColumnIndexOrThrow("_id");
			int dayColumn = cur.getColumnIndexOrThrow("day");
			int streakColumn = cur.getColumnIndexOrThrow("streak");
			int completionColumn = cur.getColumnIndexOrThrow("completion");
			int streakDayColumn = cur.getColumnIndexOrThrow("streak_day");
			
			streak = new Streak();
			streak.setId(cur.getLong(idColumn));
			streak.setDay(cur.getInt(dayColumn));
			// The flag is stored as an integer, and only the value 1 reads back as true.
			streak.setStreak(cur.getInt(streakColumn) == 1);
			streak.setCompletion(cur.getInt(completionColumn));
			streak.setStreakDay(cur.getInt(streakDayColumn));
		}
		
		cur.close();
		db.close();
		
		return streak;
	}
	
	public void save(Streak streak) {

		ContentValues values = new ContentValues();
		values.put("day", streak.getDay());
		// SQLite stores the boolean as 1 or 0, which matches the check for 1 on the read side.
		values.put("streak", streak.isStreak());
		values.put("completion", streak.getCompletion());
		values.put("streak_day", streak.getStreakDay());
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Long id = streak.getId();
		// A null id marks a Streak that has never been saved. The insert's row id is set on the
		// object so that a later save updates the same row. On failure, insert returns -1, and
		// that value becomes the id.
		if (id == null) {
			long rowId = db.insert("streak", null, values);
			streak.setId(rowId);
		} else {
			String where = "_id = ?";
			String whereArgs[] = { id.toString() };
			// The update matches on _id; if no row has that id, nothing changes and no row is
			// created.
			db.update("streak", values, where, whereArgs);
		}
		
		db.close();
	}
	
	public List<Streak> loadRecent(int amount) {
		
		List<Streak> result = new ArrayList<Streak>();
		
		String[] projection = { "_id", "day", "streak", "completion", "streak_day" };

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// Rows come newest day first, up to the given amount; for example, 7 returns at most the
		// seven latest days. An amount of 0 returns no rows, while a negative amount leaves SQLite
		// with no limit.
		Cursor cur = db.query("streak", projection, null, null, null, null, "day DESC", String.valueOf(amount));

		// An empty table gives an empty list here, whereas findByDay returns null.
		if (cur.moveToFirst()) {
			int idColumn = cur.getColumnIndexOrThrow("_id");
			int dayColumn = cur.getColumnIndexOrThrow("day");
			int streakColumn = cur.getColumnIndexOrThrow("streak");
			int completionColumn = cur.getColumnIndexOrThrow("completion");
			int streakDayColumn = cur.getColumnIndexOrThrow("streak_day");
			do {
				Streak streak = new Streak();
				streak.setId(cur.getLong(idColumn));
				streak.setDay(cur.getInt(dayColumn));
				streak.setStreak(cur.getInt(streakColumn) == 1);
				streak.setCompletion(cur.getInt(completionColumn));
				streak.setStreakDay(cur.getInt(streakDayColumn));
				result.add(streak);
			} while (cur.moveToNext());
		}
		
		cur.close();
		db.close();
		
		return result;
	}
	
}
