package com.ObtaLio.fahmidromo;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's activities.
 */
public class ActivityLauncher {

	/**
	 * Starts the intent from the given activity.
	 */
	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
