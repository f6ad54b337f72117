package com.ObtaLio.fahmidromo;

/**
 * Features that this build of the app leaves out.
 */
public class FeatureFlags {

	/**
	 * Returns false: the wallpaper option is offered.
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
