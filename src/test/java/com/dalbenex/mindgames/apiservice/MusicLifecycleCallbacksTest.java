/*
 * Checks that training music follows the app's activities. With music enabled for the Focus album,
 * pausing a plain activity pauses the player and holds its position. Resuming the activity
 * restarts playback from exactly that position.
 */
package com.dalbenex.mindgames.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalbenex.mindgames.FreshServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicLifecycleCallbacksTest {

    @Test
    public void musicPausesWithTheAppsActivityAndResumesWhereItStopped() throws Exception {
        Application app = FreshServices.start();
        Robolectric.setupContentProvider(MusicServiceTest.Media.class, MediaStore.AUTHORITY);
        // Gives the first track a length of one minute so the shadow player can prepare it and
        // move its position forward.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("/music/focus-1.mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppSettings settings = AppService.getInstance().getConfig();
        settings.setTrainingMusicEnabled(true);
        settings.setTrainingMusicAlbum("Focus");
        AppService.getInstance().saveConfig(settings);
        // A bare Activity stands in for any screen; only its pause and resume matter here.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        MusicService music = MusicService.getInstance();
        music.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(music.player.isPlaying());

        screen.pause();
        int position = music.player.getCurrentPosition();
        // Two seconds of idle time would move a playing track on by 2000 ms, so an unchanged
        // position shows that playback really stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(music.player.isPlaying());
        assertEquals(position, music.player.getCurrentPosition());

        screen.resume();
        assertTrue(music.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after resuming, the position is exactly 1000 ms past the stored one, so
        // nothing was lost or skipped across the pause.
        assertEquals(position + 1000, music.player.getCurrentPosition());
    }
}
