/*
 * Tests MusicService against a fake media store that holds one album, Focus, with two one-minute
 * tracks. Play prepares and starts the album's first track. Stop stores the album, the track index
 * and the position in the user state, and a later play resumes that track from the stored
 * position. With audio disabled, play creates no player. Other tests reuse Media when they need
 * the same album.
 */
package com.dalbenex.mindgames.apiservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalbenex.mindgames.FreshServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    /** The device's audio table: one album of two tracks. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes its columns from the caller's projection, so each row fills only
            // the first requested column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A projection that asks for file paths is treated as a track lookup and answered only
            // when the first selection argument is Focus. Any other projection is treated as an
            // album listing and returns one row, Focus.
            if (projection[0].equals(MediaStore.Audio.Media.DATA)) {
                if ("Focus".equals(args[0])) {
                    cursor.addRow(new Object[]{"/music/focus-1.mp3"});
                    cursor.addRow(new Object[]{"/music/focus-2.mp3"});
                }
            } else {
                cursor.addRow(new Object[]{"Focus"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = FreshServices.start();
        // Registering under the media store authority means queries to MediaStore.AUTHORITY reach
        // this fake.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (String track : new String[]{"/music/focus-1.mp3", "/music/focus-2.mp3"}) {
            // Each track needs a known length, here 60000 ms, for the shadow player to prepare and
            // play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(track)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        AppSettings settings = AppService.getInstance().getConfig();
        settings.setTrainingMusicEnabled(true);
        settings.setTrainingMusicAlbum("Focus");
        // The saved config enables music for Focus before any test calls play.
        AppService.getInstance().saveConfig(settings);
    }

    @Test
    public void playPreparesTheAlbumsFirstTrackAndStopStoresTrackAndPosition() {
        MusicService music = MusicService.getInstance();
        assertEquals("Focus", music.getAlbums().get(0));

        music.play();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(music.player);
        assertEquals(DataSource.toDataSource(app, Uri.parse("/music/focus-1.mp3")), player.getDataSource());
        assertTrue(music.player.isPlaying());

        // Five seconds of virtual time move the playback position forward, so the stored position
        // is greater than 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int position = music.player.getCurrentPosition();
        assertTrue(position > 0);
        music.stop();

        SessionState state = AppService.getInstance().getUserState();
        assertEquals("Focus", state.getTrainingMusicAlbum());
        // Track 0 is focus-1.mp3, the first row of the album's file query.
        assertEquals(0, state.getTrainingMusicTrack());
        assertEquals(position, state.getTrainingMusicPosition());

        // Played again, the same track resumes at the stored position.
        music.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(app, Uri.parse("/music/focus-1.mp3")), shadowOf(music.player).getDataSource());
        // The check is at-least rather than equal, which allows playback to have moved on after
        // resuming.
        assertTrue(music.player.getCurrentPosition() >= position);
    }

    @Test
    public void nothingPlaysWhileMuted() {
        AppSettings settings = AppService.getInstance().getConfig();
        settings.setAudioDisabled(true);
        AppService.getInstance().saveConfig(settings);

        MusicService.getInstance().play();

        // A null player shows that play creates no player while audio is disabled.
        assertNull(MusicService.getInstance().player);
    }
}
