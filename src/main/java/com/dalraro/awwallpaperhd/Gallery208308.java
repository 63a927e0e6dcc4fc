package com.dalraro.awwallpaperhd;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

/**
 * Photo Gallery Index
 *
 */

public class Gallery208308 extends AndromoActivity implements PhotoClickListener {

	/**
	 * Adapter for the photo index grid. It binds one thumbnail per entry of the index file array
	 * and forwards taps to the listener.
	 */
	public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

			/**
			 * View holder for one grid cell. It handles taps and, when enabled, the long-press
			 * context menu.
			 */
			public static final class ThumbnailHolder extends RecyclerView.ViewHolder  implements View.OnClickListener, View.OnCreateContextMenuListener {
				
				/**
				 * Thumbnail view
				 */
				ImageView thumbnail = null;
					
				private PhotoClickListener clickListener;
				
				public ThumbnailHolder(View view, int itemSize, PhotoClickListener listener) {

					super(view);

					clickListener = listener;
					view.setOnClickListener(this);

					// A context menu is only attached when at least one action (wallpaper or
					// share) can be offered.
					if (wallpaperEnabled || shareEnabled) {
						view.setOnCreateContextMenuListener(this);		
                        }
					
					// Set grid column dimensions.
					thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
					if (thumbnail != null)
					{
						// Thumbnails are square, itemSize by itemSize pixels, matching the grid
						// column width worked out in onCreate.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
						thumbnail.setLayoutParams(params);
					}
				}
				
				@Override
				public final void onClick(View view) {

					if (clickListener != null) {
						// The position can be -1 (NO_POSITION) if the tap lands during a layout
						// change. It is passed on unchanged.
						int position = getAdapterPosition();
						clickListener.onPhotoClick(position);
					}
				}
				
				@Override
				public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {

					int position = getAdapterPosition();

					contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

					// Set as Wallpaper.
					if (wallpaperEnabled) {
						// The item id carries the adapter position and the group id carries the
						// action. onContextItemSelected decodes both, so the two methods must stay
						// in step.
						contextMenu.add(MENU_GROUP_WALLPAPER, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
					}

					// Share.
					if (shareEnabled) {
						contextMenu.add(MENU_GROUP_SHARE, position, Menu.NONE, R.string.photo_context_menu_share);
					}
				}
			}
			
			private final LayoutInflater inflater;
			
			private int itemSize;
			
			String[] photoFiles;
			
			/**
			 * The id of the resource list containing photo files
			 */
			int photoFilesRes = R.array.Gallery208308_photo_index_files;
			
			Resources resources;
			
			private ThumbnailCache imageLoader = null;
			
			private PhotoClickListener clickListener;
			
			public PhotoIndexAdapter(Context context, int itemSize, PhotoClickListener listener) {
			
				super();

				inflater = LayoutInflater.from(context);
				
				imageLoader = ThumbnailCache.getInstance(context);
				
				resources = context.getResources();
				photoFiles = resources.getStringArray(photoFilesRes);
				
				this.itemSize = itemSize;
				
				clickListener = listener;
			}
			
			@Override
			public final int getItemCount() {

				return photoFiles.length;
			}
			
			@Override
			public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {

				ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

				if (holder != null && holder.thumbnail != null)
				{
					// This folder prefix is the same one getPhotoPath adds, so thumbnails and full
					// photos resolve under the same asset folder.
					String photoFile = "Gallery208308/gallery_1000651_796455_208308/" + photoFiles[index];
					ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, photoFile);
					
					// The tag records which asset path this view is waiting for. It is cleared
					// when a cached thumbnail is applied at once, so a non-null tag marks a view
					// whose load is still pending.
					holder.thumbnail.setTag(photoFile);
					BitmapDrawable result = imageLoader.loadThumbnail(photoFile, task);

					if (result != null) {
						holder.thumbnail.setImageDrawable(result);
						holder.thumbnail.setTag(null);
					}
				}
			}
			
			@Override
			public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				
				View view = LayoutInflater.from(parent.getContext())
	                .inflate(R.layout.index_grid_entry, parent, false);
				return new ThumbnailHolder(view, itemSize, clickListener);
			}
			
		}

	/**
	 * Context menu group id of the Wallpaper action.
	 */
	private final static int MENU_GROUP_WALLPAPER = 1;

	/**
	 * Context menu group id of the Share action.
	 */
	private final static int MENU_GROUP_SHARE = 3;
	
	/**
	 * Controls whether the Share context menu is enabled.
	 */
    private final static boolean shareEnabled = true;

	/**
	 * Controls whether a static wallpaper is offered as a context menu option.
	 */
    private final static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	/**
	 * Flag indicating that a static wallpaper has been selected and we are waiting for Android to confirm its application.
	 */
	private boolean wallpaperPending = false;
		
	/**
	 * Wallpaper change notification receiver.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
	/**
	 * Recycler view layout manager
	 */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Recycler view adapter
     */
    PhotoIndexAdapter adapter;
		
	/**
	 * The view used for displaying a photo index in a grid.
	 */
	protected RecyclerView recyclerView;
	
	/**
	 * The item size (height = width) of photos in the grid view, in pixels.
	 */
	private int itemSize = 0;
	
	/**
	 * The number of columns in the grid view
	 */
	private int columnCount = 0;

	/**
	 * Request code used when asking for the external storage write permission.
	 */
	int permissionRequestCode;
	
	/**
	 * The id of the photo gallery
	 */
	int savedGalleryId = -1;

	/**
	 * The position of the photo on which the user selected an action in the open context menu.
	 */
	private int selectedPosition = -1;
	
	/**
	 * The position of the photo to set as wallpaper once the permission request returns.
	 */
	private int pendingPosition;

	/**
	 * Index of the displayed layout type.
	 */
	private int layoutType = 1;
	
	/**
	 * Wallpaper change notification broadcast receiver implementation.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {

	        // ACTION_WALLPAPER_CHANGED fires for any wallpaper change on the device. The flag
	        // limits the toast to changes started from this screen, and resetting it gives one
	        // toast per request.
	        if (wallpaperPending) {

	        	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

	        	wallpaperPending = false;
	        }
		}
	}
    
    /**
     * Attempts to export a photo file corresponding to the specified position in the photo list to the following folder on the SD card:
	 * /Pictures/AW Wallpaper HD/
     * @param position The position of the photo in the photo list.
     * @param isWallpaper Indicates whether the exported file should have a fixed name (wallpaper.{ext}). Otherwise, the name of the resource file is retained.
     * @return Returns the Uri of the exported file on success, or null on error.
     * If a file with the target name already exists on the SD card, an additional suffix is added to the name which is incremented until no collisions are detected.			 
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {

    	Uri sourceUri;
    	Uri targetUri = null;
    	    	
    	String sourcePath = getPhotoPath(position);
    	if (sourcePath == "")
    		return null;
    	
    	sourceUri = Uri.parse(sourcePath);
    	if (sourceUri == null)
    		return null;
    	    	
    	File targetFile = null;
    	
    	int extIndex = 0;
    	
    	String targetFileName = "";
    	String targetFileExt = "";
    	String targetFilePath = "";

    	String sourceFileName = null;
    	    	
    	sourceFileName = sourceUri.getLastPathSegment();
    	
    	extIndex = sourceFileName.lastIndexOf(".");
		
		// The extension keeps its leading dot. For example, "beach.png" gives ".png".
		targetFileExt = sourceFileName.substring(extIndex);
		
		if (isWallpaper)
		{
			targetFileName = "wallpaper";
	    	
	    	if (sourceFileName != null && !"".equals(sourceFileName))	
	    	{
	    		extIndex = sourceFileName.lastIndexOf(".");			
        		targetFileExt = sourceFileName.substring(extIndex);					
	    	}
	    	else
	    	{
	    		targetFileExt = ".jpg";
	    	}
    	}
    	else
    	{
	    	if (sourceFileName != null && !"".equals(sourceFileName))	
	    	{
	    		targetFileName = sourceFileName;
	    	}
	    	else
	    	{
	    		targetFileName = "image";
	    		targetFileExt = ".jpg";
	    	}
    	}    	
		
    	// getExternalStoragePublicDirectory exists from API 8 (FROYO). Older systems build the
    	// same Pictures/AW Wallpaper HD path under the storage root by hand.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    		targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "AW Wallpaper HD");
    	else
    		targetFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "AW Wallpaper HD");
    	
    	if (!targetFile.exists()) 
    	{
    		targetFile.mkdirs();
    	}
    	
    	targetFilePath = targetFile.getAbsolutePath();
    	
    	if (targetFilePath != null)
    	{
    		targetFilePath = buildUniqueFilePath(targetFilePath, targetFileName, targetFileExt);

    		if (targetFilePath != null)
    		{
    			targetUri = Uri.parse(targetFilePath);
    			
		    	if (targetUri != null)
		    	{
		    		targetFile = new File(targetUri.getPath());
		    	}
		    	else
		    	{
		    		targetFile = null;
		    	}
    		}
    		else
    		{
    			targetUri = null;
    			targetFile = null;
    		}
    	}
    	else
    	{
    		targetFile = null;
    	}
    	
    	if (targetFile != null)
    	{
	    	try 
	    	{    	
	    		// The asset path is relative to the APK assets. AssetManager.openFd only works for
	    		// assets stored uncompressed, and otherwise throws an IOException, which is caught
	    		// below.
	    		copyAssetToFile(getResources().getAssets().openFd(sourcePath), targetFile);
	
	    		// The scan broadcast is sent only after the copy completed without an exception.
	    		// It registers the file with MediaStore, which setAsWallpaper queries by file
	    		// path.
	    		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
	    	} 
	    	catch (IOException e) 
	    	{
	    		e.printStackTrace();
	    		// Drop the partial copy, so setAsWallpaper's exists() check skips it
	    		targetFile.delete();
	    		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    	}
    	}

    	return targetUri;
    }	 	
	
    /**
     * Builds a unique file path from the specified file name. If a file with the specified name already exists, a numeric suffix is appended to the name and incremented until no collisions are detected.
     * @param folder The folder where the file is exported.
     * @param fileName The name of the exported file, without the extension.
     * @param fileExt The extension of the exported file.
     * @return A "file://" path to a file name that does not exist yet in the folder.
     */
    private static String buildUniqueFilePath(String folder, String fileName, String fileExt) 
    {     
    	String sharedFileName = fileName + fileExt;
    	int copyId = 0;
     	File targetFile = new File(folder, sharedFileName);
    	
        // The first free name wins. With wallpaper.jpg and wallpaper1.jpg present, this yields
        // wallpaper2.jpg. The suffix starts at 1 and has no separator.
        while (targetFile.exists()) 
        {
        	copyId++;
        	 
        	sharedFileName = fileName + copyId + fileExt; 
                     
	    	targetFile = new File(folder, sharedFileName);
        }
        
        return "file://" + folder + File.separator + sharedFileName;
    }

    /**
     * Copies data describing the specified asset resource to a file on the SD card.
     * @param sourceFile Describes the resource file to export.
     * @param targetFile The target file, where the specified resource is copied. 
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFile, File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buf = new byte[8192];
            int len;
            inputStream = new BufferedInputStream(sourceFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
       		e.printStackTrace();
       		// The exception is logged and then rethrown, so exportPhoto's catch still sees the
       		// failed copy.
       		throw e;
        }
        finally {
            if (inputStream != null)
		try {
			inputStream.close();
		        if (outputStream != null)
				outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
        }
    }
    
    private String getPhotoPath(int position)
    {
    	String result = "";    	
		
    	// This uses a different array from the adapter's index list,
    	// Gallery208308_photo_index_files. The two arrays must have the same length and order,
    	// because a position taken from the grid indexes this one.
    	String[] photoFiles = getResources().getStringArray(R.array.Gallery208308_photo_files);
    	
    	if ("".equals(photoFiles[position]))
    		return result;
    	else
    		result = "Gallery208308/gallery_1000651_796455_208308/" + photoFiles[position];
    	
    	return result;
    }
    
    /**
     * Sets the specified photo from the index as the wallpaper.
     * @param position The position of the image in the list of photos.
     */
    private void setAsWallpaper(int position) {
    
    	if (wallpaperEnabled) {

	        // On API 9 and above, or where a "set as" chooser is supported, the photo is exported
	        // and handed out through ACTION_ATTACH_DATA. Otherwise the asset stream is written
	        // straight to WallpaperManager.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsSetAsChooser()) {

	        	if (wallpaperEnabled) {

	            	String sourcePath = getPhotoPath(position);
	            	if (sourcePath == "")
	            		return;
	            	
		        	// Export the photo so that it can be handed to other apps.
	                Uri photo = exportPhoto(position, wallpaperEnabled);
	    		    File imageFile = new File(photo.getPath());
				    String imageFilePath = imageFile.getAbsolutePath();		    
				  		    
				    // See if there is a content provider to get a content URI for the image.
				    Uri contentUri = null;
				    // This looks for an existing MediaStore row whose DATA column equals the
				    // exported file path. The scan broadcast is asynchronous, so the row may not
				    // exist yet.
				    Cursor c = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { imageFilePath }, null);
				    
				    if (c != null && c.moveToFirst()) {
				      // If content URI exists, get it.
				      int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
				      contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				    } else if (imageFile.exists()) {
				      // If a content URI does not exist, create a new record.
				      ContentValues values = new ContentValues();
				      values.put(MediaStore.Images.Media.DATA, imageFilePath);
				      // If the scanner has not indexed the file yet, a row is inserted directly so
				      // that a content Uri is available for the chooser.
				      contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				    }
				    else
				    {
				    	contentUri = null;
				    }
				    if (c != null)
				    	c.close();
				    
				    if (contentUri != null)
				    {
				      Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				      intent.setDataAndType(contentUri, "image/*");
				      intent.putExtra("mimeType", "image/*");
				      // The grant lets whichever app the user picks open the content Uri.
				      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    
						getActivityTitleForAnalytics();
						
					    try {
					    	
					    	startActivity(chooser);
					    	
					    } catch (ActivityNotFoundException ex) {

						    // No app handles the chooser intent.
					    	
							if (WallpaperSupport.hasWallpaperPicker()) {
		
								WallpaperSupport.showWallpaperPicker(this);
								
							} else {
					    		
								try {
									if (sourcePath != "") {
		
										// The flag is raised before setStream so that the
										// resulting ACTION_WALLPAPER_CHANGED broadcast shows the
										// success toast. It is cleared on failure so that a later,
										// unrelated wallpaper change shows no toast.
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(sourcePath);				
										WallpaperManager manager = WallpaperManager.getInstance(this);
		
										try {
											manager.setStream(is);
										} finally {
											is.close();
										}
										getActivityTitleForAnalytics();
									}
								} catch (IOException e) {

										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								} catch (NullPointerException e) {
								}
							}
					    }
				    }
	        	}
	        }
	        else
	        {
	        	// Without the chooser, set the wallpaper directly.
	        	String sourcePath = getPhotoPath(position);
	        	if (sourcePath != "") {
	        		try {
	        			wallpaperPending = true;
	        			InputStream is = getResources().getAssets().open(sourcePath);
	        			WallpaperManager manager = WallpaperManager.getInstance(this);

	        			try {
	        				manager.setStream(is);
	        			} finally {
	        				is.close();
	        			}
	        			getActivityTitleForAnalytics();
	        		} catch (IOException e) {

	        			wallpaperPending = false;
	        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        		}
	        	}
	        }
    	}
    }

    /**
     * Touch/click event handler for a photo item.
     *
     */
	@Override
	public final void onPhotoClick(int position){
	
		try {
			// The content screen is looked up by name. If the class cannot be found, the tap does
			// nothing.
			Class photoClass = Class.forName("com.dalraro.awwallpaperhd.Gallery208308_Content");
			Intent intent = new Intent(this, photoClass);
			
			// CLEAR_TOP reuses an existing content screen in the task rather than stacking another
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The content screen receives the tapped grid position under this key.
			intent.putExtra("index_position", position);				
			ActivityLauncher.launch(this, intent);

		} catch (ClassNotFoundException e) {
		}

	}
	
	@Override
	public void onBackPressed()
	{
		
		super.onBackPressed();
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {

		return getString(R.string.Gallery208308_activity_title);
	}
	
	/**
	 * Returns the activity type for the purpose of logging analytics events.
	 * @return Returns the description of the current activity type (e.g., "Detail" or "Photo Index").
	 */
	@Override
	protected String getActivityTypeForAnalytics() {

		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
	
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {

		return false;
	}

	@Override
	protected boolean isParentReachable() {
		
		return navigationHelper.canNavigateToParent(this, "material"); 
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		
		return true;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		boolean handled = false;
		// The item id is the photo position stored by ThumbnailHolder.onCreateContextMenu, not a
		// menu resource id.
		int position = item.getItemId();
		
		// getAdapterPosition() returns -1 (RecyclerView.NO_POSITION) when the holder is not bound
		// to a position. Such items are passed to the superclass instead of being treated as a
		// photo.
		if (position != RecyclerView.NO_POSITION) {
			
			switch (item.getGroupId()) {
			
			// Wallpaper
			case MENU_GROUP_WALLPAPER:
				
				if (wallpaperEnabled)
				{
					// Remember the position of the photo to set as the wallpaper,
					// in case a permission request dialog interrupts the action.
					pendingPosition = position;
					
					// This request code must match the case in onRequestPermissionsResult that
					// resumes setting the wallpaper.
					this.permissionRequestCode = 2;
														
					// The wallpaper path exports the photo into the public Pictures folder, so it
					// needs write access to external storage. Sharing goes through a content Uri
					// and asks for no permission.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								// Permission is not granted
								// Should we show an explanation?
								if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
								{
									String message = getString(R.string.file_save_permission_request);
									
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									    @Override
									    public void onClick(DialogInterface dialog, int which) {
									        switch (which){
									        case DialogInterface.BUTTON_POSITIVE:
									        	//Yes button clicked, try again.
									        	ActivityCompat.requestPermissions(Gallery208308.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery208308.this.permissionRequestCode);
									            break;
									
									        case DialogInterface.BUTTON_NEGATIVE:
									            //No button clicked
									            break;
									        }
									    }
									};
									
									AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
									    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();						            
								}
								else{
									// No explanation needed, we can request the permission.
									ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.permissionRequestCode);
								}
					}
					else
					{
						setAsWallpaper(pendingPosition);
					}
				}
				handled = true;
				break;

			// No action for this group, but the item counts as handled.
			case 2:
				handled = true;
				break;
								
			// Share
			case MENU_GROUP_SHARE:
				
				if (shareEnabled) {

					Intent intent = null;

					if (shareEnabled) {

						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");

						String photoPath = getPhotoPath(position);
						if (photoPath != "") {

							// Sharing streams the asset through the app's own provider authority
							// instead of exporting a copy. The authority string must match the one
							// the provider is declared with.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalraro.awwallpaperhd.provider.FileAssetProvider/" + photoPath));
							intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
					}
					
					if (intent != null){
						
						startActivity(intent);
					}
				}
				handled = true;
				break;
				
			default:
				handled = super.onContextItemSelected(item);				
			}
		}
		else {
			
			handled = super.onContextItemSelected(item);
		}
		
		return handled;		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
        // Set up a listener for Android wallpaper update notifications.
	        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

	        // The receiver stays registered from onCreate to onDestroy, so it also hears changes
	        // while the activity is stopped. Both calls must stay paired.
	        registerReceiver(wallpaperReceiver, intentFilter);
	    
	    // Retrieve the photo gallery index.
		if (savedGalleryId == -1) {
			
			savedGalleryId = PreferenceHelper.getGalleryIndex(this);
		}

		setToolbarTitle(R.string.Gallery208308_activity_title);

		// If the recycler view is available, add items to the grid view.
		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			
			// Calculate the number of pixels on each side of the individual image thumbnails in the grid.
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Each thumbnail side starts at a third of the shorter screen side. For example, a
			// 1920x1080 display gives min(640, 360) = 360, and a 1080x1920 display also gives 360.
			itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			
			// Calculate the number of columns in the grid view.
			columnCount = display.getWidth() / itemSize;			
			// This rounds the column count up. At 1920 px wide and 360 px per item, 1920 / 360 = 5
			// but 5.33 is larger, so 6 columns are used. A portrait 1080 px width gives exactly 3,
			// so nothing is added.
			if (columnCount < (double)display.getWidth() / (double)itemSize) {
				
				columnCount++;
			}
			
			// Calculate the size of thumbnails in each grid column so that the entire available width is filled.
			itemSize = display.getWidth() / columnCount;

			// Update the grid view display.
			recyclerView.setHasFixedSize(true);
									
			// Layout type 1 gives the grid. Any other value falls back to a single-column list,
			// and the spacing decoration below is only added for the grid.
			switch(layoutType)
	        {

	            case 0:
	            	layoutManager = new LinearLayoutManager(this);
	                break;
	             
	            case 1:
	            	layoutManager = new GridLayoutManager(this, columnCount);
	            	break;

	            default:
	            	layoutManager = new LinearLayoutManager(this);
	            	break;
	        }
            recyclerView.setLayoutManager(layoutManager);			
			
			adapter = new PhotoIndexAdapter(this, itemSize, this);
            
            if (layoutType == 1)
            	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

			recyclerView.setAdapter(adapter);
		}
		
		AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));		
	}

@Override
public boolean onCreateOptionsMenu(Menu menu) {

	return super.onCreateOptionsMenu(menu);
}

@Override
public void onDelayedAdLoad() {
	
	super.onDelayedAdLoad();
	// The ad is requested again here, after the first request made in onCreate.
	AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
}

@Override
public void onDestroy() {

	super.onDestroy();
	
	unregisterReceiver(wallpaperReceiver);
}

@Override
public boolean onOptionsItemSelected(MenuItem item)
{
	return super.onOptionsItemSelected(item);
}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {

        // If the request was cancelled, the result arrays are empty.
        switch (requestCode) {
            
        	case 2: {
                
        		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	        		
        			setAsWallpaper(pendingPosition);
                }
                break;
            }
            
            default: {
            	
        		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
	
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


@Override
protected void setContentView() {
	
	setContentView(R.layout.photo_index_main);
}
	
}
