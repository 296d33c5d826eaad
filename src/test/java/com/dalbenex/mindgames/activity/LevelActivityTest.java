/*
 * Checks the level screen for the FIND_GABOR item on fresh services. It shows the hint title, a
 * passed-level count of 1/20 and a dash for the best score. The play button appears only after two
 * seconds, and pressing it opens the hints screen for the same item and finishes the level screen.
 */
package com.dalbenex.mindgames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.activity.testtraining.ShowHintsActivity;
import com.dalbenex.mindgames.apiservice.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Test
    public void showsTitleAndPassedLevelsThenPlayOpensTheHints() throws Exception {
        Application app = FreshServices.start();
        Intent intent = new Intent(app, LevelActivity.class).putExtra("appItem", AppItem.FIND_GABOR);
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        // Idling runs work that setup queued on the main looper, so the texts are checked after
        // they have been filled in.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.game_find_gabor_hint_title), ((TextView) level.findViewById(R.id.game_title)).getText().toString());
        assertEquals("1/20", ((TextView) level.findViewById(R.id.passedLevelCount)).getText().toString());
        assertEquals(" - ", ((TextView) level.findViewById(R.id.best_score_value)).getText().toString());

        View play = level.findViewById(R.id.play);
        assertEquals(View.INVISIBLE, play.getVisibility());
        // Advancing virtual time by 2000 ms releases the delayed reveal; before that the button
        // stays INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        Intent hints = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowHintsActivity.class.getName(), hints.getComponent().getClassName());
        assertEquals(AppItem.FIND_GABOR, hints.getSerializableExtra("appItem"));
        assertTrue(level.isFinishing());
    }
}
