/*
 * Base for screens that play bundled sounds and must close during phone calls. onCreate registers
 * a call-state listener that finishes the screen when a call goes off-hook, and onDestroy
 * unregisters it before releasing players. playSound builds a URI for a raw resource, prepares a
 * new player asynchronously and starts it at a volume derived from the app settings, unless those
 * settings disable audio.
 */
package com.dalbenex.mindgames.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.AppService;
import com.dalbenex.mindgames.apiservice.AppSettings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class MediaBaseActivity extends BaseActivity {
    final String resourcePrefix;
    protected AppSettings apiConfig;
    private AudioManager audioManager;
    private TelephonyManager telephonyManager;
    private Map<Integer, MediaPlayer> players;
    private CallStateListener callStateListener;
    private AppService apiManager;

    public MediaBaseActivity() {
        // Appending a resource id to this prefix gives the android.resource URI that playSound
        // passes to setDataSource.
        resourcePrefix = "android.resource://com.dalbenex.mindgames/";
        players = new HashMap<Integer, MediaPlayer>();
        callStateListener = new CallStateListener(this);
        apiManager = AppService.getInstance();
    }

    public void playSound(int resourceId) {
        final AppSettings volumeConfig = apiManager.getConfig();
        if (!volumeConfig.isAudioDisabled()) {
            // Each call gets its own player, which is released when playback completes, so sounds
            // can overlap.
            final MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    int max = manager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                    // Maps the settings level onto a logarithmic curve scaled by 0.8: with a
                    // maximum of 15 and level 5, log 10 / log 15 is about 0.85, giving (1 - 0.85)
                    // * 0.8, about 0.12; level 0 gives 0.
                    final float volume = (float)(1 - (Math.log(max - volumeConfig.getVolumeLevel()) / Math.log(max)))*0.8f;
                    player.setVolume(volume, volume);
                    // Starting happens here rather than after prepareAsync because the player can
                    // start only once preparation has finished.
                    player.seekTo(0);
                    player.start();
                }
            });
            try {
                player.setDataSource(this, Uri.parse(resourcePrefix + resourceId));
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.release();
                    }
                });
                player.prepareAsync();
            } catch (IOException e) {

            }
        }
    }

    public abstract AppItem getAppItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // A config already assigned before this runs is kept, and audioManager is fetched only in
        // that same branch.
        if (apiConfig == null) {
            apiConfig = AppService.getInstance().getConfig();
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps call-state callbacks from reaching this activity after it is
        // destroyed.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        super.onDestroy();
    }
}
