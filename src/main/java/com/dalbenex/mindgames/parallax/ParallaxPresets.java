/*
 * Maps levels 1 to 5 to fixed speed and direction presets, creating a new instance per call. Any
 * other level gets speed 0.
 */
package com.dalbenex.mindgames.parallax;

public final class ParallaxPresets {

	public static ParallaxPreset forLevel(int level) {
		switch (level) {
		case 1:
			return new ParallaxPreset(.7f, 1);
		case 2:
			return new ParallaxPreset(1, 1);
		case 3:
			return new ParallaxPreset(2, -1);
		case 4:
			return new ParallaxPreset(1, -1);
		case 5:
			return new ParallaxPreset(.8f, -1);
		default:
			return new ParallaxPreset(0, 1);
		}
	}
}
