/*
 * Sets the fullscreen window flag on the given activity so the status bar is hidden while its
 * window is shown.
 */
package com.dalbenex.mindgames.component;

import android.app.Activity;
import android.view.WindowManager;

public class FullscreenHelper {

	public  static void enableFullscreen(Activity context) {
		context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
