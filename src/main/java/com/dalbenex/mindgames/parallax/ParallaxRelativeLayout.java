/*
 * Turns accelerometer readings into smooth layer shifts. Each sensor event starts an animation
 * from the current offset to a new target. Every animation frame moves all children by that
 * offset, scaled by the speed and direction of their preset. Layers with different presets
 * therefore drift apart as the device tilts.
 */
package com.dalbenex.mindgames.parallax;

import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout whose children follow the accelerometer: SensorParallaxFragment registers it as the
 * listener. Child i moves by the tilt times the speed and direction of ParallaxPresets.forLevel(i + 1),
 * so the layers shift at different rates.
 */
public class ParallaxRelativeLayout extends RelativeLayout implements SensorEventListener {

	/**
	 * Current shift in px, x then y; each animated value replaces it, so it always holds where the
	 * layers are now.
	 */
	private float[] offset = {0, 0};
	private ValueAnimator animator;

	public ParallaxRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Tilt in m/s² (about -10..10) becomes up to about 10 dp of shift.
		float density = getResources().getDisplayMetrics().density;
		// Example: values[0] = 3 and values[1] = -2 at density 2 give a target of (-6, -4) px.
		float[] target = {-event.values[0] * density, event.values[1] * density};
		if (animator != null) {
			// Cancelling first stops two animators writing offset at once; the new one starts
			// wherever the old one stopped.
			animator.cancel();
		}
		// A copy is the start value, so later replacements of offset do not change where this
		// animation begins.
		animator = ValueAnimator.ofObject(new FloatArrayEvaluator(2), offset.clone(), target);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (float[]) animation.getAnimatedValue();
				for (int i = 0; i < getChildCount(); i++) {
					// Child 0 uses level 1, child 1 level 2, and so on. A child whose preset has
					// speed 2 and direction -1 moves twice the offset the opposite way.
					ParallaxPreset preset = ParallaxPresets.forLevel(i + 1);
					View child = getChildAt(i);
					child.setTranslationX(offset[0] * preset.getSpeed() * preset.getDirection());
					child.setTranslationY(offset[1] * preset.getSpeed() * preset.getDirection());
				}
			}
		});
		animator.start();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
