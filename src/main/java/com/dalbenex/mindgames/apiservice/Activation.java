/*
 * Wraps a key-value store that holds an activation flag, an activation date in seconds since the
 * epoch and an active period in days or other units. The date and period getters write a default
 * back whenever they read 0.
 */
package com.dalbenex.mindgames.apiservice;

public class Activation {

	protected final Preferences store;

	public Activation(Preferences store) {
		this.store = store;
	}

	public void setActive(boolean active) {
		store.putBoolean("ACTIVE", active);
	}

	public void setActivePeriod(int activePeriod) {
		store.putInt("ACTIVE_PERIOD", activePeriod);
	}

	/**
	 * Activation is needed when the flag is off, or when the date or the period reads 0. Once the
	 * two getters below have stored their defaults, this returns false whenever ACTIVE is set,
	 * provided the store returns what was put.
	 */
	public boolean needsActivation() {
		if (store.getBoolean("ACTIVE")) {
			int d = store.getInt("ACTIVATION_DATE");
			int p = store.getInt("ACTIVE_PERIOD");
			return d == 0 || p == 0;
		}
		return true;
	}

	public void setActivationDate(int date) {
		store.putInt("ACTIVATION_DATE", date);
	}

	public boolean isActive() {
		return store.getBoolean("ACTIVE");
	}

	public int getActivePeriod() {
		int p = store.getInt("ACTIVE_PERIOD");
		if (p == 0) {
			p = 2;
			setActivePeriod(p);
		}
		return p;
	}

	public int getActivationDate() {
		int d = store.getInt("ACTIVATION_DATE");
		if (d == 0) {
			// Milliseconds are cut to whole seconds before the int cast; for example,
			// 1,700,000,000,123 ms becomes 1,700,000,000.
			d = ((int) (System.currentTimeMillis() / 1000));
			setActivationDate(d);
		}
		return d;
	}

	public int getMaxTrainingDuration() {
		return store.getInt("MAX_TRAINING_DURATION");
	}
}
