package com.ObtaLio.fahmidromo;

import android.content.Context;

/**
 * The app's configuration, read from its resources.
 */
public class AppConfig {

	/**
	 * Returns the item mode, the integer resource {@code item_mode}.
	 */
	public static int getItemMode(Context context) {
		return context.getResources().getInteger(R.integer.item_mode);
	}
}
