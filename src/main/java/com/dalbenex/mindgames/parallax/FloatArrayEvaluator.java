/*
 * Interpolates float arrays element by element for Android animators. evaluate delegates to
 * interpolate, which returns null unless both arrays have exactly the configured length.
 */
package com.dalbenex.mindgames.parallax;

import android.animation.TypeEvaluator;

public class FloatArrayEvaluator implements TypeEvaluator<float[]> {

	private int dimensions;

	/**
	 * @param dimensions
	 *            specifies how many values must each array contain.
	 */
	public FloatArrayEvaluator(int dimensions) {
		this.dimensions = dimensions;
	}

	public float[] interpolate(float fraction, float[] startValue, float[] endValue) {
		float[] result = null;

		if (startValue.length == dimensions && endValue.length == dimensions) {
			result = new float[startValue.length];
			for (int i = 0; i < dimensions; i++) {
				// Linear blend per element: start 2, end 6 and fraction 0.25 give 2 + 4 × 0.25 =
				// 3.
				result[i] = startValue[i] + ((endValue[i] - startValue[i]) * fraction);
			}
		}

		return result;
	}

	@Override
	public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
		return interpolate(fraction, startValue, endValue);
	}
}
