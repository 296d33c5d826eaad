/*
 * Plays training music from an on-device album chosen in the settings, and short app sound
 * resources, through MediaPlayer. play loads the album's track paths, restores the saved track and
 * offset when the album matches the saved user state, and starts playNext, which chains each track
 * to the next through its completion listener and wraps to the start of the list. stop saves
 * album, track and offset to the user state and releases the player. AppService must be
 * initialized before init, since the constructor fetches its instance.
 */
package com.dalbenex.mindgames.apiservice;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MusicService {

    private final Context context;

    private List<String> tracks;
    private String album;
    private static MusicService instance = null;

    final String resourcePrefix = "android.resource://com.dalbenex.mindgames/";
    MediaPlayer player = null;

    /**
     * Index of the next track to play: playNext always leaves it one past the track it started.
     */
    private int trackIndex = 0;
    /**
     * Millisecond offset the prepared listener seeks to; only track completion resets it to 0, so
     * a restored offset applies to the first track prepared after play.
     */
    int position = 0;
    boolean pausedWithActivity = false;

    private final AppService appService;

    private MusicService(Context context) {
        this.context = context;
        this.appService = AppService.getInstance();
        // Lifecycle callbacks are registered only when the given context is the Application; any
        // other context gets none.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new MusicLifecycleCallbacks(this));
        }
    }

    public static MusicService getInstance() {
        if (instance == null) {
            throw new IllegalStateException("service not initialized");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new MusicService(context);
        }
    }

    final void playNext() {
        // Any exception, such as an unreadable file, is swallowed here and the chain of tracks
        // stops.
        try {
            int i = trackIndex;
            trackIndex++;
            // Wrap-around example: with 3 tracks and trackIndex 3, track 0 plays and trackIndex
            // becomes 1.
            if (i > tracks.size() - 1) {
                i = 0;
                trackIndex = 1;
            }
            // reset returns the player to its idle state so a new data source can be set on the
            // same instance.
            player.reset();
            player.setDataSource(context, Uri.parse(tracks.get(i)));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    position = 0;
                    playNext();
                }
            });
            // Playback starts in the prepared listener set up in play, which seeks to position
            // first.
            player.prepareAsync();
        } catch (Exception ignored) {}
    }

    public List<String> getTrackPaths(String album) {
        ContentResolver contentResolver = context.getContentResolver();
        // Falls back to internal storage only if the external URI constant is null.
        Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI != null ?
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.AudioColumns.ALBUM + "= ?";
        String[] selectionArgs = {album};
        String[] projection = {MediaStore.Audio.Media.DATA};
        String sortBy = MediaStore.Audio.AudioColumns.TITLE + " ASC";

        Cursor cursor = contentResolver.query(media, projection, selection, selectionArgs, sortBy);

        // The LinkedHashSet drops duplicate paths while keeping the title order of the query.
        Set<String> result = new LinkedHashSet<>();
        // A null cursor or no matching rows gives an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String file = cursor.getString(0);
                result.add(file);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return new ArrayList<>(result);
    }

    public void playResource(int res) {
        final AppSettings settings = appService.getConfig();
        if (!settings.isAudioDisabled()) {
            // A new player per call lets sounds overlap with each other and with the music; each
            // one releases itself on completion.
            final MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("onPrepare", "onPrepare");
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Example: stream maximum 15 and volume level 10 give level 5, then 1 − ln 5 /
                    // ln 15 ≈ 0.41, scaled by 0.8 to about 0.32. A volume level of 0 gives level
                    // equal to the maximum and silence.
                    int level = max - settings.getVolumeLevel();
                    float logVolume = (float) (1 - (Math.log(level) / Math.log(max)));
                    float volume = logVolume * 0.8f;
                    player.setVolume(volume, volume);
                    player.seekTo(0);
                    player.start();
                }
            });

            try {
                player.setDataSource(context, Uri.parse("android.resource://com.dalbenex.mindgames/" + res));
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.release();
                    }
                });
                player.prepareAsync();
            } catch (IOException io) {
                Log.d("mediaExaption", io.toString());
            }
        }
    }

    public List<String> getAlbums() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI != null ?
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        // Only rows flagged as music count, and the LinkedHashSet reduces them to distinct album
        // names in ascending order.
        String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + "!= 0";
        String[] projection = {MediaStore.Audio.AudioColumns.ALBUM};
        String sortBy = MediaStore.Audio.AudioColumns.ALBUM + " ASC";

        Cursor cursor = contentResolver.query(media, projection, selection, null, sortBy);

        Set<String> result = new LinkedHashSet<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return new ArrayList<>(result);
    }

    public void play() {
        // A call while music is already playing does nothing.
        if (player == null || !player.isPlaying()) {
            AppSettings settings = appService.getConfig();
            if (!settings.isAudioDisabled() && settings.isTrainingMusicEnabled()) {
                album = settings.getTrainingMusicAlbum();
                if (album != null && !album.isEmpty()) {
                    tracks = getTrackPaths(album);
                    if (!tracks.isEmpty()) {
                        // The player and its prepared listener are created once and reused for
                        // every later track until stop releases it.
                        if (player == null) {
                            player = new MediaPlayer();

                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                    int level = max - settings.getVolumeLevel();
                                    float logVolume = (float) (1 - (Math.log(level) / Math.log(max)));
                                    float volume = logVolume * 0.8f;
                                    player.setVolume(volume, volume);
                                    player.seekTo(position);
                                    player.start();
                                }
                            });
                        }
                        SessionState userState = appService.getUserState();
                        // The saved track and offset are reused only for the same album; any other
                        // album starts from its first track at offset 0.
                        if (album.equals(userState.getTrainingMusicAlbum())) {
                            trackIndex = userState.getTrainingMusicTrack();
                            position = userState.getTrainingMusicPosition();
                        } else {
                            trackIndex = 0;
                            position = 0;
                        }
                        playNext();
                    }
                }
            } else {
                // With audio disabled or training music off, any current playback is stopped and
                // its place saved.
                stop();
            }
        }
    }

    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                SessionState userState = appService.getUserState();
                userState.setTrainingMusicAlbum(album);
                // playNext left trackIndex one past the track now playing, so the pre-decrement
                // stores the playing track's index: after a wrap to the first track, trackIndex 1
                // is saved as 0.
                userState.setTrainingMusicTrack(--trackIndex);
                userState.setTrainingMusicPosition(player.getCurrentPosition());
                appService.saveUserState(userState);
                player.stop();
            }
            // The player is released and dropped even when not playing, so the next play builds a
            // fresh one.
            player.release();
            player = null;
        }
    }
}
