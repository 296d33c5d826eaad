/*
 * Declares the SQLite file "mindgames.db" at schema version 2 and creates six tables for history,
 * patient conditions, workouts, purchases, per-item settings and streaks. The constructor opens a
 * writable database at once, so onCreate or onUpgrade runs during construction rather than at the
 * first query. onUpgrade only handles version 1, and downgrades are accepted as no-ops instead of
 * failing.
 */
package com.dalbenex.mindgames.apiservice.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
	public DatabaseHelper(Context context) {
		super(context, "mindgames.db", null, 2);
		// Opening and closing here forces creation or upgrade right away. AppItemDao builds a new
		// helper in its constructor, so this happens there.
		SQLiteDatabase db = getWritableDatabase();
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Here unlock_game defaults to 1, but the version-1 upgrade adds it with no default, so
		// rows that existed before that upgrade read NULL.
		db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, id TEXT, path TEXT, result TEXT, points INTEGER DEFAULT 0, level INTEGER DEFAULT 0, hpoints TEXT, time INTEGER, duration INTEGER DEFAULT 1, unlock_game INTEGER DEFAULT 1 )");
		db.execSQL("CREATE TABLE IF NOT EXISTS patient_conditions (_id INTEGER PRIMARY KEY AUTOINCREMENT, age INTEGER, sex TEXT, education TEXT, profession TEXT, profile_id TEXT, goals TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS workout (_id INTEGER PRIMARY KEY AUTOINCREMENT, plan TEXT, title TEXT, duration INTEGER, hpoints TEXT, items TEXT, done INTEGER, time INTEGER, active_duration INTEGER DEFAULT 18000, regularity INTEGER DEFAULT -1 )");
		db.execSQL("CREATE TABLE IF NOT EXISTS purchase (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT, type TEXT, path TEXT, hpoints TEXT, time INTEGER )");
		// No unique constraint exists on path and name; AppItemDao keeps one row per name by
		// deleting before it inserts.
		db.execSQL("CREATE TABLE IF NOT EXISTS app_item_settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, value TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS streak (_id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, streak INTEGER DEFAULT 0, completion INTEGER DEFAULT 0, streak_day INTEGER DEFAULT 0 )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch (oldVersion) {
			case 1:
				// Any error from the ALTER, such as the column already existing, is swallowed so
				// that the upgrade still completes.
				try {
					db.execSQL("ALTER TABLE history ADD COLUMN unlock_game INTEGER");
				} catch (Exception e) {
				}
			default:
				break;
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrades are ignored
	}
}
