package com.dalbenex.mindgames.apiservice.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.WorkoutEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "purchase" table, whose hpoints HistoryDao subtracts from all-time health-point
 * totals.
 */
public class PurchaseDao {

    private final DatabaseHelper dbHelper;

    public PurchaseDao(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns all purchases as WorkoutEntry, newest first, with the purchase time placed in
     * completion. The item is whatever AppItem.get returns for the path and is kept even when it
     * is null.
     */
    public List<WorkoutEntry> getPurchases() {
        List<WorkoutEntry> historyEntities = new ArrayList<>();

        String[] projection = {
                "_id",
                "path",
                "hpoints",
                "time"
        };

        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = "time DESC";

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "purchase",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder,              // The sort order
                null                    // no limit
        );

        if(cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int healthPointsIndex = cursor.getColumnIndexOrThrow("hpoints");
            int timeIndex = cursor.getColumnIndexOrThrow("time");
            do {
                WorkoutEntry entry = new WorkoutEntry();
                entry.setEntryId(Long.valueOf(cursor.getLong(idIndex)));
                entry.setItem(AppItem.get(cursor.getString(pathIndex)));
                entry.setHealthPoints(cursor.getInt(healthPointsIndex));
                entry.setCompletion(cursor.getInt(timeIndex));
                historyEntities.add(entry);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return historyEntities;
    }

    /**
     * Returns the item of each WORKOUT purchase, one per row, so a path bought twice appears
     * twice.
     */
    public List<AppItem> getPurchasedWorkouts() {
        List<AppItem> purchasedWorkouts = new ArrayList<>();

        String[] projection = {
                "path"
        };

        String selection = "type = ?";
        String[] selectionArgs = {AppItem.Type.WORKOUT.name()};
        String sortOrder = null;

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "purchase",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        if(cursor.moveToFirst()) {
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            do {
                purchasedWorkouts.add(AppItem.get(cursor.getString(pathIndex)));
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // BASIC_WORKOUT is always available, so it is added when no purchase row lists it, and the
        // list is never empty.
        if(!purchasedWorkouts.contains(AppItem.BASIC_WORKOUT)) {
            purchasedWorkouts.add(AppItem.BASIC_WORKOUT);
        }

        return purchasedWorkouts;
    }
}
