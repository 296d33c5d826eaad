/*
 * Drives the hue game through the launcher's intent at a chosen level and checks what taps and the
 * clock do to the round. Each test starts services, builds the activity, then advances the main
 * looper's clock so the timed steps of the round run. Taps go through the grid's item click, so
 * the activity's own listener handles them. The first test checks the score, the score pill's
 * background, the accuracy, the swap of pair lists and the history row saved when time runs out.
 * The second test counts tile colours in the smallest grid.
 */
package com.dalbenex.mindgames.games.hue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.games.BaseGameActivity;
import com.dalbenex.mindgames.navigation.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HueTrainingActivityTest {

    /** Level 8: a 2×2 grid, and its taps draw the next colours from the second band (pairs 4 apart). */
    @Test
    public void tapsMoveTheScoreInTheLevelsBandAndTheTimeLimitSavesTheRound() throws Exception {
        FreshServices.start();
        Intent intent = GameLauncher.getInstance().getIntent(AppItem.HUE_ARRANGEMENT);
        BaseGameActivity.putLevel(intent, 8);
        HueTrainingActivity game = Robolectric.buildActivity(HueTrainingActivity.class, intent).setup().get();
        game.findViewById(R.id.sound_control).performClick();
        TextView score = (TextView) game.findViewById(R.id.game_score);
        // tap reads children from getChildAt, so the grid must hold its tile views before the
        // first tap; one second of clock runs the queued layout and the start of the round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Adding 1 modulo 4 always picks a tile other than the answer in a four-tile grid: an
        // answer at 3 gives tile 0, and an answer at 1 gives tile 2.
        tap(game, (game.answerIndex + 1) % 4);
        int afterWrong = Integer.parseInt(score.getText().toString());
        assertTrue(afterWrong < 0);
        // After the tap, the list in use is the very same object as pairListB, not a copy.
        assertSame(game.pairListB, game.pairList);
        assertEquals(R.drawable.game_score_red, shadowOf(score.getBackground()).getCreatedFromResId());

        // back at 0 or more, the pill is no longer red
        tap(game, game.answerIndex);
        int afterRight = Integer.parseInt(score.getText().toString());
        assertTrue(afterRight > 0);
        assertEquals(R.drawable.hue_training_button, shadowOf(score.getBackground()).getCreatedFromResId());
        // One wrong tap and one right tap give 1 of 2, which is 50.
        assertEquals(50, game.getAccuracyPercent());

        // Twenty seconds runs the clock past the round's limit, so the activity finishes and
        // writes its history row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(game.isFinishing());
        History row = StatsService.getInstance().getLastHistory(AppItem.HUE_ARRANGEMENT);
        assertNotNull(row);
        // The saved points are the score shown after the last tap, so no tap-free scoring happens
        // at the end.
        assertEquals(afterRight, row.getPoints());
        // The round was started at level 8, but its saved row carries level 9.
        assertEquals(9, row.getLevel());
    }

    /** Level 7: the 8-wide grid falls back to 2×2, and one of its four tiles is the odd one. */
    @Test
    public void theGridThatFallsBackToTwoByTwoShowsItsOddTile() throws Exception {
        FreshServices.start();
        Intent intent = GameLauncher.getInstance().getIntent(AppItem.HUE_ARRANGEMENT);
        BaseGameActivity.putLevel(intent, 7);
        HueTrainingActivity game = Robolectric.buildActivity(HueTrainingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The set drops repeated colours, so four tiles with a single odd tile leave exactly two
        // entries.
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < game.gridView.getChildCount(); i++) {
            colours.add(((ColorDrawable) game.gridView.getChildAt(i).findViewById(R.id.tvText).getBackground()).getColor());
        }
        assertEquals(4, game.gridView.getChildCount());
        assertEquals(2, colours.size());
    }

    /**
     * Uses the position as both the list position and the item id; the child must already exist at
     * that index, or getChildAt returns null.
     */
    private static void tap(HueTrainingActivity game, int position) {
        game.gridView.performItemClick(game.gridView.getChildAt(position), position, position);
    }
}
