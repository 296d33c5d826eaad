/*
 * Plays whole Color Pick rounds under Robolectric and follows them into the screens that come
 * after: result, level-up and unlock dialog. Each test calls FreshServices.start(), launches a
 * game from the intent GameLauncher builds, and taps circles that sideCircle finds by tag. It then
 * advances main-looper time past the round limit and reads the saved History rows from
 * StatsService. The intent each screen starts is taken from the application shadow and fed to
 * buildActivity for the next screen, so the extras one screen writes are exactly what the next one
 * reads.
 */
package com.dalbenex.mindgames.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.apiservice.dao.DatabaseHelper;
import com.dalbenex.mindgames.games.movingobjects.MovingObjectsTrainingActivity;
import com.dalbenex.mindgames.games.peripheralcircles.ColorPickGameActivity;
import com.dalbenex.mindgames.navigation.GameLauncher;
import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameSessionTest.RealTabHost.class, GameSessionTest.RealTabSpec.class})
public class GameSessionTest {

    /** Robolectric's TabHost keeps tabs without views; these let the framework's own TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Having no shadow methods, this lets every TabSpec call reach the framework's own code,
    // alongside RealTabHost.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Starts Color Pick as the countdown does, muted through its own sound button. */
    private static ActivityController<ColorPickGameActivity> startColorPick() {
        Intent intent = GameLauncher.getInstance().getIntent(AppItem.COLOR_PICK);
        // setup() runs create, start and resume, so the round's clock and timers are already
        // posted on the main looper when the controller comes back.
        ActivityController<ColorPickGameActivity> controller = Robolectric.buildActivity(ColorPickGameActivity.class, intent).setup();
        controller.get().findViewById(R.id.sound_control).performClick();
        return controller;
    }

    /** A side circle whose tag matches (or not) the centre circle's. */
    private static View sideCircle(ColorPickGameActivity game, boolean matching) {
        // Circles are compared through their view tags with equals, so two circles match when
        // their tags are equal objects, whatever the drawable shown.
        Object centre = game.findViewById(R.id.center_circle).getTag();
        // The left column is searched before the right one, and the first fitting circle in that
        // order is returned.
        for (int side : new int[] {R.id.parent_layout_left, R.id.parent_layout_right}) {
            ViewGroup column = (ViewGroup) game.findViewById(side);
            for (int i = 0; i < column.getChildCount(); i++) {
                // Each column child is a group whose first child is the circle image; a different
                // layout would fail here with a ClassCastException.
                ImageView circle = (ImageView) ((ViewGroup) column.getChildAt(i)).getChildAt(0);
                if (circle.getTag().equals(centre) == matching) {
                    return circle;
                }
            }
        }
        // Reached when no circle of the wanted kind exists, for example when every side circle
        // shares the centre's tag and a non-matching one is asked for.
        throw new AssertionError("no such circle");
    }

    @Test
    public void roundPausedAndPlayedToItsTimeLimitIsSavedAndTheResultScreenShowsItsScore() throws Exception {
        Application app = FreshServices.start();
        ActivityController<ColorPickGameActivity> round = startColorPick();
        ColorPickGameActivity game = round.get();
        // The first tap is wrong, so the unclamped score would go below zero.
        sideCircle(game, false).performClick();
        // Below score mode 1 the shown score stops at 0, on the red background.
        assertEquals("0", ((TextView) game.findViewById(R.id.game_score)).getText().toString());

        // Left at 5 s for longer than the limit, the clock stands still; RESUME goes on from 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The activity goes through onPause and onStop before the 31 s pass, and through onRestart
        // and onResume after them.
        round.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        round.restart().resume();
        // On return the game shows its pause dialog; the round only runs again after this RESUME
        // tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.pause_resume).performClick();
        // 5 s played plus 14.9 s is 19.9 s, and no next screen has started yet. The 200 ms after
        // the check brings play to 20.1 s, which ends the round, so the limit lies between these
        // two values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14900));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // One wrong tap at level 1: 5 * 1.2 = 6 points off; a round without points keeps its level.
        List<History> rows = StatsService.getInstance().getHistoryFor(AppItem.COLOR_PICK, 10);
        assertEquals(1, rows.size());
        assertEquals(-6, rows.get(0).getPoints());
        assertEquals(1, rows.get(0).getLevel());
        assertTrue(game.isFinishing());
        // An older round with more points, listed above this one.
        History older = new History();
        // The row is added before GameResultActivity is built, which is why the screen's list
        // later holds two rows. setTime(1) keeps the just-played row the latest one.
        older.setItem(AppItem.COLOR_PICK);
        older.setPoints(20);
        older.setTime(1);
        StatsService.getInstance().addHistory(older);

        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        ActivityController<GameResultActivity> controller = Robolectric.buildActivity(GameResultActivity.class, result).setup();
        GameResultActivity screen = controller.get();
        // The score text is read only after 1.1 s of looper time, so anything the screen posts
        // with a shorter delay has run by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView shown = (TextView) screen.findViewById(R.id.game_result_correct_count);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("-6", shown.getText().toString());
        // No level was gained, so there is no next level.
        assertEquals(View.GONE, screen.findViewById(R.id.game_result_next_level).getVisibility());

        // The history lists the best rows, the latest highlighted; a row handed back for another
        // position shows that position.
        ListView history = (ListView) screen.findViewById(R.id.result_history);
        // The view built for position 1 is passed in as convertView for position 0, so the adapter
        // must rebind it. Position 0 then shows the 20-point row without the best_result mark, and
        // the same view rebound to position 1, the round just played, shows the mark.
        View recycled = history.getAdapter().getView(0, history.getChildAt(1), history);
        assertEquals("20", ((TextView) recycled.findViewById(R.id.earned_HP)).getText().toString());
        assertEquals(View.GONE, recycled.findViewById(R.id.best_result).getVisibility());
        assertEquals(View.VISIBLE, history.getAdapter().getView(1, recycled, history).findViewById(R.id.best_result).getVisibility());

        // The chosen tab is saved and read back under "tab"; the pages come back with their values.
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // saveInstanceState fills the bundle, and setup(saved) hands it to onCreate of a new
        // activity built from the same result intent.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        GameResultActivity restored = Robolectric.buildActivity(GameResultActivity.class, result).setup(saved).get();
        assertEquals(1, ((TabHost) restored.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertEquals("-6", ((TextView) restored.findViewById(R.id.game_result_correct_count)).getText().toString());
        // Two rows: the seeded 20-point round and the -6 round just played.
        assertEquals(2, ((ListView) restored.findViewById(R.id.result_history)).getAdapter().getCount());

        // Replay starts Color Pick again at the round's level, 1, because no level was gained, and
        // it closes the result screen.
        screen.findViewById(R.id.game_result_replay).performClick();
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(ColorPickGameActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(1, replay.getIntExtra("level", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void roundWithPointsPassesItsLevelAndOpensTheLevelScreen() throws Exception {
        Application app = FreshServices.start();
        ColorPickGameActivity game = startColorPick().get();
        // A right tap at level 1 shows 12 points.
        sideCircle(game, true).performClick();
        assertEquals("12", ((TextView) game.findViewById(R.id.game_score)).getText().toString());
        // 21 s is past the limit, which the first test puts between 19.9 and 20.1 s, so the round
        // ends and is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        History row = StatsService.getInstance().getLastHistory(AppItem.COLOR_PICK);
        assertEquals(12, row.getPoints());
        // A round with points is saved one level above the one played: 1 becomes 2.
        assertEquals(2, row.getLevel());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LevelGameActivity.class.getName(), next.getComponent().getClassName());
        // The string extra under key "0" must read "1" here; the level screen built from this
        // intent then shows 2 as its passed-level count.
        assertEquals("1", next.getStringExtra("0"));
        LevelGameActivity level = Robolectric.buildActivity(LevelGameActivity.class, next).setup().get();
        assertEquals("2", ((TextView) level.findViewById(R.id.passedLevelCount)).getText().toString());

        // The level screen hands only the item on; the result screen falls back on the saved round.
        level.findViewById(R.id.game_finish).performClick();
        Intent result = shadowOf(app).getNextStartedActivity();
        GameResultActivity screen = Robolectric.buildActivity(GameResultActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("12", ((TextView) screen.findViewById(R.id.game_result_correct_count)).getText().toString());

        // The same screen opens for a game never played, with an empty history.
        Intent unplayed = new Intent(app, GameResultActivity.class).putExtra("appItem", AppItem.HUE_ARRANGEMENT);
        // Built from an intent holding only appItem, for a game that has no saved rows.
        screen = Robolectric.buildActivity(GameResultActivity.class, unplayed).setup().get();
        // The wait here is 3.1 s of looper time rather than 1.1 s before the adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(0, ((ListView) screen.findViewById(R.id.result_history)).getAdapter().getCount());
    }

    @Test
    public void fromLevelTenTheMovedCirclesKeepTheTagOfTheirColour() throws Exception {
        FreshServices.start();
        // Each level gets its own activity, built from a fresh launcher intent.
        for (int level : new int[] {10, 15}) {
            Intent intent = GameLauncher.getInstance().getIntent(AppItem.COLOR_PICK);
            // putLevel replaces the starting level in the launcher's intent before the activity
            // reads it.
            BaseGameActivity.putLevel(intent, level);
            ColorPickGameActivity game = Robolectric.buildActivity(ColorPickGameActivity.class, intent).setup().get();
            if (level == 10) {
                // The muting is saved, so the second game stays muted.
                game.findViewById(R.id.sound_control).performClick();
            }
            sideCircle(game, true).performClick();
            // 300 ms lets the answer's follow-up run, so the circles have moved when their tags
            // are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            for (int side : new int[] {R.id.parent_layout_left, R.id.parent_layout_right}) {
                ViewGroup column = (ViewGroup) game.findViewById(side);
                for (int i = 0; i < column.getChildCount(); i++) {
                    View circle = ((ViewGroup) column.getChildAt(i)).getChildAt(0);
                    // Each circle's tag must equal the resource id its background drawable was
                    // created from. This is what keeps sideCircle's tag matching tied to the
                    // colour actually drawn.
                    assertEquals(circle.getTag(), shadowOf(circle.getBackground()).getCreatedFromResId());
                }
            }
            // finish() ends this game before the next level's activity is built.
            game.finish();
        }
    }

    @Test
    public void everySideCircleComesUpInTheCentre() throws Exception {
        FreshServices.start();
        ColorPickGameActivity game = startColorPick().get();
        // level 1: four circles; each answer shows a new centre 300 ms later
        Set<Object> shown = new HashSet<>();
        // The set keeps distinct tags only, so repeated centre colours over the 60 answers count
        // once; the test expects all four level-1 colours among them.
        for (int answer = 0; answer < 60; answer++) {
            shown.add(game.findViewById(R.id.center_circle).getTag());
            sideCircle(game, true).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(4, shown.size());
    }

    @Test
    public void playAgainStartsTheRoundAnewAndQuitSavesItWithoutPassingItsLevel() throws Exception {
        Application app = FreshServices.start();
        ActivityController<ColorPickGameActivity> first = startColorPick();
        sideCircle(first.get(), true).performClick();
        // Back opens the game's confirm dialog; confirm_replay finishes this game and starts a new
        // one.
        first.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_replay).performClick();
        assertTrue(first.get().isFinishing());
        // The first game is taken through pause, stop and destroy before the replay is built, so
        // only one game is live while the second is played.
        first.pause().stop().destroy();

        // The replay starts at score 0 even though the first game had already scored.
        ColorPickGameActivity game = Robolectric.buildActivity(ColorPickGameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("0", ((TextView) game.findViewById(R.id.game_score)).getText().toString());
        sideCircle(game, true).performClick();
        game.onBackPressed();
        // Quit ends the round at once, without waiting for the time limit.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_quit).performClick();

        // One row only, with the replay's 12 points. Play again therefore stored nothing for the
        // first game, and quitting kept level 1 instead of passing to 2.
        List<History> rows = StatsService.getInstance().getHistoryFor(AppItem.COLOR_PICK, 10);
        assertEquals(1, rows.size());
        assertEquals(12, rows.get(0).getPoints());
        assertEquals(1, rows.get(0).getLevel());
        assertTrue(game.isFinishing());
        // Quitting starts no further screen, neither level-up nor result.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void afterTwoVisitsHomeTheLastGameUnlocksNothingAndTheFirstUnlocksTheNext() throws Exception {
        Application app = FreshServices.start();
        // Each visit builds the home screen and then idles the looper, so whatever it posts runs
        // before the next visit.
        for (int visit = 0; visit < 2; visit++) {
            Robolectric.buildActivity(MindGamesHomeActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With a stored level of 7, the next Color Pick round starts from it; a right tap and 21 s
        // then store level 8.
        History saved = new History();
        saved.setItem(AppItem.COLOR_PICK);
        saved.setLevel(7);
        StatsService.getInstance().addHistory(saved);
        ColorPickGameActivity last = startColorPick().get();
        sideCircle(last, true).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The newest history row is read straight from the database, so the unlock_game column can
        // be checked; 0 there means this round unlocked no game.
        Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery("select level, unlock_game from history order by _id desc limit 1", null);
        row.moveToFirst();
        assertEquals(8, row.getInt(0));
        assertEquals(0, row.getInt(1));
        assertEquals(LevelGameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(last.isFinishing());

        Intent intent = GameLauncher.getInstance().getIntent(AppItem.MOVING_OBJECT);
        MovingObjectsTrainingActivity game = Robolectric.buildActivity(MovingObjectsTrainingActivity.class, intent).setup().get();
        // The game takes answers as local broadcasts named "answer" with a boolean extra; one
        // right answer is sent here.
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent("answer").putExtra("answer", true));
        // 61 s of looper time is past this game's limit, so the round ends and is saved at level
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertEquals(2, StatsService.getInstance().getLastHistory(AppItem.MOVING_OBJECT).getLevel());
        // The dialog shown is the unlock notice, titled with the number saccade hint title, and
        // the game stays open behind it.
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        assertEquals(app.getString(R.string.game_number_saccade_hint_title),
                ((TextView) unlock.findViewById(R.id.gameTitle)).getText().toString());
        assertFalse(game.isFinishing());

        // Continue shows the level-up of the game played; its finish area opens the result screen.
        unlock.findViewById(R.id.continueButton).performClick();
        // Continue replaces the unlock dialog with the level-up dialog; its game_finish view
        // starts the result screen and closes the game.
        Dialog levelUp = ShadowDialog.getLatestDialog();
        levelUp.findViewById(R.id.game_finish).performClick();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AppItem.MOVING_OBJECT, result.getSerializableExtra("appItem"));
        // The result intent carries the item and the level just reached, which the result screen
        // uses for its next-level button.
        assertEquals(2, result.getIntExtra("level", 0));
        assertTrue(game.isFinishing());

        // On the result screen, replay plays level 1 again; next level is the one just reached.
        GameResultActivity screen = Robolectric.buildActivity(GameResultActivity.class, result).setup().get();
        // The next-level button shows because a level was gained, unlike in the -6 round of the
        // first test.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.game_result_next_level).getVisibility());
        screen.findViewById(R.id.game_result_replay).performClick();
        assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("level", 0));
    }
}
