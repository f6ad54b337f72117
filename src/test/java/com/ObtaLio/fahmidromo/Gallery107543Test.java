/*
 * Starts the gallery the way the launcher does under Robolectric, then checks its grid, its
 * thumbnail loading, tap-to-open, the context menu, sharing through FileAssetProvider and the
 * wallpaper flow with its permission steps. Before each test, startLauncherActivity clears the
 * shared BitmapCache and routes AsyncTask work onto a paused executor. Decoding therefore runs
 * only when a test calls decodeAll or runs the executor itself. The helpers find a row's
 * thumbnail, read an asset's bytes, compare a view's bitmap with a fresh decode, build a row's
 * context menu and unwrap a chooser intent.
 */
package com.ObtaLio.fahmidromo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * What the app does, each through Gallery107543 as the manifest's launcher activity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery107543Test {

	/**
	 * This asset folder must match the one that Gallery107543_Content and the share URI use.
	 */
	private static final String ROOT = "Gallery107543/gallery_683509_656757_107543/";

	private final Application app = RuntimeEnvironment.getApplication();
	private final String[] files = app.getResources().getStringArray(R.array.Gallery107543_photo_files);
	/**
	 * Queued decodes stay here until runNext or runAll.
	 */
	private final PausedExecutorService decoder = new PausedExecutorService();
	private Gallery107543 gallery;
	private RecyclerView recycler;

	/**
	 * Starts the launcher activity that the manifest names, with an empty image cache and the
	 * image decoding held until {@link #decodeAll()}.
	 */
	@Before
	public void startLauncherActivity() throws Exception {
		// The singleton is a static field and outlives each activity, so images cached by one test
		// would otherwise be found at once by the next.
		Field cache = BitmapCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		// From here on, every AsyncTask's doInBackground waits in the decoder.
		ShadowPausedAsyncTask.overrideExecutor(decoder);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The cast fails if the manifest's launcher is any class other than Gallery107543.
		gallery = (Gallery107543) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Runs work the main thread has posted, such as the layout that creates the grid's
		// children.
		shadowOf(Looper.getMainLooper()).idle();
		recycler = gallery.findViewById(R.id.recycler);
	}

	private void decodeAll() {
		// Runs every queued decode; the following idle then delivers each onPostExecute on the
		// main thread.
		decoder.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ImageView thumbnail(int position) {
		return recycler.getChildAt(position).findViewById(R.id.thumbnail);
	}

	private byte[] asset(int position) throws IOException {
		try (InputStream is = app.getAssets().open(ROOT + files[position])) {
			return is.readAllBytes();
		}
	}

	private boolean shows(ImageView view, int position) throws IOException {
		byte[] bytes = asset(position);
		// The check is by pixels, against a fresh decode of the asset's bytes, so two different
		// files with identical pixels would also pass.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

	private ContextMenuBuilder longPress(int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// Calls the row's context-menu listener, as a long press would, into a fresh menu.
		recycler.getChildAt(position).createContextMenu(menu);
		return menu;
	}

	private MenuItem menuItem(int position, int groupId) {
		ContextMenuBuilder menu = longPress(position);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == groupId) {
				return menu.getItem(i);
			}
		}
		// Fails the test when the row's menu offers no item in that group.
		throw new AssertionError("no group " + groupId);
	}

	private Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser itself carries only the wrapped intent, which is what the tests inspect.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private File wallpaperFile(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Womens Work Shoes/" + name);
	}

	@Test
	public void opensGalleryWithOneEntryPerIndexFile() {
		assertEquals(app.getString(R.string.Gallery107543_activity_title), gallery.getTitle().toString());
		// 320 px wide: 320/3 = 106 gives 3.02 columns, rounded up to 4 of 80 px.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
		// One child per index file means every entry fits on screen, which the later per-position
		// checks need.
		assertEquals(app.getResources().getStringArray(R.array.Gallery107543_photo_index_files).length, recycler.getChildCount());
		assertEquals(80, thumbnail(0).getLayoutParams().width);
		assertTrue(gallery.findViewById(R.id.contentAdLayout) instanceof ViewGroup);
	}

	@Test
	public void thumbnailsShowTheirOwnImages() throws IOException {
		// With the cache empty and the decoder paused, the first bind can only leave the view
		// blank.
		assertNull(thumbnail(0).getDrawable());
		decodeAll();
		for (int i = 0; i < files.length; i++) {
			assertTrue(shows(thumbnail(i), i));
			// The cache clears the tag when it shows the image, so a null tag means the image
			// arrived through the cache's callback.
			assertNull(thumbnail(i).getTag());
		}
	}

	@Test
	public void recycledThumbnailShowsItsCachedImageAtOnceAndKeepsIt() throws IOException {
		// Runs only the first queued decode, which the assertions treat as position 0's, and
		// caches its image.
		decoder.runNext();
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1's image is still being decoded when its view is bound to position 0's.
		gallery.adapter.onBindViewHolder(recycler.findViewHolderForAdapterPosition(1), 0);
		assertTrue(shows(thumbnail(1), 0));
		decodeAll();
		// Position 1's own decode completes now, and the view must still show position 0's image.
		assertTrue(shows(thumbnail(1), 0));
	}

	@Test
	public void tapOpensThatImage() throws IOException {
		recycler.getChildAt(1).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery107543_Content.class.getName(), intent.getComponent().getClassName());
		// The row's position is passed on as the index that Gallery107543_Content reads.
		assertEquals(1, intent.getIntExtra("index_position", -1));
		Activity content = Robolectric.buildActivity(Gallery107543_Content.class, intent).setup().get();
		ViewGroup root = content.findViewById(android.R.id.content);
		// The content activity's only view is the ImageView it set as its content view.
		assertTrue(shows((ImageView) root.getChildAt(0), 1));
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		ContextMenuBuilder menu = longPress(2);
		assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		// Exactly two items: wallpaper in group 1, and share in group 3 with item id 2.
		assertEquals(2, menu.size());
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals(app.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void shareServesTheImageBytes() throws IOException {
		// True means the menu selection was handled.
		assertTrue(gallery.onContextItemSelected(menuItem(2, 3)));
		Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The authority is the provider's class name, and the path is the asset path itself, which
		// openAssetFile then opens after dropping the slash.
		assertEquals("content://com.ObtaLio.fahmidromo.provider.FileAssetProvider/" + ROOT + files[2], stream.toString());
		try (InputStream is = app.getContentResolver().openInputStream(stream)) {
			// Reading through the content resolver goes through FileAssetProvider.openAssetFile,
			// so this compares the bytes it serves with the asset itself.
			assertArrayEquals(asset(2), is.readAllBytes());
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void providerRefusesAMissingAsset() throws IOException {
		// openFd fails on the missing asset, and the provider rethrows that failure as
		// FileNotFoundException.
		app.getContentResolver().openInputStream(Uri.parse("content://com.ObtaLio.fahmidromo.provider.FileAssetProvider/" + ROOT + "none.jpg"));
	}

	@Test
	public void wallpaperIsCopiedAndOfferedToSetAs() throws IOException {
		// With the permission already held, selecting wallpaper goes straight to the copy, with no
		// request and no dialog.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		gallery.onContextItemSelected(menuItem(1, 1));
		File copy = wallpaperFile("wallpaper.jpg");
		assertArrayEquals(asset(1), Files.readAllBytes(copy.toPath()));
		// The copy is announced to the media scanner by its absolute path.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
		Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The attach URI must resolve to a MediaStore row for the same folder and file name.
		try (Cursor row = app.getContentResolver().query(attach.getData(), new String[] {MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("Pictures/Womens Work Shoes", row.getString(0));
			assertEquals("wallpaper.jpg", row.getString(1));
		}

		// A second copy takes the next free name.
		gallery.onContextItemSelected(menuItem(3, 1));
		// The first copy is still on disk at this point, which is why the second copy needs a new
		// name.
		assertArrayEquals(asset(3), Files.readAllBytes(wallpaperFile("wallpaper1.jpg").toPath()));
	}

	/**
	 * The gallery with an empty first photo file entry and a second one that has no extension.
	 */
	public static class OddEntriesGallery extends Gallery107543 {
		/**
		 * Built once, on the first call, and then returned on every later call.
		 */
		private Resources odd;

		@Override
		public Resources getResources() {
			final Resources res = super.getResources();
			if (odd == null) {
				// Shares the real resources' assets, metrics and configuration, so only the string
				// arrays below differ.
				odd = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
					@Override
					public String[] getStringArray(int id) {
						String[] entries = res.getStringArray(id);
						if (id == R.array.Gallery107543_photo_files) {
							// new String gives an empty string that is a separate object from the
							// "" literal, equal to it only by content.
							entries[0] = new String("");
							entries[1] = "shoe_2";
						}
						return entries;
					}
				};
			}
			return odd;
		}
	}

	@Test
	public void wallpaperOfAnEmptyEntryOrANameWithNoExtensionOffersNothing() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		gallery = Robolectric.buildActivity(OddEntriesGallery.class).setup().get();
		recycler = gallery.findViewById(R.id.recycler);
		gallery.onContextItemSelected(menuItem(0, 1));
		// Neither entry may lead to a chooser or any other started activity.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		gallery.onContextItemSelected(menuItem(1, 1));
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void wallpaperWaitsForThePermission() {
		gallery.onContextItemSelected(menuItem(0, 1));
		// With no grant and no rationale, the wallpaper item requests the permission with request
		// code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Discards whatever the request itself started, so the null check below sees only what the
		// results start.
		shadowOf(gallery).getNextStartedActivity();
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		gallery.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
		// A result with no grant entries is treated like a denial.
		gallery.onRequestPermissionsResult(2, permissions, new int[0]);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		gallery.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(gallery).getNextStartedActivity()).getAction());
		// Only the granted result leads to the copy and the chooser.
		assertTrue(wallpaperFile("wallpaper.jpg").exists());
	}

	@Test
	public void rationaleDialogRequestsOnlyFromItsPositiveButton() {
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			gallery.onContextItemSelected(menuItem(0, 1));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			// The dialog shows before any request, and on the second pass this also shows that the
			// negative button requested nothing.
			assertNull(shadowOf(gallery).getLastRequestedPermission());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The request can only have come from the positive button.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppToSetItTheWallpaperIsSetDirectly() throws IOException {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Makes startActivity fail for intents that no installed activity resolves, so the chooser
		// cannot start.
		shadowOf(app).checkActivities(true);
		gallery.onContextItemSelected(menuItem(2, 1));
		byte[] bytes = asset(2);
		assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Two change broadcasts give only one toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
