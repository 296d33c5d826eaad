package com.dalbenex.mindgames.apiservice.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.SessionState;

/**
 * Maps SessionState to and from the default shared preferences.
 */
public class UserStateDao {

	private Context context;

	public UserStateDao(Context context) {
		this.context = context;
	}

	public SessionState loadUserState() {
		SessionState state = new SessionState();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// the first values fall back to alternative keys when the US_ keys are missing
		state.setFirstStart(Boolean.valueOf(prefs.getBoolean(prefs.contains("US_FIRST_START") ? "US_FIRST_START" : "isFirstRun", true)));
		// This fallback inverts the old value. If firstEnterTest is false, paused is true; if it
		// is true or absent, paused is false.
		state.setPaused(Boolean.valueOf(prefs.contains("US_EXAMINATION_STATES_SHOWN") ? prefs.getBoolean("US_EXAMINATION_STATES_SHOWN", false) : !prefs.getBoolean("firstEnterTest", true)));
		// Yields an empty string, not null, when neither key exists.
		state.setContactEmail(prefs.getString(prefs.contains("US_CONTACT_EMAIL") ? "US_CONTACT_EMAIL" : "lastEmail", ""));
		state.setScore(prefs.getInt(prefs.contains("US_SOCIAL_PROMOTION_STATE") ? "US_SOCIAL_PROMOTION_STATE" : "workoutSocialKey", 0));
		state.setFinished(Boolean.valueOf(prefs.getBoolean("US_WORKOUT_INTRODUCED", false)));
		state.setLocked(Boolean.valueOf(prefs.getBoolean("US_SCREENING_INTRODUCED", false)));
		state.setHintShown(Boolean.valueOf(prefs.getBoolean("US_FEED_INTRODUCED", false)));
		state.setTimerRunning(Boolean.valueOf(prefs.getBoolean("US_CUSTOM_PLAN_INTRODUCED", false)));
		state.setCompleted(Boolean.valueOf(prefs.getBoolean("US_NOTIFICATION_INTRODUCED", false)));
		state.setTrainingMusicAlbum(prefs.getString("US_TRAINING_MUSIC_ALBUM", null));
		state.setTrainingMusicTrack(prefs.getInt("US_TRAINING_MUSIC_TRACK", 0));
		state.setTrainingMusicPosition(prefs.getInt("US_TRAINING_MUSIC_TRACK_POSITION", 0));
		state.setOpenCvStatus(prefs.getInt("US_OPENCV_STATUS", 0));
		state.setWarned(prefs.getBoolean("US_FEED_OPENED", false));
		// When the key is absent, the current item stays unset.
		String currentItem = prefs.getString("US_BONUS_GAME", null);
		if (currentItem != null) {
			// valueOf throws IllegalArgumentException if the stored name no longer matches an
			// AppItem constant, for example after a rename.
			state.setCurrentItem(AppItem.valueOf(currentItem));
		}
		state.setResumed(prefs.getBoolean("US_HOLIDAY_CHRISTMAS_SHOWN", false));
		state.setMuted(prefs.getBoolean("US_HOLIDAY_NEWYEAR_SHOWN", false));
		state.setDirty(prefs.getBoolean("US_TRAININGS_READY_ACCEPTED", false));
		state.setVisible(prefs.getBoolean("SHOW_GAME_MESSAGE", true));
		
		return state;
	}
	
	/**
	 * Always writes the US_ keys, so after one save, loading no longer reads the fallback keys.
	 */
	public void saveUserState(SessionState SessionState) {
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();

		ed.putBoolean("US_FIRST_START", SessionState.isFirstStart());
		ed.putBoolean("US_EXAMINATION_STATES_SHOWN", SessionState.isPaused());
		ed.putString("US_CONTACT_EMAIL", SessionState.getContactEmail());
		ed.putInt("US_SOCIAL_PROMOTION_STATE", SessionState.getScore());
		ed.putBoolean("US_WORKOUT_INTRODUCED", SessionState.isFinished());
		ed.putBoolean("US_SCREENING_INTRODUCED", SessionState.isLocked());
		ed.putBoolean("US_FEED_INTRODUCED", SessionState.isHintShown());
		ed.putBoolean("US_CUSTOM_PLAN_INTRODUCED", SessionState.isTimerRunning());
		ed.putBoolean("US_NOTIFICATION_INTRODUCED", SessionState.isCompleted());
		ed.putString("US_TRAINING_MUSIC_ALBUM", SessionState.getTrainingMusicAlbum());
		ed.putInt("US_TRAINING_MUSIC_TRACK", SessionState.getTrainingMusicTrack());
		ed.putInt("US_TRAINING_MUSIC_TRACK_POSITION", SessionState.getTrainingMusicPosition());
		ed.putInt("US_OPENCV_STATUS", SessionState.getOpenCvStatus());
		ed.putBoolean("US_FEED_OPENED", SessionState.isWarned());
		// Stores the enum name so that loadUserState can restore it with valueOf. A null item
		// removes the key.
		ed.putString("US_BONUS_GAME", SessionState.getCurrentItem() == null ? null : SessionState.getCurrentItem().name());
		ed.putBoolean("US_HOLIDAY_CHRISTMAS_SHOWN", SessionState.isResumed());
		ed.putBoolean("US_HOLIDAY_NEWYEAR_SHOWN", SessionState.isMuted());
		ed.putBoolean("US_TRAININGS_READY_ACCEPTED", SessionState.isDirty());
		ed.putBoolean("SHOW_GAME_MESSAGE", SessionState.isVisible());
		
		// commit() writes synchronously before returning.
		ed.commit();
	}
	
}
