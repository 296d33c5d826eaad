/*
 * Maps an AppSettings object to and from the default SharedPreferences of the given context, with
 * one key per setting. loadSettings builds a fresh object and uses a fixed default for any key
 * that has never been written. saveSettings writes every field back through one editor and commits
 * it. Both methods use the same key strings, so renaming a key on only one side would reset that
 * value to its default on the next load.
 */
package com.dalbenex.mindgames.apiservice.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.dalbenex.mindgames.apiservice.AppSettings;

public class SettingsDao {

	/**
	 * Held for the object's lifetime and used both to reach the preferences and to look up the
	 * audio service.
	 */
	private Context context;

	public SettingsDao(Context context) {
		this.context = context;
	}

	public AppSettings loadSettings() {
		AppSettings settings = new AppSettings();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		settings.setAudioDisabled(Boolean.valueOf(prefs.getBoolean("MUTED", false)));
		settings.setVoiceGuideEnabled(Boolean.valueOf(prefs.getBoolean("VOICE_GUIDE_ON", true)));
		settings.setTrainingVibrationEnabled(Boolean.valueOf(prefs.getBoolean("TRAINING_VIBRATION_ON", true)));
		settings.setTrainingMusicEnabled(Boolean.valueOf(prefs.getBoolean("TRAINING_MUSIC_ON", false)));
		settings.setTrainingMusicAlbum(prefs.getString("TRAINING_MUSIC_ALBUM", null));
		// With no saved value, brightness starts at 100.
		settings.setMaxBrightness(prefs.getInt("MAX_BRIGHTNESS", 100));
		// The default volume is the device's maximum for the music stream, so a first load starts
		// at full volume; for example, if that maximum is 15, the volume level is 15.
		AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		settings.setVolumeLevel(prefs.getInt("VOICE_GUIDE_SOUND_VOLUME", audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
		settings.setWorkoutRemindersEnabled(Boolean.valueOf(prefs.getBoolean("REMIND_WORKOUTS", true)));
		settings.setTestRemindersEnabled(Boolean.valueOf(prefs.getBoolean("REMIND_TEST", true)));
		// The daily goal falls back to 200 when it has never been saved.
		settings.setDailyGoal(prefs.getInt("COMMITMENT", 200));
		settings.setStreakEnabled(Boolean.valueOf(prefs.getBoolean("SHOW_PROGRESS_NOTIFICAITON", false)));
		
		return settings;
	}
	
	public void saveSettings(AppSettings AppSettings) {
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();

		ed.putBoolean("MUTED",AppSettings.isAudioDisabled());
		ed.putBoolean("VOICE_GUIDE_ON",AppSettings.isVoiceGuideEnabled());
		ed.putBoolean("TRAINING_VIBRATION_ON",AppSettings.isTrainingVibrationEnabled());
		ed.putBoolean("TRAINING_MUSIC_ON",AppSettings.isTrainingMusicEnabled());
		// Passing null to putString removes the key, so the next load returns the null default for
		// the album.
		ed.putString("TRAINING_MUSIC_ALBUM",AppSettings.getTrainingMusicAlbum());
		ed.putBoolean("REMIND_WORKOUTS",AppSettings.isWorkoutRemindersEnabled());
		ed.putBoolean("REMIND_TEST",AppSettings.isTestRemindersEnabled());
		ed.putBoolean("SHOW_PROGRESS_NOTIFICAITON",AppSettings.isStreakEnabled());
		ed.putInt("MAX_BRIGHTNESS",AppSettings.getMaxBrightness());
		ed.putInt("VOICE_GUIDE_SOUND_VOLUME",AppSettings.getVolumeLevel());
		ed.putInt("COMMITMENT",AppSettings.getDailyGoal());
		
		// commit writes synchronously and blocks the calling thread until the write finishes; its
		// boolean success result is discarded.
		ed.commit();
	}
	
}
