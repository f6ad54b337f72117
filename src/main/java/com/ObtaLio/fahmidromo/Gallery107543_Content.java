/*
 * Shows one full-size asset image as the whole screen: the extra index_position picks an entry of
 * the Gallery107543_photo_files array, and that file is read from the gallery's asset folder.
 */
package com.ObtaLio.fahmidromo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the full image at the position given by the extra {@code index_position}.
 */
public class Gallery107543_Content extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		// With no extra the index is 0; an index beyond the array throws.
		String fileName = getResources().getStringArray(R.array.Gallery107543_photo_files)[getIntent().getIntExtra("index_position", 0)];
		try (InputStream is = getAssets().open("Gallery107543/gallery_683509_656757_107543/" + fileName)) {
			image.setImageDrawable(Drawable.createFromStream(is, fileName));
		} catch (IOException e) {
			// A missing or unreadable asset still opens the activity, but with an empty view.
			e.printStackTrace();
		}
		setContentView(image);
	}
}
