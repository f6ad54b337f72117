/*
 * Stand-in for the ad network's helper, which is not rebuilt here: it loads no ads and leaves the
 * ad area empty.
 */
package com.ObtaLio.fahmidromo;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdHelper {

	/**
	 * Loads no ads: the ad area stays empty.
	 */
	public static void loadAds(Activity activity, LinearLayout adLayout) {
	}
}
