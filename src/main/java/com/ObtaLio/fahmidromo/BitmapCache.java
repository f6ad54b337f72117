package com.ObtaLio.fahmidromo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Memory cache of decoded asset images, one for the app.
 */
public class BitmapCache {

	private static BitmapCache instance;

	private final Context context;

	/**
	 * Decoded images by asset path, sized in bytes up to an eighth of the memory.
	 */
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String assetPath, BitmapDrawable drawable) {
			return drawable.getBitmap().getByteCount();
		}
	};

	private BitmapCache(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns the app's cache, creating it on first use.
	 */
	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache(context);
		}
		return instance;
	}

	/**
	 * Returns the cached image of an asset. An uncached one is decoded off the main thread and
	 * cached, then shown in the request's view only if the view's tag still names the path; the
	 * tag is then cleared.
	 *
	 * @param assetPath The path of the image in the assets.
	 * @param request The view that waits for the image.
	 * @return The cached image, or null while it is being decoded.
	 */
	public BitmapDrawable loadBitmap(final String assetPath, final ImageLoadRequest request) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached == null) {
			new AsyncTask<Void, Void, BitmapDrawable>() {
				@Override
				protected BitmapDrawable doInBackground(Void... params) {
					try (InputStream is = context.getAssets().open(assetPath)) {
						return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(BitmapDrawable drawable) {
					if (drawable != null) {
						cache.put(assetPath, drawable);
						// A recycled view may have been bound to another path meanwhile.
						if (assetPath.equals(request.imageView.getTag())) {
							request.imageView.setImageDrawable(drawable);
							request.imageView.setTag(null);
						}
					}
				}
			}.execute();
		}
		return cached;
	}
}
