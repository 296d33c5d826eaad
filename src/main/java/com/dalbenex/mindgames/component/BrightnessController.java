package com.dalbenex.mindgames.component;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessController {
	private Window window;
	Context context;

	/**
	 * context must be an Activity or the cast throws. The range 0–255 maps to 0.0–1.0, so 128
	 * gives about 0.5.
	 */
	public void setScreenBrightness(Context context, int brightnessValue) {
		this.context = context;
		window = ((Activity) context).getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		float curBrightnessValue = layoutParams.screenBrightness;
		layoutParams.screenBrightness = brightnessValue / 255.f;
		window.setAttributes(layoutParams);
	}

}
