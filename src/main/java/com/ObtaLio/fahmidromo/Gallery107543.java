package com.ObtaLio.fahmidromo;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery107543 extends AndromoActivity {

	/**
	 * Static, so one helper is shared by every instance of this activity.
	 */
	private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();
	protected RecyclerView.LayoutManager layoutManager;
	int requestCode;
	private int pendingItemId;

	/*
	 *  Adapter: handles loading images for display in the gallery grid.  
	 */
	
	
	public final class IndexAdapter extends RecyclerView.Adapter {
		
	    // BitmapCache handles caching of the index thumbnails
	    private BitmapCache imageLoader = null;

	    // Create a string array for the filenames of the images to be shown in the grid.
	    /**
	     * Field initializers of this inner class run when the adapter is constructed, using the
	     * enclosing activity's resources. The item count is the length of this array.
	     */
	    String[] fileNames = getResources().getStringArray(R.array.Gallery107543_photo_index_files);
	    
	    // Maintain a reference to the hosting activity's context.
		private Context context;
		
		// LayoutInflater created from the hosting activity's context.
		private final LayoutInflater inflater;
		
	    /**
	     * Constructor that does the following:
	     * 
	     * Assigns to {@code context} the value of the activity context passed in.
		 * Initializes the private {@link android.view.LayoutInflater} member {@code inflater} by calling {@link android.view.LayoutInflater#from} with 
		 * {@code foreignContext} as the argument.
		 * Assigns to {@code imageLoader} the {@link BitmapCache} object obtained by calling
		 * {@link BitmapCache#getInstance} with {@code foreignContext}.
		 * 
		 * @param foreignContext The hosting activity's Context.
	     */
	    public IndexAdapter(Context foreignContext) {
			context = foreignContext;
			inflater = LayoutInflater.from(foreignContext);
			imageLoader = BitmapCache.getInstance(foreignContext);
	    }

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}
	    
	    /**
	     * Inflates a grid entry and returns a {@link ThumbnailHolder} which exposes the
	     * {@link android.widget.ImageView} that holds the thumbnail.
	     * 
	     * @param parent The parent to which this view will eventually be attached.
	     * @param viewType The view type of the new view. Ignored in our case.
	     * @return A new holder for a grid item.
	     */
	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
	    	// attachToRoot is false because RecyclerView attaches item views itself. The parent is
	    	// still passed so the layout params from the XML apply.
	    	View itemView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
		    return new ThumbnailHolder(itemView);
	    }

	    
	    /** 
	     * View holder pointing to the thumbnail view in the
	     * grid entry layout.
	     */
	    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	        ImageView thumbnail = null;
	    
	        
	        public ThumbnailHolder(View itemView) {
	        	super(itemView);
	        	itemView.setOnClickListener(this);
	        	// The long-press menu is only hooked up when at least one option will appear in
	        	// it.
	        	if(wallpaperEnabled||shareEnabled) {
	        		itemView.setOnCreateContextMenuListener(this);
	        	}
	        	thumbnail = itemView.findViewById(R.id.thumbnail);
		    	if(thumbnail != null) {
		    		// thumbnailSize is computed in onCreate before setAdapter runs, so holders are
		    		// always created with the final size. Attaching the adapter earlier would give
		    		// zero-sized thumbnails.
		    		thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,thumbnailSize));
		    	}
			}

			@Override
			public final void onClick(View v) {
				int position=getAdapterPosition();
				try {
					// Loaded by name. If the class is absent, the click does nothing.
					Class contentClass = Class.forName("com.ObtaLio.fahmidromo.Gallery107543_Content");
					Intent i = new Intent(Gallery107543.this, contentClass);
					// If the content activity is already on the back stack, the activities above
					// it are cleared rather than a second copy being stacked.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The content activity reads this extra to know which image to open.
					i.putExtra("index_position", position);
					ActivityLauncher.launch(Gallery107543.this, i);
				} catch (ClassNotFoundException e) {
				// The content activity is missing; nothing is opened
					}
				}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
					int position = getAdapterPosition();
					menu.setHeaderTitle(R.string.photo_context_menu_title);
					if(wallpaperEnabled==true){
						// The menu item id is the adapter position, and the group ids 1 and 3 are
						// what onContextItemSelected switches on. A holder with no position yields
						// id -1, which is handed to the superclass there.
						menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);	
		    		}
		    		if(shareEnabled==true){
		    			menu.add(3, position, 0, R.string.photo_context_menu_share);
		    		}
	        }
	        
	    } // End ThumbnailHolder
	    
	    
	    
	    /**
	     * Binds the thumbnail at a particular position: tags the thumbnail with its asset path
	     * and requests the image from the cache. If the image is already cached, it is shown
	     * right away and the tag is cleared.
	     * 
	     * @param view The holder to bind.
	     * @param position The position of the image in the image array.
	     */
	    @Override
		public final void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
	    	final ThumbnailHolder holder = (ThumbnailHolder)view;
	    	if(holder != null && holder.thumbnail != null){
	    		// Thumbnails come from the photo_index_files array, but the context menu resolves
	    		// the same position through photo_files in getAssetPath. The two arrays must list
	    		// the images in the same order and length. Both use the same asset root.
	    		final String ASSETS_PATH = "Gallery107543/gallery_683509_656757_107543/",assetPath=ASSETS_PATH + fileNames[position];
		    			    			    	
				ImageLoadRequest request = new ImageLoadRequest(holder.thumbnail, assetPath);
		    	// The tag records which path this view was last bound to. Recycled holders
		    	// overwrite it on every bind.
		    	holder.thumbnail.setTag(assetPath);
		    	
		    	BitmapDrawable bitmap = imageLoader.loadBitmap(assetPath, request);
		    	if (bitmap != null) {
		    		holder.thumbnail.setImageDrawable(bitmap);
		    		// A cache hit is shown immediately, so the view is left with no pending path.
		    		holder.thumbnail.setTag(null);
		    	}
	    	}
		}
	}	// End class IndexAdapter

	/**
	 * Set to true if the activity adds a wallpaper option to the 
	 * context menu for each item.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	/**
	 * Set to true if the activity adds a share option to the 
	 * context menu for each item. This is the default setting.
	 */
	private boolean shareEnabled = true;
	
	private boolean wallpaperPending = false;

	
	/**
	 * Broadcast receiver that's registered to receive a WALLPAPER_CHANGED intent.
	 * It sets wallpaperPending to false and displays a "wallpaper set successfully" toast.
	 */
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * Wallpaper receiver class. See {@link WallpaperReceiver#onReceive} for details.
	 */
	
	private final class WallpaperReceiver extends BroadcastReceiver {
		/**
		 * This method handles the ACTION_WALLPAPER_CHANGED intent.  If {@code wallpaperPending} is true,
		 * it displays a toast to inform the user that their wallpaper was set successfully, and then
		 * sets {@code wallpaperPending} to false.
		 * 
		 * @param context The Context in which the receiver is running.
		 * @param intent The intent sent to initiate the broadcast.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only wallpaper changes started from this activity raise the toast. Changes made
			// elsewhere reach this receiver and are ignored.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	
	/**
	 * Width and height of each thumbnail, calculated using the screen resolution.
	 */
	
	private int thumbnailSize = 0;
	
	/**
	 * Number of thumbnails per row, calculated using the screen resolution.
	 */
	
	private int columnCount=0;
	
	/**
	 * Layout of the activity grid. 0=list, 1=grid.
	 */
	
	private int layoutType=1;
	
	/**
	 * Item mode, read from the app configuration when unset.
	 */
	
	int itemMode = -1;
	
	private int lastSelectedIndex = -1;
	
	/**
	 * Adapter that fills the grid with the activity images.
	 */
	
	IndexAdapter adapter;
	
	/**
	 * Set content view to main layout declared in resources/photo_index_main.xml.
	 */
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Returns a string for use in referencing the activity in analytics.
	 */
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery107543_activity_title);
	}

	/**
	 * Returns a string that describes the type of activity.  This method returns "Photo Index".
	 */
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * Returns false, since Gallery107543 is not a detail activity.
	 */
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	/**
	 * Calls {@link com.ObtaLio.fahmidromo.AndromoActivity.NavigationHelper#isParentReachable}
	 * to determine whether we can navigate up to our parent activity.
	 * 
	 * @return True if we can navigate up to the parent of the activity.
	 * Otherwise, false.
	 */
	
	@Override
	protected boolean isParentReachable() {
		return navHelper.isParentReachable(this,"material");
	}

	/**
	 * Always returns false.
	 */
	
	@Override	
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 * Returns the string array resource {@code activity_000_classes}.
	 */
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Returns a value indicating whether the toolbar should be enabled.
	 * This method always returns {@code true}.
	 * 
	 * @return True.
	 */
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Handles a context menu selection: group 1 sets the item as wallpaper (asking for the
	 * storage permission first if needed), group 3 shares the item.
	 * 
	 * @return true if the selection was handled here, otherwise the superclass result.
	 */
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean toReturn = false;
 
    	int itemId = item.getItemId();
    	// An id of -1 comes from a holder without an adapter position and is not treated as an
    	// image index.
    	if (itemId == -1) {
    		toReturn = super.onContextItemSelected(item);
    	} else {
			int groupId = item.getGroupId();
    		// The selection counts as handled for groups 1 to 3 even when the option is disabled
    		// or nothing is started.
    		toReturn = true;
	    	switch (groupId) {
	    		case 1:
	    			if (wallpaperEnabled == true) {
	    				
	    				// The grant result arrives later in onRequestPermissionsResult, so the
	    				// code and the item are kept in fields. The value 2 must match the case
	    				// handled there.
	    				requestCode = 2;
    				    pendingItemId = itemId;
    				    if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
    				    	
    				        // Should we show an explanation?
    				        if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    				            // Show an explanation to the user; the permission is requested
    				            // again from the dialog's positive button.
    				            String message = getString(R.string.file_save_permission_request);
    				            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    				                    @Override
    				                    public final void onClick(DialogInterface dialog, int which) {
    				                        // Only the positive button requests the permission.
    				                    	switch(which) {
        				       		    			case DialogInterface.BUTTON_POSITIVE:
        				    				            ActivityCompat.requestPermissions(Gallery107543.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
        				    				            break;
        				    				        default:
        				    				            break;
        				    		        	}
    				          }
    				            };
    				            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();

    				        } else {
    				            // No explanation needed, we can request the permission.
    				            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},requestCode);
    				        }
    				    } else {
    				        // Permission has already been granted
    				    	setWallpaper(pendingItemId);
    				    }	
	    			}
	    			break;
	    		case 2:
	    			break;
	    		case 3:
	    			if (shareEnabled == true) {
						Intent intent = null;
						if(shareEnabled) {
							final String INTENT_TYPE="image/jpeg";
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType(INTENT_TYPE);
							String assetPath = getAssetPath(itemId);
							// An empty path means the array entry has no image, so no chooser is
							// shown. The stream is served through the app's FileAssetProvider
							// authority with the asset path appended. The MIME type is always
							// image/jpeg, whatever the file extension.
							if(assetPath != ""){
								sendIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse("content://com.ObtaLio.fahmidromo.provider.FileAssetProvider/" + assetPath));
								intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
						}
						if (intent != null) {
							startActivity(intent);
						}
	    			}
	    			break;
	    		default:
	    			toReturn = super.onContextItemSelected(item);
	    			break;
	    	}
    	}
    	return toReturn;

	}

	/**
	 * Set up local variables and UI elements needed to manage the list of activity images.
	 * 
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or the
		// receiver leaks or the unregister call throws.
		registerReceiver(wallpaperReceiver, filter);

		// -1 marks the mode as unset. It is read from the app configuration once.
		if (itemMode == -1) {
			itemMode = AppConfig.getItemMode(this);
		}
		
		setToolbarTitle(R.string.Gallery107543_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		
		// Without a recycler view no grid is built, but ads are still loaded below.
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			@SuppressWarnings("deprecation")
			int horizontalSpace = display.getWidth()/3,verticalSpace = display.getHeight()/3;
			thumbnailSize= Math.min(horizontalSpace, verticalSpace);
			
			// Calculate columns needed
			columnCount = display.getWidth()/thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple of the base size.
			// For example, a 1000x1600 screen gives a base size of min(333, 533) = 333, and
			// 1000/333 = 3, but 1000/333.0 is about 3.003, so this becomes 4 columns.
			if(columnCount< (double) display.getWidth()/thumbnailSize) {
				columnCount++;
			}
			// Shrinks each thumbnail so the columns span the width. Continuing the example, 1000/4
			// = 250 pixels per thumbnail. A 1080x1920 screen stays at 3 columns of 360.
			thumbnailSize = display.getWidth()/columnCount;
				
			// Item changes never resize the RecyclerView itself.
			recyclerView.setHasFixedSize(true);
			switch(layoutType) {
				case 0:
					layoutManager= new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager= new GridLayoutManager(this,columnCount);

					break;
				default:
					layoutManager= new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new IndexAdapter(this);
			if(layoutType==1) {
				// Spacing is only added in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		
		AdHelper.loadAds(this,adLayout);
		
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Unregister the {@code wallpaperReceiver} broadcast receiver that we added
	 * in the activity's {@link #onCreate} method.
	 */
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
	    switch (requestCode) {
	    		// A cancelled request gives an empty grantResults array, and a denial gives a
	    		// non-granted value. In both cases the wallpaper is silently not set.
	    		case 2: {
	    			// If request is cancelled, the result arrays are empty.
	    			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    				setWallpaper(pendingItemId);
	    			}
	    			break;
	    		}	    
	    	default:
	    		{
	    			super.onRequestPermissionsResult(requestCode, permissions, grantResults); 
	    			break;
	    		}
	    }
	}

		protected RecyclerView recyclerView;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Set the wallpaper from the image at the given position.
	 * On API 9 and later (or when the chooser is forced), copy it to external storage and
	 * launch the "set as" activity chooser; otherwise call {@link android.app.WallpaperManager#setStream} 
	 * with a stream from the image asset.
	 * 
	 * @param index The zero-indexed position of the image in the array list for the activity.
	 */
	
	private void setWallpaper(int index) {
		if (wallpaperEnabled == false) return;
		String assetPath = null;
		Uri uri = null;

		// On API 9 and later, or when the helper forces it, the image is copied to public storage
		// and offered through an "attach data" chooser so another app sets it. Otherwise the asset
		// is streamed straight to WallpaperManager.
		if((Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)||WallpaperHelper.useChooserOnOldDevices()) {
			if (wallpaperEnabled) {
				assetPath = getAssetPath(index);
				if(assetPath != ""){
					Uri copiedUri = copyAssetToPictures(index, wallpaperEnabled);
					File file = new File(copiedUri.getPath());
					String absolutePath = file.getAbsolutePath();
					Cursor c = getContentResolver().query( Media.EXTERNAL_CONTENT_URI,
				        	new String[] {
				        	        Media._ID },
				        	Media.DATA + "=? ",
				        	new String[] { absolutePath },
				        	null);
					// Reuses an existing MediaStore row whose DATA column matches the copied file,
					// so repeated requests do not add duplicate rows. A new row is inserted only
					// if the copy exists on disk. If neither applies, uri stays null and nothing
					// happens.
					if (c != null && c.moveToFirst()) { 
						int id = c.getInt(c.getColumnIndex(Media._ID));
						uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else {
						if(file.exists()) {
							ContentValues values = new ContentValues();
					        // The media store refuses a given DATA path and names the row's file
					        // itself, from the file's name and folder.
					        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
					        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Womens Work Shoes");
					        uri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (c != null) c.close();

					if(uri != null) {
						Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setWallpaperIntent.setDataAndType(uri, "image/*");
						setWallpaperIntent.putExtra("mimeType", "image/*");
						Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
				        // NEW_TASK lets the chosen app run in its own task.
				        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				   		getActivityTitleForAnalytics();
						try{
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// When no activity can handle the chooser, the helper's fallback is
							// tried first. Only then is the asset set directly.
							if(WallpaperHelper.hasChooserFallback()) {
								WallpaperHelper.showChooserFallback(this);
							} else {
								try {
								    if (assetPath != "") {
								    	try {
								    		// Set before setStream so the WALLPAPER_CHANGED
								    		// broadcast shows the success toast. It is reset on
								    		// failure so a later unrelated change does not show
								    		// it.
								    		wallpaperPending = true;
										    // open the asset file for reading
									        InputStream is = getResources().getAssets().open(assetPath);
									        WallpaperManager manager = WallpaperManager.getInstance(this);
									        try {
									            manager.setStream(is);
									        } finally {
									            is.close();
									        }
								    		getActivityTitleForAnalytics();
										} catch (IOException e1)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
								    }
								} catch (NullPointerException e1) {
								}
							}
						}
					}
				}
			}
		} else {
			// Older devices without the forced chooser set the asset directly. No copy is written
			// to storage.
			assetPath = getAssetPath(index);
		    if (assetPath != "") {
		    	try {
		    		wallpaperPending = true;
				    // open the asset file for reading
			        InputStream is = getResources().getAssets().open(assetPath);
			        WallpaperManager manager = WallpaperManager.getInstance(this);
			        try {
			            manager.setStream(is);
			        } finally {
			            is.close();
			        }
		    		getActivityTitleForAnalytics();
				} catch (IOException e1)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
		    }
		}
	}

	/**	
	 * Copy the specified asset to the "Pictures" directory on external storage.
	 * 
	 * @param index The index of the activity image within the image asset array.
	 * @param wallpaperOrShare If set to {@code true} the output file is named "wallpaper",
	 * otherwise it keeps the asset's file name.
	 * @return URI to the output file, or {@code null} if the asset path is empty
	 */
	
	private Uri copyAssetToPictures(int index, boolean wallpaperOrShare){
		String assetPath = null, outFilename = null;
		Uri newUri = null;
		File outFile = null;
		assetPath = getAssetPath(index);
	    if (assetPath != "") {
	    	Uri uri = Uri.parse(assetPath);
	    	if (uri != null) {
    			String filename = uri.getLastPathSegment();
    			String fileExtension = (filename != null && filename.contains(".")) ? filename.substring(filename.lastIndexOf(".")) : "";
    			// For wallpapers the base name is replaced by "wallpaper" and the extension is
    			// kept. For example, "boot.png" becomes "wallpaper.png", or "wallpaper1.png" if
    			// that file already exists.
    			if (wallpaperOrShare) {
    				if ( filename == null || "".equals(filename) ) {
    					filename = "wallpaper";
    					fileExtension = ".jpg";
    				} else {
	    				fileExtension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
    					filename = "wallpaper";
    				}
    			} else {
    				if ( filename == null || "".equals(filename) ) {
    					filename = "image";
    					fileExtension = ".jpg";
    				}
    			}
    			File albumDir= null;
    		    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
	    			albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Womens Work Shoes");
    		    } else {
    			    albumDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + 
    			    		File.separator + "Womens Work Shoes");
    		    }
    		    // Creates the album directory on first use.
    		    if (!albumDir.exists()) {
    		    	albumDir.mkdirs();
    		    }
    		    String outDir = albumDir.getAbsolutePath();
		    	if (outDir != null) {
		    		outFilename = uniqueFileUri(outDir, filename, fileExtension);
		    	}
    		    if (outFilename != null) {
	    			newUri = Uri.parse(outFilename);
	    			if(newUri != null) {
    					outFile = new File(newUri.getPath());
	    			}
	    		}
    		    if(outFile != null) {
    		    	try {
    					copyStream(getResources().getAssets().openFd(assetPath), outFile);
    					// Asks the media scanner to index the new file so gallery apps and the
    					// MediaStore lookup can see it.
    					this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
    		    	} catch (IOException e) {
    					e.printStackTrace();
    					// A partial copy is removed so no MediaStore row is made for it.
    					outFile.delete();
    					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    				}
    		    }
    		    // The URI is returned even when the copy threw. setWallpaper checks file.exists()
    		    // before inserting a MediaStore row.
    		    return newUri;
		    }
	    }
	    return null;
	}	
	
	/**
	 * Get the asset path of the specified image.
	 * 
	 * @param index The index of the activity image within the image asset array.
	 * @return The relative asset path, or an empty string if the array entry is empty
	 */
	
	private String getAssetPath(int index) {
	    // Must match the asset root used in IndexAdapter.onBindViewHolder.
	    String assetRoot = "Gallery107543/gallery_683509_656757_107543/";
	    String assetFilename = "";
    	String[] assetFilenameStrings = getResources().getStringArray(R.array.Gallery107543_photo_files);
    	if(!"".equals(assetFilenameStrings[index])) {
    		assetFilename = assetRoot + assetFilenameStrings[index];
    	} else {
    		assetFilename = "";
    	}
	    // Callers compare the result with "" and skip the image when it is empty.
	    return assetFilename;
	}

	/**
	 * Finds a file name that doesn't exist yet in the given directory by appending
	 * a counter to the base name.
	 * 
	 * @param parentDir The directory to check for filename uniqueness 
	 * @param inputFile The original filename, to compare against existing files
	 * @param extension The original file extension, to compare against existing files
	 * @return A "file://" URI string for the unique file.
	 */
	
	private static String uniqueFileUri(String parentDir, String inputFile, String extension) {
	    String fileName = inputFile + extension;

	    // Create a new file object
	    File file = new File(parentDir, fileName);

	    // If the file name is not unique, add a number to the file name and test again
	    int count = 0;
	    // The first clash gets suffix 1. For example, "wallpaper.jpg" exists, so the next is
	    // "wallpaper1.jpg", then "wallpaper2.jpg".
	    while (file.exists()) {
	        count++;
	        fileName = inputFile + count + extension;
	        file = new File(parentDir, fileName);
	    }
	    
	    // URI format this string and return it
	    return "file://" + parentDir + File.separator + fileName;
	}
	
	/**
	 * Copies the contents of an asset to a file.
	 * 
	 * @param in The asset to read from
	 * @param out The file to write to
	 * @throws IOException
	 */
	private static void copyStream(AssetFileDescriptor in, File out) throws IOException {
	    BufferedOutputStream outputStream = null;
	    BufferedInputStream inputStream = null;
	    
	    try {
		 final int BUFFER_SIZE = 8192;  
		 byte[] bytes = new byte[BUFFER_SIZE];
		 inputStream = new BufferedInputStream(in.createInputStream());
	        outputStream = new BufferedOutputStream(new FileOutputStream(out));
	        int b;
	        // Writes only the b bytes actually read, so the final partial chunk of the 8192-byte
	        // buffer is copied exactly.
	        while ((b = inputStream.read(bytes)) != -1) {
	        	outputStream.write(bytes, 0, b);
	        }
	    } catch (IOException e) {
			e.printStackTrace();
			// Rethrown after logging so the caller skips the media scan broadcast.
			throw e;
		} finally {
		    try {
		        // The input is closed before the output. The close calls flush any buffered bytes
		        // to the file.
		        if (inputStream != null) inputStream.close();
		        if (outputStream != null) outputStream.close();
		    } catch (IOException e) {
	            e.printStackTrace();
	            throw e;
	        }
	    }
	}

}
