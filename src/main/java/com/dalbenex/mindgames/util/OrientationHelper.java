/*
 * Locks an activity to portrait on small and normal screens and to landscape on every other size
 * class, including undefined.
 */
package com.dalbenex.mindgames.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;

public class OrientationHelper {
	private static MediaPlayer mediaPlayer = new MediaPlayer();
	public static boolean lockOrientation(Configuration config, Activity activity) {
		int changedOrientation;
		switch (config.screenLayout & 
				Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			changedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;			
			break;
		default:
			changedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		int prevOrientation = activity.getRequestedOrientation(); 
		activity.setRequestedOrientation(changedOrientation);
		// True when the requested orientation changed, for example a normal-size screen that was
		// unspecified and is now locked to portrait.
		return (prevOrientation != changedOrientation);  
	}
}
