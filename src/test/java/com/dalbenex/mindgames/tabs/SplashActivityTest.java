/*
 * Runs SplashActivity, the launcher screen, over a fresh database and checks where it leads and
 * what it writes on the first start. startSplash() moves the main looper 400 ms on and checks that
 * nothing has started yet. It then moves 100 ms more and expects the splash to finish and to have
 * started one activity, which pins the delay between 400 and 500 ms. query() reads the app's
 * SQLite database directly and renders each row as its columns joined with '|', so table contents
 * are compared as plain strings.
 */
package com.dalbenex.mindgames.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.dao.DatabaseHelper;
import com.dalbenex.mindgames.patientinfo.GIFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Taken from Robolectric directly; setUp calls FreshServices.start() only for its effect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshServices.start();
    }

    /** Starts the launcher activity and runs its 500 ms timer; returns the activity it starts. */
    private Intent startSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private List<String> query(String sql) {
        // A new DatabaseHelper opens the same database the app uses. It is opened and closed
        // around each query.
        SQLiteDatabase db = new DatabaseHelper(app).getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // An empty string column shows as two bars side by side, as in
                // "/workout/basic_workout||1". A SQL NULL would show as the word null, because
                // append(String) writes that for null.
                row.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }

    @Test
    public void freshInstallActivatesBasicWorkoutAndOpensQuestionnaire() {
        // In seconds, like the stored ACTIVATION_DATE, and taken before the splash starts so the
        // stored date can be bounded on both sides.
        long before = System.currentTimeMillis() / 1000;
        Intent next = startSplash();
        assertEquals(GIFragment.class.getName(), next.getComponent().getClassName());

        // The questionnaire is built from the very intent the splash sent.
        GIFragment questionnaire = Robolectric.buildActivity(GIFragment.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.home_main_page_specify_gender), ((TextView) questionnaire.findViewById(R.id.gITitle)).getText().toString());
        assertEquals(3, ((RecyclerView) questionnaire.findViewById(R.id.gIList)).getAdapter().getItemCount());

        // The getBoolean default is true, so reading false proves the first start stored the flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("US_FIRST_START", true));
        Map<String, String> settings = new HashMap<>();
        for (String row : query("SELECT name, value FROM app_item_settings WHERE path = '/workout/basic_workout'")) {
            // Each row is "name|value". split takes a regex, so the bar is escaped; a bare | would
            // split between every character.
            settings.put(row.split("\\|")[0], row.split("\\|")[1]);
        }
        assertEquals("true", settings.get("ACTIVE"));
        assertEquals("2", settings.get("ACTIVE_PERIOD"));
        long date = Long.parseLong(settings.get("ACTIVATION_DATE"));
        assertTrue(date >= before && date <= System.currentTimeMillis() / 1000);
        List<String> history = query("SELECT path, result, unlock_game FROM history ORDER BY _id");
        // selectItem's row, then the commitment (daily goal) and the unlock of the activated plan.
        assertEquals(Arrays.asList("/workout/basic_workout||1", "/home/commitment|200|1", "/workout/basic_workout||1"), history);
    }

    @Test
    public void firstActivationAfterAnEarlierVersionMovesItsWorkoutsButTheBasicOneIntoHistory() {
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("INSERT INTO history (path, result, time) VALUES ('/game/moving_object', '', 1600000000)");
        db.execSQL("INSERT INTO purchase (type, path, hpoints, time) VALUES ('WORKOUT', '/workout/basic_workout', '0', 1600000100)");
        db.execSQL("INSERT INTO purchase (type, path, hpoints, time) VALUES ('WORKOUT', '/workout/night_workout', '0', 1600000200)");
        db.close();
        startSplash();
        // The window 1600000001 to 1600000200 takes in both purchase times but leaves out the
        // seeded game at 1600000000. Only night_workout appears, so the basic workout purchase was
        // not moved into history.
        assertEquals(Arrays.asList("/workout/night_workout"), query("SELECT path FROM history WHERE time BETWEEN 1600000001 AND 1600000200"));
    }

    @Test
    public void secondStartOpensHomeWithoutNewActivation() {
        startSplash();
        Intent next = startSplash();
        assertEquals(MindGamesHomeActivity.class.getName(), next.getComponent().getClassName());
        // Three rows, the same count the first start wrote, so the second start activated nothing.
        assertEquals(3, query("SELECT _id FROM history").size());
    }

    @Test
    public void startOnAVersionOneDatabaseAddsTheUnlockColumn() throws Exception {
        // An install from version 1 of the database: its history table has no unlock_game.
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("DROP TABLE history");
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, id TEXT, path TEXT, result TEXT, points INTEGER DEFAULT 0, level INTEGER DEFAULT 0, hpoints TEXT, time INTEGER, duration INTEGER DEFAULT 1 )");
        // Sets SQLite's user_version. SQLiteOpenHelper compares it with its own version on the
        // next open and runs onUpgrade.
        db.setVersion(1);
        db.close();
        // Started again after the schema change, before the splash runs.
        FreshServices.start();

        startSplash();
        // The same three rows as a fresh install show that the upgrade added unlock_game and
        // filled it.
        assertEquals(Arrays.asList("/workout/basic_workout||1", "/home/commitment|200|1", "/workout/basic_workout||1"),
                query("SELECT path, result, unlock_game FROM history ORDER BY _id"));
    }
}
