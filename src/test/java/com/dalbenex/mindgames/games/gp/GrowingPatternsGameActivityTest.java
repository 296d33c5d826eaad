package com.dalbenex.mindgames.games.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;
import com.dalbenex.mindgames.apiservice.History;
import com.dalbenex.mindgames.apiservice.StatsService;
import com.dalbenex.mindgames.navigation.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GrowingPatternsGameActivityTest {

    @Test
    public void rightAnswerRaisesWrongAnswerLowersAndTimeLimitSavesTheRound() throws Exception {
        Application app = FreshServices.start();
        // muted, as the sound button of the other games does it
        AppSettings settings = AppService.getInstance().getConfig();
        settings.setAudioDisabled(true);
        AppService.getInstance().saveConfig(settings);
        GrowingPatternsGameActivity game = Robolectric.buildActivity(GrowingPatternsGameActivity.class,
                GameLauncher.getInstance().getIntent(AppItem.FOCUS_CHECK)).setup().get();
        TextView score = (TextView) game.findViewById(R.id.game_score);

        // one frame of the surface shows the first picture
        game.findViewById(R.id.drawing_surface).draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        assertEquals(1, game.shownCount);
        assertNotNull(game.targetImage);

        // phase 1 asks the last colour; the button of that colour is right
        game.phase = 1;
        game.showAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.newanswerBtn1, R.id.newanswerBtn2, R.id.newanswerBtn3, R.id.newanswerBtn4}) {
            if (((ColorDrawable) game.findViewById(id).getBackground()).getColor() == game.targetColor) {
                game.findViewById(id).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int afterRight = Integer.parseInt(score.getText().toString());
        assertTrue(afterRight > 0);

        // the colour question moved on to phase 2, the last picture: the button showing it is right
        game.showAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getString(R.string.game_focus_check_ask_last_picture),
                ((TextView) game.findViewById(R.id.newquestionText)).getText().toString());
        int picture = game.getResources().getIdentifier(game.targetImage + "_answer", "drawable", game.getPackageName());
        for (int id : new int[]{R.id.newanswerBtn1, R.id.newanswerBtn2, R.id.newanswerBtn3, R.id.newanswerBtn4}) {
            if (shadowOf(((Button) game.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId() == picture) {
                game.findViewById(id).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int afterPicture = Integer.parseInt(score.getText().toString());
        assertTrue(afterPicture > afterRight);

        // "no idea" is always wrong
        game.showAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        game.findViewById(R.id.newanswerBtn5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int afterWrong = Integer.parseInt(score.getText().toString());
        assertTrue(afterWrong < afterPicture);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(game.isFinishing());
        History row = StatsService.getInstance().getLastHistory(AppItem.FOCUS_CHECK);
        assertNotNull(row);
        assertEquals(afterWrong, row.getPoints());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
