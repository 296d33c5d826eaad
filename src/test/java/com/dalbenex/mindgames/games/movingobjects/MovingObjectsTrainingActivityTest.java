/*
 * Plays a level-5 moving-objects round and answers through the options fragment the activity puts
 * in its container. The test waits for that fragment, then reads its private correctIndex by
 * reflection to press the right button. It then answers "?" on the next object and lets the clock
 * pass the round's limit. The points saved in history must match the last score. The public tap
 * helper sends a real touch pair, and the number saccade test imports it.
 */
package com.dalbenex.mindgames.games.movingobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MovingObjectsTrainingActivityTest {

    @Test
    public void pickedOptionsMoveTheScoreAndTheTimeLimitSavesTheRound() throws Exception {
        Application app = FreshServices.start();
        Intent intent = GameLauncher.getInstance().getIntent(AppItem.MOVING_OBJECT);
        BaseGameActivity.putLevel(intent, 5);
        // Read before the activity is built, so the elapsed check below counts from creation.
        long start = SystemClock.uptimeMillis();
        MovingObjectsTrainingActivity game = Robolectric.buildActivity(MovingObjectsTrainingActivity.class, intent).setup().get();
        game.findViewById(R.id.sound_control).performClick();
        TextView score = (TextView) game.findViewById(R.id.game_score);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // at level 5 the object flies 2000 - 5 * 160 ms, the options come 150 ms later; the
        // fragment alone knows the right one
        while (game.getFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            // Ten-millisecond steps stop the clock within 10 ms of the options appearing, which
            // keeps the timing check tight.
            looper.idleFor(Duration.ofMillis(10));
        }
        // 2000 - 5 * 160 = 1200 ms of flight plus 150 ms gives 1350; the 50 ms margin absorbs the
        // polling steps.
        assertEquals(1350, SystemClock.uptimeMillis() - start, 50);
        AnswerOptionsFragment options = (AnswerOptionsFragment) game.getFragmentManager().findFragmentById(R.id.fragment_container);
        // getDeclaredField throws NoSuchFieldException if the field is renamed, so this test
        // breaks with such a change.
        Field correct = AnswerOptionsFragment.class.getDeclaredField("correctIndex");
        correct.setAccessible(true);
        // correctIndex indexes this array, so it must lie in 0..3; button 5 is the "?" option used
        // later.
        int[] buttons = {R.id.newanswerBtn1, R.id.newanswerBtn2, R.id.newanswerBtn3, R.id.newanswerBtn4};
        options.getView().findViewById(buttons[correct.getInt(options)]).performClick();
        // tap, unlike performClick, counts only if the button is still clickable, so a button left
        // live after the answer would change the score again.
        tap(options.getView().findViewById(R.id.newanswerBtn5)); // too late: the answer is given
        looper.idle();
        int afterRight = Integer.parseInt(score.getText().toString());
        assertTrue(afterRight > 0);

        // the next object's options; "?" counts as wrong
        looper.idleFor(Duration.ofMillis(2200));
        View next = game.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
        next.findViewById(R.id.newanswerBtn5).performClick();
        looper.idle();
        int afterWrong = Integer.parseInt(score.getText().toString());
        assertTrue(afterWrong < afterRight);
        // One right answer and one "?" give 1 of 2, which is 50.
        assertEquals(50, game.getAccuracyPercent());

        // Sixty-one seconds runs past the round's limit; the round ends, saves, and starts the
        // next screen checked below.
        looper.idleFor(Duration.ofSeconds(61));
        assertTrue(game.isFinishing());
        History row = StatsService.getInstance().getLastHistory(AppItem.MOVING_OBJECT);
        assertNotNull(row);
        assertEquals(afterWrong, row.getPoints());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that is not clickable. */
    public static void tap(View view) {
        // Both events use the same time and the point (1, 1) inside the view with meta state 0,
        // which is one quick press and release.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
