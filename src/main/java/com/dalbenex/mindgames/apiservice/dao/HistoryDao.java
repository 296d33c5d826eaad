package com.dalbenex.mindgames.apiservice.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.History.TimeRange;
import com.dalbenex.mindgames.tabs.progress.GameInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads and writes the "history" table. Times are whole seconds since the epoch, compared against
 * Calendar milliseconds divided by 1000. The health-point totals also read the "purchase" table.
 */
public class HistoryDao {

    private final DatabaseHelper dbHelper;

    public HistoryDao(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns the result of the latest COMMITMENT row at or before time (seconds), or -1 when
     * there is none. The result column is parsed as an int, so a stored value that is not a number
     * throws NumberFormatException.
     */
    public int getLastResultBefore(int time) {
        String[] projection = {
                "_id",
                "path",
                "result",
                "hpoints",
                "time",
        };

        String selection = "path = ? AND time <= ?";
        String[] selectionArgs = {AppItem.COMMITMENT.getPath(), String.valueOf(time)};
        String sortOrder = "time DESC";
        String limit = "1";

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "history",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder,              // The sort order
                limit
        );

        int result = -1;
        if(cursor.moveToFirst()) {
            result = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("result")));
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Returns the level of the newest row for appItem, or 1 when the item has no history, so an
     * unplayed item starts at level 1.
     */
    public int getLastLevel(AppItem appItem) {
        String[] projection = {
                "level",
        };

        String selection = "path = ?";
        String[] selectionArgs = {appItem.getPath()};
        String sortOrder = "time DESC";
        String limit = "1";

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "history",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder,              // The sort order
                limit
        );

        int result = 1;
        if(cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndexOrThrow("level"));
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Sums hpoints over history rows in the range. TODAY starts at local midnight, THIS_WEEK at
     * Monday midnight, and LAST_WEEK runs from the previous Monday (exclusive) to this Monday
     * (inclusive). Any other value, including ALL, applies no filter. Only ALL subtracts the sum
     * of the "purchase" table, so ranged totals count earned points only.
     */
    public int getTotalHealthPoints(TimeRange timeRange) {
        String selection = null;
        String[] selectionArgs = null;
        if(TimeRange.TODAY == timeRange) {
            selection = "time > ?";

            // Milliseconds are not cleared here; the division by 1000 drops them. For example,
            // midnight plus 123 ms at 1700000000123 gives 1700000000.
            Calendar dayBegin = Calendar.getInstance();
            dayBegin.set(Calendar.HOUR_OF_DAY, 0);
            dayBegin.set(Calendar.MINUTE, 0);
            dayBegin.set(Calendar.SECOND, 0);
            String dayBeginTime = ( "" + (int) (dayBegin.getTimeInMillis() / 1000));

            selectionArgs =  new String[] {dayBeginTime};
        } else if(TimeRange.THIS_WEEK == timeRange) {
            selection = "time > ?";

            Calendar dayBegin = Calendar.getInstance();
            dayBegin.set(Calendar.HOUR_OF_DAY, 0);
            dayBegin.set(Calendar.MINUTE, 0);
            dayBegin.set(Calendar.SECOND, 0);
            // Setting DAY_OF_WEEK keeps the Calendar in its current week, which starts on Monday
            // here whatever the locale, so on a Sunday this gives the Monday six days before.
            dayBegin.setFirstDayOfWeek(Calendar.MONDAY);
            dayBegin.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String monday = ( "" + (int) (dayBegin.getTimeInMillis() / 1000));

            selectionArgs =  new String[] {monday};
        } else if(TimeRange.LAST_WEEK == timeRange) {
            selection = "time <= ? AND time > ?";

            Calendar dayBegin = Calendar.getInstance();
            dayBegin.set(Calendar.HOUR_OF_DAY, 0);
            dayBegin.set(Calendar.MINUTE, 0);
            dayBegin.set(Calendar.SECOND, 0);
            dayBegin.setFirstDayOfWeek(Calendar.MONDAY);
            dayBegin.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String monday = ( "" + (int) (dayBegin.getTimeInMillis() / 1000));
            // Moving 7 days back from this Monday gives last Monday. The argument order matches
            // "time <= ? AND time > ?": this Monday is the upper bound and last Monday the lower
            // one.
            dayBegin.add(Calendar.DATE, -7);
            String lastMonday = ( "" + (int) (dayBegin.getTimeInMillis() / 1000));

            selectionArgs =  new String[] {monday, lastMonday};
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // An aggregate with no GROUP BY always returns exactly one row, so moveToFirst succeeds
        // even when no row matches.
        Cursor cursor = db.rawQuery("select sum(hpoints) as hp from history" + (selection == null ? "" : (" where " + selection)), selectionArgs);
        cursor.moveToFirst();
        int result = cursor.getInt(cursor.getColumnIndexOrThrow("hp"));
        cursor.close();

        // Purchases spend points, so only the all-time balance has them taken off.
        if(TimeRange.ALL == timeRange) {
            cursor = db.rawQuery("select sum(hpoints) as hp from purchase", null);
            cursor.moveToFirst();
            result -= cursor.getInt(cursor.getColumnIndexOrThrow("hp"));
            cursor.close();
        }

        db.close();

        return result;
    }

    /**
     * Return one entry per week, latest week first.
     * Each entry holds the number of distinct games played, the number of unlocked games,
     * the first time of the week and the number of levels gained in that week.
     */
    public List<GameInfo> getWeeklyGameStats() {
        // Builds one GameInfo per week of GAME rows, keyed by strftime('%Y-%W', time,'unixepoch'),
        // latest week first. The second query groups and orders by the same key and filter. This
        // lets its i-th row be written into the i-th GameInfo from the first query.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<GameInfo> gameInfos = new ArrayList<>();

        String dateTimeSearch = "type = ?";
        String dateTimeFormat = "'%Y-%W'";
        String dateTimeSearchKeyword = "week";

        //setup string to get week in field "week"
        String groupby = "strftime(" + dateTimeFormat + ", " + "time,'unixepoch'" + ")";
        //get number of games by group
        String[] args = { AppItem.Type.GAME.name() };
        // gameCount counts distinct paths played in the week. unlockGameCount sums the stored
        // unlock_game values. minTimeOfWeek is the week's earliest time.
        String query = "select count( DISTINCT " + "path" + ") as gameCount , sum( unlock_game) as unlockGameCount , " + groupby +
                " as " + dateTimeSearchKeyword + " , min(time) as minTimeOfWeek " + //select the number of games and the first date
                " from " + "history" + " where " + dateTimeSearch +
                " group by " + dateTimeSearchKeyword +
                " order by " + dateTimeSearchKeyword + " DESC ";
        //execute query
        Cursor cursor = db.rawQuery(query, args);

        //process result-rows
        while (cursor.moveToNext()) {
            GameInfo gameInfo = new GameInfo();
            // The GameInfo fields carry the week's numbers: name holds the game count as text,
            // progress the unlocked count, and count the earliest time in seconds.
            gameInfo.setName("" + cursor.getInt(cursor.getColumnIndexOrThrow("gameCount")));
            gameInfo.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("unlockGameCount")));
            gameInfo.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("minTimeOfWeek")));
            gameInfo.setType(GameInfo.Type.WEEK);

            gameInfos.add(gameInfo);
        }
        cursor.close();

        //get sum of all levels for each week
        query = "select sum(levelsThisWeek) as levelCount" +
                " from (" +
                " select max(" + "level" + ") - min(" + "level" + ") as levelsThisWeek, " + groupby + " as " + dateTimeSearchKeyword +
                "," + "path" +    //need to add path, to group games
                " from " + "history" + " where " + dateTimeSearch +
                " group by " + dateTimeSearchKeyword + ", " + "path" +
                "  ) as getMaxLevel" +  //combine all unique games of one week
                " group by getMaxLevel." + dateTimeSearchKeyword + //combine all weeks
                " order by getMaxLevel." + dateTimeSearchKeyword + " DESC"; //sort, that latest week first
        //execute query
        cursor = db.rawQuery(query, args);

        //add the level count to the week rows
        int i = 0;
        // levelsThisWeek is max(level) - min(level) per game per week, summed over the week's
        // games. For example, one game going from level 3 to 5 adds 2, and a game played at one
        // level adds 0.
        while (cursor.moveToNext()) {
            //level-stats should already be correctly ordered, so just insert to correct row
            gameInfos.get(i).setLabel( cursor.getString(cursor.getColumnIndex("levelCount")) );
            i ++;
        }
        cursor.close();
        db.close();

        return gameInfos;
    }

    /**
     * Returns GAME rows plus WORKOUT-path rows with time in (timeFrom, timeTo], oldest first.
     */
    public List<History> getGameAndWorkoutHistory(int timeFrom, int timeTo) {
        List<History> history = new ArrayList<>();

        String[] projection = {
                "_id",
                "path",
                "result",
                "points",
                "level",
                "hpoints",
                "time",
                "duration"
        };

        String selection = "(type = ? OR path = ?) AND time <= ? AND time > ?";
        String[] selectionArgs = {AppItem.Type.GAME.name(), AppItem.WORKOUT.getPath(), String.valueOf(timeTo), String.valueOf(timeFrom)};
        String sortOrder = "time ASC";

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "history",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        if(cursor.moveToFirst()) {
            // The projection is fixed, so column indices are looked up once, before the loop.
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int resultIndex = cursor.getColumnIndexOrThrow("result");
            int pointsIndex = cursor.getColumnIndexOrThrow("points");
            int levelIndex = cursor.getColumnIndexOrThrow("level");
            int healthPointsIndex = cursor.getColumnIndexOrThrow("hpoints");
            int timeIndex = cursor.getColumnIndexOrThrow("time");
            int durationIndex = cursor.getColumnIndexOrThrow("duration");
            do {
                AppItem appItem = AppItem.get(cursor.getString(pathIndex));
                // Rows whose path no longer maps to an AppItem are dropped. In a do-while,
                // continue jumps to the moveToNext() condition, so the loop still advances.
                if(appItem == null) {
                    continue;
                }
                History entry = new History();
                entry.setId(cursor.getLong(idIndex));
                entry.setItem(appItem);
                entry.setResult(cursor.getString(resultIndex));
                entry.setPoints(cursor.getInt(pointsIndex));
                entry.setLevel(cursor.getInt(levelIndex));
                entry.setHealthPoints(cursor.getInt(healthPointsIndex));
                entry.setTime(cursor.getInt(timeIndex));
                entry.setDuration(cursor.getInt(durationIndex));
                history.add(entry);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return history;
    }

    /**
     * Returns at most limit entries for appItem, newest first. Rows with an unknown path are
     * dropped after the LIMIT is applied, so the list can hold fewer than limit entries.
     */
    public List<History> getHistoryForItem(AppItem appItem, int limit) {
        List<History> history = new ArrayList<>();

        String[] projection = {
                "_id",
                "path",
                "result",
                "points",
                "level",
                "hpoints",
                "time",
                "duration"
        };

        String selection = "path = ?";
        String[] selectionArgs = {appItem.getPath()};
        String sortOrder = "time DESC";

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        Cursor cursor = db.query(
                "history",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder,              // The sort order
                String.valueOf(limit)   // limit
        );

        if(cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int resultIndex = cursor.getColumnIndexOrThrow("result");
            int pointsIndex = cursor.getColumnIndexOrThrow("points");
            int levelIndex = cursor.getColumnIndexOrThrow("level");
            int healthPointsIndex = cursor.getColumnIndexOrThrow("hpoints");
            int timeIndex = cursor.getColumnIndexOrThrow("time");
            int durationIndex = cursor.getColumnIndexOrThrow("duration");
            do {
                AppItem item = AppItem.get(cursor.getString(pathIndex));
                if(item == null) {
                    continue;
                }
                History entry = new History();
                entry.setId(cursor.getLong(idIndex));
                entry.setItem(item);
                entry.setResult(cursor.getString(resultIndex));
                entry.setPoints(cursor.getInt(pointsIndex));
                entry.setLevel(cursor.getInt(levelIndex));
                entry.setHealthPoints(cursor.getInt(healthPointsIndex));
                entry.setTime(cursor.getInt(timeIndex));
                entry.setDuration(cursor.getInt(durationIndex));
                history.add(entry);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return history;
    }

    /**
     * Inserts one row and writes the new row id back into entry. SQLiteDatabase.insert returns -1
     * on failure, which then becomes the id. The "id" column holds the item's id, separate from
     * the "_id" row key.
     */
    public void saveHistory(History entry) {
        ContentValues values = new ContentValues();
        values.put("type", entry.getItem().getType().name());
        values.put("id", entry.getItem().getId());
        values.put("path", entry.getItem().getPath());
        values.put("result", entry.getResult());
        values.put("points", entry.getPoints());
        values.put("level", entry.getLevel());
        values.put("hpoints", entry.getHealthPoints());
        values.put("time", entry.getTime());
        values.put("duration", entry.getDuration());
        values.put("unlock_game", entry.getUnlockGame());

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        long id = db.insert("history", null, values);
        entry.setId(id);
        db.close();
    }

    /**
     * Works like getTotalHealthPoints but counts only TRAINING rows and the WORKOUT path. For ALL
     * no filter is applied, so the result is every history row minus all purchases.
     */
    public int getTrainingHealthPoints(TimeRange timeRange) {
        String selection = null;
        String[] selectionArgs = null;
        if(TimeRange.TODAY == timeRange) {
            selection = "(type = ? OR path = ?) AND time > ?";

            Calendar dayBegin = Calendar.getInstance();
            dayBegin.set(Calendar.HOUR_OF_DAY, 0);
            dayBegin.set(Calendar.MINUTE, 0);
            dayBegin.set(Calendar.SECOND, 0);
            String dayBeginTime = ( "" + (int) (dayBegin.getTimeInMillis() / 1000));

            selectionArgs =  new String[] {AppItem.Type.TRAINING.name(), AppItem.WORKOUT.getPath(), dayBeginTime};
        } else if(TimeRange.THIS_WEEK == timeRange) {
            selection = "(type = ? OR path = ?) AND time > ?";

            Calendar dayBegin = Calendar.getInstance();
            dayBegin.set(Calendar.HOUR_OF_DAY, 0);
            dayBegin.set(Calendar.MINUTE, 0);
            dayBegin.set(Calendar.SECOND, 0);
            dayBegin.setFirstDayOfWeek(Calendar.MONDAY);
            dayBegin.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String monday = ( "" + (int) (dayBegin.getTimeInMillis() / 1000));

            selectionArgs =  new String[] {AppItem.Type.TRAINING.name(), AppItem.WORKOUT.getPath(), monday};
        } else if(TimeRange.LAST_WEEK == timeRange) {
            selection = "(type = ? OR path = ?) AND time <= ? AND time > ?";

            Calendar dayBegin = Calendar.getInstance();
            dayBegin.set(Calendar.HOUR_OF_DAY, 0);
            dayBegin.set(Calendar.MINUTE, 0);
            dayBegin.set(Calendar.SECOND, 0);
            dayBegin.setFirstDayOfWeek(Calendar.MONDAY);
            dayBegin.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String monday = ( "" + (int) (dayBegin.getTimeInMillis() / 1000));
            dayBegin.add(Calendar.DATE, -7);
            String lastMonday = ( "" + (int) (dayBegin.getTimeInMillis() / 1000));

            selectionArgs =  new String[] {AppItem.Type.TRAINING.name(), AppItem.WORKOUT.getPath(), monday, lastMonday};
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select sum(hpoints) as hp from history" + (selection == null ? "" : (" where " + selection)), selectionArgs);
        cursor.moveToFirst();
        int result = cursor.getInt(cursor.getColumnIndexOrThrow("hp"));
        cursor.close();

        if(TimeRange.ALL == timeRange) {
            cursor = db.rawQuery("select sum(hpoints) as hp from purchase", null);
            cursor.moveToFirst();
            result -= cursor.getInt(cursor.getColumnIndexOrThrow("hp"));
            cursor.close();
        }

        db.close();

        return result;
    }

    /**
     * Returns the earliest history time in milliseconds, or -1 when the table is empty.
     */
    public long getFirstHistoryTime() {
        String[] projection = {
                "time",
        };
        String sortOrder = "time ASC";
        String limit = "1";

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
        true,   // distinct
        "history",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder,              // The sort order
                limit
        );

        long result = -1;
        if(cursor.moveToFirst()) {
            // Multiplying by 1000L widens to long first. For example, 1700000000 s becomes
            // 1700000000000 ms, which would not fit in an int.
            result = cursor.getInt(cursor.getColumnIndexOrThrow("time")) * 1000L;
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Returns COMMITMENT rows with time in (timeFrom, timeTo], oldest first. Only id, result,
     * health points and time are filled, and the item is fixed to COMMITMENT, since the path
     * filter allows nothing else.
     */
    public List<History> getCommitmentHistory(int timeFrom, int timeTo) {
        List<History> history = new ArrayList<>();

        String[] projection = {
                "_id",
                "result",
                "hpoints",
                "time",
        };

        String selection = "path = ? AND time <= ? AND time > ?";
        String[] selectionArgs = {AppItem.COMMITMENT.getPath(), String.valueOf(timeTo), String.valueOf(timeFrom)};
        String sortOrder = "time ASC";

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "history",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        if(cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int resultIndex = cursor.getColumnIndexOrThrow("result");
            int healthPointsIndex = cursor.getColumnIndexOrThrow("hpoints");
            int timeIndex = cursor.getColumnIndexOrThrow("time");
            do {
                History entry = new History();
                entry.setId(cursor.getLong(idIndex));
                entry.setItem(AppItem.COMMITMENT);
                entry.setResult(cursor.getString(resultIndex));
                entry.setHealthPoints(cursor.getInt(healthPointsIndex));
                entry.setTime(cursor.getInt(timeIndex));
                history.add(entry);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return history;
    }

    /**
     * Returns up to limit entries for appItem, highest points first. Grouping by points gives one
     * row per distinct score, so equal scores collapse into a single entry. SQLite fills that
     * entry's other columns from one row of the group.
     */
    public List<History> getTopHistoryByPoints(AppItem appItem, int limit) {
        List<History> history = new ArrayList<>();

        String[] projection = {
                "_id",
                "path",
                "result",
                "points",
                "level",
                "hpoints",
                "time",
                "duration"
        };

        String selection = "path = ?";
        String[] selectionArgs = {appItem.getPath()};
        String sortOrder = "points DESC";
        String groupBy = "points";

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        Cursor cursor = db.query(
                "history",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                groupBy,                    // group the rows
                null,                   // don't filter by row groups
                sortOrder,              // The sort order
                String.valueOf(limit)   // limit
        );

        if(cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int pathIndex = cursor.getColumnIndexOrThrow("path");
            int resultIndex = cursor.getColumnIndexOrThrow("result");
            int pointsIndex = cursor.getColumnIndexOrThrow("points");
            int levelIndex = cursor.getColumnIndexOrThrow("level");
            int healthPointsIndex = cursor.getColumnIndexOrThrow("hpoints");
            int timeIndex = cursor.getColumnIndexOrThrow("time");
            int durationIndex = cursor.getColumnIndexOrThrow("duration");
            do {
                AppItem item = AppItem.get(cursor.getString(pathIndex));
                if(item == null) {
                    continue;
                }
                History entry = new History();
                entry.setId(cursor.getLong(idIndex));
                entry.setItem(item);
                entry.setResult(cursor.getString(resultIndex));
                entry.setPoints(cursor.getInt(pointsIndex));
                entry.setLevel(cursor.getInt(levelIndex));
                entry.setHealthPoints(cursor.getInt(healthPointsIndex));
                entry.setTime(cursor.getInt(timeIndex));
                entry.setDuration(cursor.getInt(durationIndex));
                history.add(entry);
            } while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return history;
    }

}
