package com.ObtaLio.fahmidromo;

import android.widget.ImageView;

/**
 * A request to show an asset image in a view once {@link BitmapCache} has decoded it.
 */
public class ImageLoadRequest {

	final ImageView imageView;
	final String assetPath;

	/**
	 * @param imageView The view that shows the image.
	 * @param assetPath The path of the image in the assets.
	 */
	public ImageLoadRequest(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}
}
