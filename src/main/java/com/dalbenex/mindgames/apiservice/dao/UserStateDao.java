/*
 * Persists SessionState (one-time intro and holiday flags, music playback position and other
 * per-user values) in the default SharedPreferences. loadUserState reads keys prefixed US_, and
 * for four values it falls back to keys with other names when the US_ key has never been written.
 * saveUserState always writes the US_ keys, so once a save has run, the fallbacks are only
 * consulted again for a key that a null string removed. SHOW_GAME_MESSAGE is read and written
 * without the prefix.
 */
package com.dalbenex.mindgames.apiservice.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalbenex.mindgames.apiservice.AppItem;
import com.dalbenex.mindgames.apiservice.SessionState;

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
		// This fallback inverts the old value. If firstEnterTest is false, examinationStatesShown is
		// true; if it is true or absent, examinationStatesShown is false.
		state.setExaminationStatesShown(Boolean.valueOf(prefs.contains("US_EXAMINATION_STATES_SHOWN") ? prefs.getBoolean("US_EXAMINATION_STATES_SHOWN", false) : !prefs.getBoolean("firstEnterTest", true)));
		// If only lastEmail exists, its value is used; if neither key exists, the email is the
		// empty string.
		state.setContactEmail(prefs.getString(prefs.contains("US_CONTACT_EMAIL") ? "US_CONTACT_EMAIL" : "lastEmail", ""));
		// This integer follows the same fallback, defaulting to 0 when neither key exists.
		state.setSocialPromotionState(prefs.getInt(prefs.contains("US_SOCIAL_PROMOTION_STATE") ? "US_SOCIAL_PROMOTION_STATE" : "workoutSocialKey", 0));
		state.setWorkoutIntroduced(Boolean.valueOf(prefs.getBoolean("US_WORKOUT_INTRODUCED", false)));
		state.setScreeningIntroduced(Boolean.valueOf(prefs.getBoolean("US_SCREENING_INTRODUCED", false)));
		state.setFeedIntroduced(Boolean.valueOf(prefs.getBoolean("US_FEED_INTRODUCED", false)));
		state.setCustomPlanIntroduced(Boolean.valueOf(prefs.getBoolean("US_CUSTOM_PLAN_INTRODUCED", false)));
		state.setNotificationIntroduced(Boolean.valueOf(prefs.getBoolean("US_NOTIFICATION_INTRODUCED", false)));
		state.setTrainingMusicAlbum(prefs.getString("US_TRAINING_MUSIC_ALBUM", null));
		state.setTrainingMusicTrack(prefs.getInt("US_TRAINING_MUSIC_TRACK", 0));
		state.setTrainingMusicPosition(prefs.getInt("US_TRAINING_MUSIC_TRACK_POSITION", 0));
		state.setOpenCvStatus(prefs.getInt("US_OPENCV_STATUS", 0));
		state.setFeedOpened(prefs.getBoolean("US_FEED_OPENED", false));
		// When the key is absent, the bonus game stays unset.
		String bonusGame = prefs.getString("US_BONUS_GAME", null);
		if (bonusGame != null) {
			// valueOf throws IllegalArgumentException unless the stored string exactly matches an
			// AppItem constant name, which is why saveUserState writes name().
			state.setBonusGame(AppItem.valueOf(bonusGame));
		}
		state.setChristmasShown(prefs.getBoolean("US_HOLIDAY_CHRISTMAS_SHOWN", false));
		state.setNewYearShown(prefs.getBoolean("US_HOLIDAY_NEWYEAR_SHOWN", false));
		state.setTrainingsReadyAccepted(prefs.getBoolean("US_TRAININGS_READY_ACCEPTED", false));
		// Unlike the other flags, this one defaults to true.
		state.setShowGameMessage(prefs.getBoolean("SHOW_GAME_MESSAGE", true));
		
		return state;
	}
	
	public void saveUserState(SessionState SessionState) {
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();

		ed.putBoolean("US_FIRST_START", SessionState.isFirstStart());
		ed.putBoolean("US_EXAMINATION_STATES_SHOWN", SessionState.isExaminationStatesShown());
		// A null email removes the US_ key, so the next load falls back to lastEmail if that key
		// is still present.
		ed.putString("US_CONTACT_EMAIL", SessionState.getContactEmail());
		ed.putInt("US_SOCIAL_PROMOTION_STATE", SessionState.getSocialPromotionState());
		ed.putBoolean("US_WORKOUT_INTRODUCED", SessionState.isWorkoutIntroduced());
		ed.putBoolean("US_SCREENING_INTRODUCED", SessionState.isScreeningIntroduced());
		ed.putBoolean("US_FEED_INTRODUCED", SessionState.isFeedIntroduced());
		ed.putBoolean("US_CUSTOM_PLAN_INTRODUCED", SessionState.isCustomPlanIntroduced());
		ed.putBoolean("US_NOTIFICATION_INTRODUCED", SessionState.isNotificationIntroduced());
		// A null album removes the key, and the next load returns null.
		ed.putString("US_TRAINING_MUSIC_ALBUM", SessionState.getTrainingMusicAlbum());
		ed.putInt("US_TRAINING_MUSIC_TRACK", SessionState.getTrainingMusicTrack());
		ed.putInt("US_TRAINING_MUSIC_TRACK_POSITION", SessionState.getTrainingMusicPosition());
		ed.putInt("US_OPENCV_STATUS", SessionState.getOpenCvStatus());
		ed.putBoolean("US_FEED_OPENED", SessionState.isFeedOpened());
		// A null bonus game removes the key, so the next load leaves the bonus game unset.
		ed.putString("US_BONUS_GAME", SessionState.getBonusGame() == null ? null : SessionState.getBonusGame().name());
		ed.putBoolean("US_HOLIDAY_CHRISTMAS_SHOWN", SessionState.isChristmasShown());
		ed.putBoolean("US_HOLIDAY_NEWYEAR_SHOWN", SessionState.isNewYearShown());
		ed.putBoolean("US_TRAININGS_READY_ACCEPTED", SessionState.isTrainingsReadyAccepted());
		ed.putBoolean("SHOW_GAME_MESSAGE", SessionState.isShowGameMessage());
		
		ed.commit();
	}
	
}
