/*
 * Plays one Mindy Objects round, starting from its hint screen. The hint button starts a
 * countdown, and the game activity is then built from the intent the countdown started. The edge
 * helper picks a view to tap by comparing each edge view's background with the centre's. The test
 * checks that the score moves the right way after a right and a wrong tap, that the row saved at
 * the time limit holds the last score, and that no sensor listener is registered once the game has
 * started or after it ends.
 */
package com.dalbenex.mindgames.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.testtraining.HintStartActivity;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MindyObjectsGameActivityTest {

    /** The edge view sharing the centre's drawable (match) or not, in the order bottom, top, left, right. */
    private static ImageView edge(MindyObjectsGameActivity game, boolean match) {
        // Matching uses reference identity (==): an edge matches only when it holds the very
        // Drawable object set on the centre.
        Object centre = game.findViewById(R.id.img_center).getBackground();
        for (int id : new int[]{R.id.img_bottom, R.id.img_top, R.id.img_left, R.id.img_right}) {
            ImageView view = (ImageView) game.findViewById(id);
            // Edges are tried in the fixed order bottom, top, left, right, and the first fitting
            // one is returned.
            if ((view.getBackground() == centre) == match) {
                return view;
            }
        }
        throw new AssertionError("no edge view with match=" + match);
    }

    @Test
    public void countdownStartsTheRoundRightTapRaisesWrongTapLowersTimeLimitSavesItAndNoTiltListenerStays() throws Exception {
        Application app = FreshServices.start();
        // Every media source is given a duration of 100 and a preparation delay of 0, so media
        // players created by the countdown or the game have info to load under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Robolectric.buildActivity(HintStartActivity.class, new Intent(app, HintStartActivity.class)
                .putExtra("appItem", AppItem.MINDY_OBJECTS)).setup().get().findViewById(R.id.hintStartButton).performClick();
        // The device is never tilted: the countdown's listener goes when the game starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Checked after 4 s of countdown and before the game activity is built.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // The countdown's started activity is the game; its intent is used as it stands.
        MindyObjectsGameActivity game = Robolectric.buildActivity(MindyObjectsGameActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        game.findViewById(R.id.sound_control).performClick();
        TextView score = (TextView) game.findViewById(R.id.game_score);

        edge(game, true).performClick();
        // The score text is parsed as an int, so the test fails with NumberFormatException if the
        // view ever shows anything else.
        int afterRight = Integer.parseInt(score.getText().toString());
        assertTrue(afterRight > 0);

        // the next round comes 1.2 s later; a wrong tap costs less than a right one earned
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        edge(game, false).performClick();
        int afterWrong = Integer.parseInt(score.getText().toString());
        assertTrue(afterWrong < afterRight);

        // 61 s is past the round's limit, so the game finishes itself and saves its row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(game.isFinishing());
        History row = StatsService.getInstance().getLastHistory(AppItem.MINDY_OBJECTS);
        assertNotNull(row);
        // The stored points equal the last shown score, so nothing changed the score between the
        // wrong tap and the save.
        assertEquals(afterWrong, row.getPoints());
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // Checked again after the round has ended.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
