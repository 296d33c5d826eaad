/*
 * Plays a number saccade round at the launcher's default level. The test answers once by matching
 * button text to answerSum and once with "no idea". It then sends the activity to the background
 * and brings it back through the pause dialog, and lets the time limit save the round. The
 * ActivityController is kept so the test can drive pause, stop, restart and resume. The tap helper
 * comes from the moving-objects test, so a press lands only on a clickable button.
 */
package com.dalbenex.mindgames.games.sum;

import static com.dalbenex.mindgames.games.movingobjects.MovingObjectsTrainingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.navigation.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NumberSaccadeGameActivityTest {

    @Test
    public void pickedSumsMoveTheScoreAndTheTimeLimitSavesTheRound() throws Exception {
        Application app = FreshServices.start();
        // The controller is kept, not just the activity, because the lifecycle steps below run
        // through it.
        ActivityController<NumberSaccadeGameActivity> round = Robolectric.buildActivity(NumberSaccadeGameActivity.class,
                GameLauncher.getInstance().getIntent(AppItem.NUMBER_SACCADE)).setup();
        NumberSaccadeGameActivity game = round.get();
        game.findViewById(R.id.sound_control).performClick();
        TextView score = (TextView) game.findViewById(R.id.game_score);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // level 1: three digits a second apart, then the options
        looper.idleFor(Duration.ofSeconds(4));
        View options = options(game);
        for (int id : new int[]{R.id.newanswerBtn1, R.id.newanswerBtn2, R.id.newanswerBtn3, R.id.newanswerBtn4}) {
            Button button = (Button) options.findViewById(id);
            // "" + answerSum gives the plain decimal text; if no button text matches, nothing is
            // clicked and the score check below fails.
            if (button.getText().toString().equals("" + game.answerSum)) {
                button.performClick();
            }
        }
        tap(options.findViewById(R.id.newanswerBtn5)); // too late: the answer is given
        looper.idle();
        int afterRight = Integer.parseInt(score.getText().toString());
        assertTrue(afterRight > 0);
        // One right answer out of one gives 100.
        assertEquals(100, game.getAccuracy());

        looper.idleFor(Duration.ofSeconds(4));
        options(game).findViewById(R.id.newanswerBtn5).performClick(); // "no idea" counts as wrong
        looper.idle();
        int afterWrong = Integer.parseInt(score.getText().toString());
        assertTrue(afterWrong < afterRight);
        // One right and one wrong answer give 50.
        assertEquals(50, game.getAccuracy());

        // home right after the answer: the answer leaves and the next options come in the background
        round.pause().stop().saveInstanceState(new Bundle());
        // The clock moves four seconds while the activity is stopped, so the options due in that
        // time arrive in the background.
        looper.idleFor(Duration.ofSeconds(4));
        round.restart().resume();
        // On return the round waits behind the pause dialog; its resume button lets the remaining
        // time run.
        ShadowDialog.getLatestDialog().findViewById(R.id.pause_resume).performClick();

        // Thirty-one seconds runs past what is left of the round, so the activity finishes and
        // saves.
        looper.idleFor(Duration.ofSeconds(31));
        assertTrue(game.isFinishing());
        History row = StatsService.getInstance().getLastHistory(AppItem.NUMBER_SACCADE);
        assertNotNull(row);
        // The saved points equal the score after the last answer, so the background stretch did
        // not change the score.
        assertEquals(afterWrong, row.getPoints());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Throws a NullPointerException if the container holds no fragment yet, so callers idle the
     * clock before calling this.
     */
    private static View options(NumberSaccadeGameActivity game) {
        return game.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }
}
