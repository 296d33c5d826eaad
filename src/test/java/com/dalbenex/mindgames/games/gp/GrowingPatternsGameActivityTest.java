/*
 * Checks the Focus Check game (GrowingPatternsGameActivity), which draws growing coloured rings on
 * a surface and then asks a question about them. After every 40 ms of looper time the test draws
 * the surface into a bitmap, and outermostRing samples the colour nearest the left edge. When a
 * question appears, the test answers it from the colour it sampled. The first test checks each
 * answer's effect on the score and the row saved at the time limit. The second checks the order in
 * which questions come from level 25 on.
 */
package com.dalbenex.mindgames.games.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.games.BaseGameActivity;
import com.dalbenex.mindgames.games.movingobjects.MovingObjectsTrainingActivityTest;
import com.dalbenex.mindgames.navigation.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.dalbenex.mindgames.games")
public class GrowingPatternsGameActivityTest {

    /** The colour of the outermost ring on the surface's middle row, or 0 when no ring shows. */
    private static int outermostRing(Bitmap frame) {
        // Only the left quarter of the middle row is scanned, and the first pixel that is not
        // Color.WHITE is returned. The caller erases the frame to white first, so white means
        // empty, and 0 stands for no ring.
        for (int x = 0; x < frame.getWidth() / 4; x++) {
            if (frame.getPixel(x, frame.getHeight() / 2) != Color.WHITE) {
                return frame.getPixel(x, frame.getHeight() / 2);
            }
        }
        return 0;
    }

    @Test
    public void colourOfTheLastRingShownIsRightNoIdeaIsWrongAndTimeLimitSavesTheRound() throws Exception {
        Application app = FreshServices.start();
        // muted, as the sound button of the other games does it
        AppSettings settings = AppService.getInstance().getConfig();
        // The game reads the audio flag from the saved settings, so it is set and saved before the
        // activity is built.
        settings.setAudioDisabled(true);
        AppService.getInstance().saveConfig(settings);
        Intent intent = GameLauncher.getInstance().getIntent(AppItem.FOCUS_CHECK);
        BaseGameActivity.putLevel(intent, 5); // the shortest rounds
        GrowingPatternsGameActivity game = Robolectric.buildActivity(GrowingPatternsGameActivity.class, intent).setup().get();
        TextView score = (TextView) game.findViewById(R.id.game_score);
        View surface = game.findViewById(R.id.drawing_surface);
        // The bitmap takes the surface's size as laid out by setup(); a surface with zero width or
        // height would make createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);

        // The test is the screen: it draws each frame the game's timer asks for and answers each question.
        int firstRoundRing = 0, ring = 0, shown = 0, points = 0;
        // answered makes each question get exactly one tap; newPairAnswered records a right colour
        // answer in a later round.
        boolean answered = false, newPairAnswered = false;
        while (!game.isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            TextView question = (TextView) game.findViewById(R.id.newquestionText);
            // No question view means the pattern is still playing. answered is cleared so the next
            // question is answered once.
            if (question == null) {
                answered = false;
                frame.eraseColor(Color.WHITE);
                surface.draw(new Canvas(frame));
                // ring lags one draw behind shown; when a question appears, ring holds the colour
                // the answer is checked against.
                ring = shown;
                shown = outermostRing(frame);
            } else if (!answered && !game.isFinishing()) {
                answered = true;
                // Only the first question stores its colour; later answers are compared with it.
                firstRoundRing = firstRoundRing == 0 ? ring : firstRoundRing;
                boolean colour = question.getText().toString().equals(game.getString(R.string.game_focus_check_ask_last_color));
                // "no idea" is always wrong
                int answer = R.id.newanswerBtn5;
                for (int id : new int[]{R.id.newanswerBtn1, R.id.newanswerBtn2, R.id.newanswerBtn3, R.id.newanswerBtn4}) {
                    // The && short-circuits, so the ColorDrawable cast runs only for colour
                    // questions.
                    if (colour && ((ColorDrawable) game.findViewById(id).getBackground()).getColor() == ring) {
                        answer = id;
                    }
                }
                game.findViewById(answer).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                int now = Integer.parseInt(score.getText().toString());
                // A right colour must raise the score and any other answer must lower it, compared
                // with the score after the previous answer (0 before the first).
                assertTrue(colour ? now > points : now < points);
                // Set once a right colour answer comes in a round whose ring differs from the
                // first round's, showing that later rounds use new colours.
                newPairAnswered |= colour && ring != firstRoundRing;
                points = now;
            }
        }
        assertTrue(newPairAnswered);
        History row = StatsService.getInstance().getLastHistory(AppItem.FOCUS_CHECK);
        assertNotNull(row);
        // The saved row holds the score shown after the last answer.
        assertEquals(points, row.getPoints());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    /** From level 25 the questions take turns: the last colour, the last picture (shown on the buttons), the colour again. */
    @Test
    public void fromLevel25TheQuestionsTakeTurns() throws Exception {
        FreshServices.start();
        AppSettings settings = AppService.getInstance().getConfig();
        settings.setAudioDisabled(true);
        AppService.getInstance().saveConfig(settings);
        Intent intent = GameLauncher.getInstance().getIntent(AppItem.FOCUS_CHECK);
        // Level 25 is where the questions start to take turns.
        BaseGameActivity.putLevel(intent, 25);
        GrowingPatternsGameActivity game = Robolectric.buildActivity(GrowingPatternsGameActivity.class, intent).setup().get();
        View surface = game.findViewById(R.id.drawing_surface);
        // This canvas is reused and never read. Drawing only moves the pattern on until the first
        // question appears.
        Canvas canvas = new Canvas(Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888));
        while (game.findViewById(R.id.newquestionText) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            surface.draw(canvas);
        }

        for (int asked : new int[]{R.string.game_focus_check_ask_last_color, R.string.game_focus_check_ask_last_picture,
                R.string.game_focus_check_ask_last_color}) {
            TextView question = (TextView) game.findViewById(R.id.newquestionText);
            assertEquals(game.getString(asked), question.getText().toString());
            Button first = (Button) game.findViewById(R.id.newanswerBtn1);
            // Only the picture question puts a left compound drawable on button 1.
            assertEquals(asked == R.string.game_focus_check_ask_last_picture, first.getCompoundDrawables()[0] != null);
            game.findViewById(R.id.newanswerBtn5).performClick();
            MovingObjectsTrainingActivityTest.tap(first); // a second tap before the panel goes sends nothing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // After 300 ms the container holds exactly one child, the next question's panel, which
            // the next turn reads.
            assertEquals(1, ((ViewGroup) game.findViewById(R.id.fragment_container)).getChildCount());
        }
    }
}
