/*
 * Callback that receives the string a user picked from a value list.
 */
package com.dalbenex.mindgames.component;

public interface OnValueSelectedListener {
	
	public void onValueSelected(String value);
}
