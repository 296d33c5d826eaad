/*
 * Holds a speed and an integer direction, fixed at construction and exposed only through getters.
 */
package com.dalbenex.mindgames.parallax;

public class ParallaxPreset {

	private float speed;
	private int direction;

	public ParallaxPreset(float speed, int direction) {
		this.speed = speed;
		this.direction = direction;
	}

	public float getSpeed() {
		return speed;
	}

	public int getDirection() {
		return direction;
	}
}
