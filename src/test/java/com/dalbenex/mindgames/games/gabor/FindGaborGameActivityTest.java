/*
 * Plays a Find Gabor round at level 2 and checks the score after a right and a wrong tap, that the
 * board changes on a timer, and that the round is saved at its time limit. Tiles are found by
 * walking the main layout. collectTiles gathers clickable leaf views whose parent is a
 * RelativeLayout, and tile picks a visible, enabled one with a tag (the patch) or without one (a
 * decoy). After each tap the score text is read back as an int.
 */
package com.dalbenex.mindgames.games.gabor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FindGaborGameActivityTest {

    @Test
    public void rightTileRaisesWrongTileLowersBoardKeepsChangingAndTimeLimitSavesTheRound() throws Exception {
        FreshServices.start();
        // level 2 shows three tiles: the patch and two decoys
        Intent intent = GameLauncher.getInstance().getIntent(AppItem.FIND_GABOR);
        // putLevel sets the level on the launcher's intent before the game reads it.
        BaseGameActivity.putLevel(intent, 2);
        FindGaborGameActivity game = Robolectric.buildActivity(FindGaborGameActivity.class, intent).setup().get();
        // Mutes the game through its own sound button before any tap plays feedback.
        game.findViewById(R.id.sound_control).performClick();
        TextView score = (TextView) game.findViewById(R.id.game_score);

        tile(game, true).performClick();
        int afterRight = Integer.parseInt(score.getText().toString());
        assertTrue(afterRight > 0);

        // a new board comes with the feedback animation or, at the latest, the 2.5 s refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // The 2.6 s wait means this tap lands on a board that has already been replaced.
        tile(game, false).performClick();
        int afterWrong = Integer.parseInt(score.getText().toString());
        assertTrue(afterWrong < afterRight);

        // after an answer the board still changes on its timer
        Set<View> shown = new HashSet<>();
        // Each 2.5 s step adds every visible tile view to the set. Level 2 shows three tiles at a
        // time, so more than three distinct views over four steps means the shown tiles changed.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            List<View> tiles = new ArrayList<>();
            collectTiles((ViewGroup) game.findViewById(R.id.main_layout), tiles);
            for (View view : tiles) {
                if (view.getVisibility() == View.VISIBLE) {
                    shown.add(view);
                }
            }
        }
        assertTrue(shown.size() > 3);

        // 41 s more is past the limit, so the game finishes and saves its row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(game.isFinishing());
        History row = StatsService.getInstance().getLastHistory(AppItem.FIND_GABOR);
        assertNotNull(row);
        // The saved points equal the score after the wrong tap, so the timed board changes did not
        // touch the score.
        assertEquals(afterWrong, row.getPoints());
        // a tap that comes as the time runs out plays its feedback on the stopped game
        tile(game, true).performClick();
        // Looper time runs on for the feedback of that late tap; the test only needs it to finish
        // without throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A shown, enabled tile that holds the patch (right) or not. */
    private static View tile(FindGaborGameActivity game, boolean right) {
        List<View> tiles = new ArrayList<>();
        collectTiles((ViewGroup) game.findViewById(R.id.main_layout), tiles);
        for (View view : tiles) {
            // Any non-null tag marks the patch tile. The first visible, enabled tile of the wanted
            // kind is returned, in layout order.
            if (view.getVisibility() == View.VISIBLE && view.isEnabled() && (view.getTag() != null) == right) {
                return view;
            }
        }
        throw new AssertionError("no shown tile with right=" + right);
    }

    /**
     * Depth-first through nested groups. A leaf counts only if its direct parent is a
     * RelativeLayout and it has a click listener, so labels and other plain views are left out.
     */
    private static void collectTiles(ViewGroup group, List<View> tiles) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                collectTiles((ViewGroup) child, tiles);
            } else if (child.getParent() instanceof android.widget.RelativeLayout && child.hasOnClickListeners()) {
                tiles.add(child);
            }
        }
    }
}
