/*
 * Tests the hint flow for the FIND_GABOR item. In ShowHintsActivity, the next button pages through
 * the hints and its last press opens a countdown dialog; HintStartActivity either opens the hints
 * screen or starts the countdown directly. In both cases the shared check expects nothing to start
 * before 4 seconds of virtual time. After that it expects FindGaborGameActivity with the same
 * item, and the host to be finishing.
 */
package com.dalbenex.mindgames.activity.testtraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalbenex.mindgames.FreshServices;
import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.games.gabor.FindGaborGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowHintsActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshServices.start();
        // The countdown plays a sound on every step.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private <T extends Activity> T start(Class<T> type) {
        // Every activity gets FIND_GABOR as its appItem extra, and main-looper work queued during
        // setup runs before any checks.
        T activity = Robolectric.buildActivity(type, new Intent(app, type).putExtra("appItem", AppItem.FIND_GABOR)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** After the countdown's 4 s the game starts with its item and the host finishes. */
    private void assertGameStartsAfterCountdown(Activity host) {
        // Checked before time advances: the countdown dialog is showing and no activity has
        // started yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(FindGaborGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(AppItem.FIND_GABOR, game.getSerializableExtra("appItem"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void nextPagesThroughTheHintsThenCountsDownToTheGame() {
        ShowHintsActivity hints = start(ShowHintsActivity.class);
        ViewPager pager = (ViewPager) hints.findViewById(R.id.hintPager);
        // The page count comes from a numeric string resource, so editing that resource changes
        // how many presses the loop makes.
        int pages = Integer.parseInt(app.getString(R.string.game_find_gabor_hints));
        assertEquals(pages, pager.getAdapter().getCount());

        // Each press moves the pager one page, so after pages - 1 presses it sits on the last
        // index, pages - 1.
        for (int page = 1; page < pages; page++) {
            hints.nextButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(app.getString(R.string.start), hints.nextButton.getText().toString());
        // No dialog exists before the final press, which ties the countdown to that press alone.
        assertNull(ShadowDialog.getLatestDialog());
        hints.nextButton.performClick();
        assertGameStartsAfterCountdown(hints);
    }

    @Test
    public void introShowsTheGameAndStartsHintsOrCountdown() {
        HintStartActivity intro = start(HintStartActivity.class);
        assertEquals(app.getString(R.string.game_find_gabor_hint), ((TextView) intro.findViewById(R.id.firstHint)).getText().toString());

        intro.findViewById(R.id.showHintsButton).performClick();
        Intent hints = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowHintsActivity.class.getName(), hints.getComponent().getClassName());
        assertEquals(AppItem.FIND_GABOR, hints.getSerializableExtra("appItem"));

        intro = start(HintStartActivity.class);
        intro.startButton.performClick();
        // The start button turns disabled as soon as it is pressed, before the countdown has run.
        assertFalse(intro.startButton.isEnabled());
        assertGameStartsAfterCountdown(intro);
    }
}
