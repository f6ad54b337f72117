package com.ObtaLio.fahmidromo;

import android.app.Activity;
import android.content.Intent;

/**
 * This app's settings for setting a wallpaper.
 */
public class WallpaperHelper {

	/**
	 * Returns false: devices before API 9 set the wallpaper directly.
	 */
	public static boolean useChooserOnOldDevices() {
		return false;
	}

	/**
	 * Returns false: where no app takes the "set as" chooser, the image is set directly.
	 */
	public static boolean hasChooserFallback() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void showChooserFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
