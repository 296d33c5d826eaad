/*
 * Shows a long toast with the given text, built on the application context rather than the
 * caller's.
 */
package com.dalbenex.mindgames.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static void showToast(Context context, String toastMessage) {
		Toast toast = Toast.makeText(context.getApplicationContext(), toastMessage, Toast.LENGTH_LONG);
		toast.show();
	}
}
