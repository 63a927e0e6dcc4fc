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
import android.content.res.AssetManager;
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
 * The main menu / index screen for this gallery
 */
public class Gallery208306 extends AndromoActivity implements PhotoClickListener {
    /**
     * An adapter used to display the photo grid / thumbnails
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * A ViewHolder can be bound to a single entry in the adapter's
         * data set.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * Listener for click events
             */
            private PhotoClickListener clickListener;

            /**
             * The image view this view holder is "responsible for"
             */
            ImageView thumbnailView = null;

            /**
             * View holder constructor
             *
             * @param itemView The view this view holder is bound to
             * @param size     The size to use for thumbnails
             * @param listener A listener to respond to click events; will be
             *                 notified by this view holder's onClick method
             */
            public PhotoViewHolder(View itemView, int size, PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);

                // The menu listener is only attached when at least one action is available.
                // Otherwise a long press shows no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // get the thumbnail image view from the grid item layout
                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);

                // custom layout requires setting view's size properties manually
                if (thumbnailView != null) {
                    // The thumbnail is square and as wide as one grid column, so every cell has
                    // the same size.
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            /**
             * Method to detect click events
             *
             * @param view The view that has been clicked
             */
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // notify  listener that a click has occurred for the
                    // photo at the given adapter position
                    int position = getAdapterPosition();
                    // The position passed on may be RecyclerView.NO_POSITION (-1) if layout is
                    // pending.
                    clickListener.onPhotoClick(position);
                }
            }

            /**
             * Method to create a context menu for this item's view.
             *
             * @param menu     The menu to add items to
             * @param view     The view that is requesting a context menu
             * @param menuInfo Info about this context menu
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // getAdapterPosition is RecyclerView.NO_POSITION (-1) while adapter updates are
                // pending. onContextItemSelected passes an item id of -1 back to the superclass.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group id picks the action and the item id carries the adapter position.
                    // These group values must match the cases in onContextItemSelected: 1 for
                    // wallpaper and 3 for share.
                    menu.add(Menu.NONE + 1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(Menu.NONE + 3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Layout inflater used to create the views
         */
        private final LayoutInflater inflater;

        /**
         * The desired size to use for thumbnails
         */
        private int thumbnailSize;

        /**
         * A listener to respond to click events
         */
        private PhotoClickListener clickListener;

        /**
         * The thumbnail cache instance
         */
        private ThumbnailCache thumbnailCache = null;

        /**
         * The id of the array containing the file names for this photograph index
         */
        int fileListResId = R.array.Gallery208306_photo_index_files;

        /**
         * The names of the photographs to be displayed in the grid for this index screen
         */
        String[] fileNames;

        /**
         * Resources instance
         */
        Resources resources;

        /**
         * PhotoAdapter constructor
         *
         * @param context  A context object instance to use
         * @param size     The desired size to use for thumbnails
         * @param listener A listener to respond to click events; will be
         *                 notified of these by ViewHolder
         */
        public PhotoAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            // The cache comes from ThumbnailCache.getInstance, so all adapters built with a
            // context share it.
            thumbnailCache = ThumbnailCache.getInstance(context);

            resources = context.getResources();

            // Names are read once here. The grid uses setHasFixedSize, and getItemCount reports
            // this array's length for the adapter's lifetime.
            fileNames = resources.getStringArray(fileListResId);

            thumbnailSize = size;
            clickListener = listener;
        }

        /**
         * Get the number of items this adapter knows to create ViewHolders for
         */
        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        /**
         * Method to bind a ViewHolder to its respective position
         *
         * @param holder   The ViewHolder
         * @param position Its position in the list
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder == null || viewHolder.thumbnailView == null) {
                // Error state; abort
                return;
            }

            // Build the full asset path from the gallery folder and the file name
            String filename = "Gallery208306/gallery_1000651_796455_208306/" + fileNames[position];

            // Create a thumbnail loading task and put it into the cache.
            // This will start the task to load the thumbnail in the
            // background
            ThumbnailLoadTask loader = new ThumbnailLoadTask(
                    viewHolder.thumbnailView, filename
            );
            // The tag marks this view as waiting for this file. It is cleared below when a cached
            // drawable is applied straight away.
            viewHolder.thumbnailView.setTag(filename);
            BitmapDrawable result = thumbnailCache.loadThumbnail(
                    filename, loader
            );

            // If there is already a result in the cache, use it
            if (result != null) {
                viewHolder.thumbnailView.setImageDrawable(result);
                viewHolder.thumbnailView.setTag(null);
            }
        }

        /**
         * Method to create a ViewHolder for this adapter
         *
         * @param parent   The parent
         * @param viewType The type of holder view
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create the view for a single thumbnail grid item
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);

            // wrap the view in a view holder and return it
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }

    /**
     * Request code used when asking for the storage permission to set a wallpaper
     */
    private static final int WALLPAPER_PERMISSION_REQUEST = 2;

    // ************
    // Member vars
    // ************
    //
    int galleryKey = -1;
    //
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    int requestCode;
    private final static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads. Both the menu and the wallpaper code read this same
     * value.
     */
    private final static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    //
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    //
    private int pendingItemId;
    private int pendingIndex = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    //
    private int thumbnailWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1; // GRID

    /**
     * Build URI to (export a) file
     *
     * @param index    Which asset is desired
     * @param wallpaper Is this a wallpaper or general image?
     * @return the file Uri saved or null
     */
    private Uri exportImageUri(int index, boolean wallpaper) {
        String filename = getAssetPath(index);
        Uri retUri = null, fileUri = null;
        String baseName, extension, destPath;
        File file = null, sysWriteLocation = null;
        AssetFileDescriptor afd;

        // Is the image valid?
        if (filename == "") {
            return (retUri);
        }

        // Try to parse it into a file Uri
        fileUri = Uri.parse(filename);
        if (fileUri == null) {
            return (retUri);
        }

        // Grab base name and extension
        baseName = fileUri.getLastPathSegment();
        // The extension keeps its leading dot; for example, "beach.png" gives ".png".
        extension = baseName.substring(baseName.lastIndexOf("."));
        if (wallpaper) {
            // Use special name for wallpapers
            if ((baseName == null) || ("".equals(baseName))) {
                baseName = "wallpaper";
                extension = ".jpg";    // JPG should always work for wallpaper
            } else {
                // Wallpaper exports keep the asset's extension but are always named "wallpaper".
                // uniqueFileUri then numbers repeated exports.
                extension = baseName.substring(baseName.lastIndexOf("."));
                baseName = "wallpaper";
            }
        } else {
            // A regular old image
            if ((baseName == null) || ("".equals(baseName))) {
                baseName = "image";
                extension = ".jpg";    // JPG should always work
            }
        }

        // Create or find proper location to save it (the photos dir)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // A child path that begins with a separator still resolves under the parent. The
            // folder ends up inside the public Pictures directory.
            sysWriteLocation = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "AW Wallpaper HD");
        } else {
            // Before FROYO there is no public Pictures lookup, so the same Pictures/AW Wallpaper
            // HD path is built by hand.
            sysWriteLocation = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "Pictures" + File.separator + "AW Wallpaper HD");
        }
        if (!sysWriteLocation.exists()) {
            sysWriteLocation.mkdirs();
        }
        destPath = sysWriteLocation.getAbsolutePath();
        if (destPath != null) {
            destPath = uniqueFileUri(destPath, baseName, extension);
        }

        // Remember this is a file path for copying the asset
        if (destPath != null) {
            retUri = Uri.parse(destPath);
            if (retUri != null) {
                file = new File(retUri.getPath());
            }
        }

        // Copy the asset to the parsed file URI
        if (file != null) {
            try {
                // Open asset
                afd = getResources().getAssets().openFd(filename);

                // Copy to file
                copyAssetToFile(afd, file);

                // Tell external storage where it is
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, retUri));
            } catch (IOException ie) {
                ie.printStackTrace();
                // Drop the partial copy, so setAsWallpaper's exists() check skips it
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        // All done
        return (retUri);
    }

    /**
     * Find a unique name for a file name, base name path suffix
     *
     * @param path     The base path to unique-ize
     * @param filename The base file name
     * @param ext      The file extension
     * @return Unique file URI string for the file
     */
    private static String uniqueFileUri(String path, String filename, String ext) {
        // Try "name+ext" first, then "name1+ext", "name2+ext" and so on until no file of that name
        // exists. For example, wallpaper.png becomes wallpaper1.png, then wallpaper2.png.
        int inc = 0;
        String uriFilePath = null;
        File file = null;

        // Build the initial file name
        uriFilePath = (filename + ext);

        // Make this into a URI file path; unique it up if desired
        file = new File(path, uriFilePath);
        while (file.exists()) {
            inc++;

            // Build a new uri file path
            uriFilePath = (filename + inc + ext);

            // Build a new File, repeat the while condition test
            file = new File(path, uriFilePath);
        }

        // Rebuild a file URI with the unique prefix added in
        uriFilePath = "file://" + path + File.separator + uriFilePath;

        return (uriFilePath);
    }

    /**
     * Copies the asset stored at the given URI filename to the
     * given destination file
     *
     * @param srcDescriptor The asset to open
     * @param destFile      The destination
     */
    private static void copyAssetToFile(AssetFileDescriptor srcDescriptor, File destFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        byte[] buffer = null;
        int bytesRead = 0;

        try {
            // Input asset
            buffer = new byte[8192];
            // Copy in 8 KB chunks. read returns -1 only at the end of the stream, and writing just
            // bytesRead keeps a short final chunk from being padded.
            input = new BufferedInputStream(srcDescriptor.createInputStream());

            // Create the output file
            output = new BufferedOutputStream(new FileOutputStream(destFile));

            // Do the copy in a loop to capture binary/odd characters
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
            throw (ie);
        } finally {
            try {
                // Close the streams
                if (input != null) {
                    // The input is closed before the output. Closing the buffered output flushes
                    // its last bytes, and an error there is rethrown to the caller.
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
                throw (ie);
            }
        }
    }

    /**
     * Get the asset path for a given index (photo)
     *
     * @param index Which asset is desired
     * @return the file path or blank
     */
    private String getAssetPath(int index) {
        // index must lie within photo_files. The returned path is relative to the assets root,
        // under the gallery's asset folder.
        String filename = "";
        String[] fileNames = null;

        // Get base list of file names
        fileNames = this.getResources().getStringArray(R.array.Gallery208306_photo_files);

        // Build the file name for the asset, make sure its there
        filename = (filename.equals(fileNames[index]))
                ? "" : ("Gallery208306/gallery_1000651_796455_208306/" + fileNames[index]);

        return (filename);
    }

    /**
     * Sets the specified image as wallpaper
     *
     * @param index Which asset is desired
     */
    private void setAsWallpaper(int index) {
        // Wallpaper on this device enabled?
        if (!wallpaperEnabled) {
            return;
        }

        // Older devices without chooser support set the wallpaper directly
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) &&
                !WallpaperSupport.supportsSetAsChooser()) {
            // Proceed with lookup of asset for path
            String filename = getAssetPath(index);
            if (filename == "") {
                return;
            }

            // Try writing to file and set
            AssetManager assetManager = null;
            InputStream input = null;
            try {
                // Open asset for streaming
                wallpaperPending = true;
                assetManager = getResources().getAssets();
                input = assetManager.open(filename);

                // Send file stream to WallpaperManager
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(input);
                } finally {
                    input.close();
                }

                getActivityTitleForAnalytics();
            } catch (IOException ioe) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        } else {
            // Make sure wallpaper is enabled
            if (!wallpaperEnabled) {
                return;
            }

            // Proceed with lookup of asset for path
            String assetPath = getAssetPath(index);
            if (assetPath == "") {
                return;
            }
            Uri assetUri = null;

            // First things first, export image and then build content URI for the export
            Uri exportUri = exportImageUri(index, wallpaperEnabled);
            File exportFile = new File(exportUri.getPath());
            String absPath = exportFile.getAbsolutePath();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                    new String[]{absPath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                assetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                if (exportFile.exists()) {
                    // Insert to MediaStore
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absPath);
                    // No row was found, for example because the scan has not run yet, so register
                    // the file directly to obtain a content URI.
                    assetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // Fire off the intent, let Android pick
            if (assetUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(assetUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the app picked in the chooser open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                // Send off the intent. If it fails, set it up old school like
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // No activity to handle the chooser; use the alternative handler if there is one
                    if (WallpaperSupport.hasWallpaperPicker()) {
                        WallpaperSupport.showWallpaperPicker(this);
                    } else {
                        try {
                            if (assetPath == "") {
                                return;
                            }

                            // Try writing to file and set
                            AssetManager assetManager = null;
                            InputStream input = null;
                            try {
                                // Open asset for streaming
                                wallpaperPending = true;
                                assetManager = getResources().getAssets();
                                input = assetManager.open(assetPath);

                                // Send file stream to WallpaperManager
                                try {
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(input);
                                } finally {
                                    input.close();
                                }

                                getActivityTitleForAnalytics();
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        } catch (NullPointerException e) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Handler for clicks from the menu
     *
     * @param index The clicked index
     */
    @Override
    public final void onPhotoClick(int index) {
        // Dynamically start the detail activity for the clicked photo.
        Class<?> cls = null;
        try {
            // Try to build the detail view class name
            String className = "com.dalraro.awwallpaperhd.Gallery208306" + "_Content";
            cls = Class.forName(className);
            Intent intent = new Intent(this, cls);

            // Clear the back stack and start an activity with the given index
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The photo position is sent under the extra "index_position".
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ce) {
            return;
        }
    }

    // **************
    // AndromoActivity overrides
    // **************
    //
    @Override
    protected String getActivityTitleForAnalytics() {
        return (getString(R.string.Gallery208306_activity_title));
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return ("Photo Index");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return (false);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return (getResources().getStringArray(R.array.activity_000_classes));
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // An item id of -1 is RecyclerView.NO_POSITION, which is not a usable photo position.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        Intent shareIntent = null;
        switch (item.getGroupId()) {
            case Menu.NONE + 1:
                if (wallpaperEnabled) {
                    // The position is saved because the permission result arrives later in
                    // onRequestPermissionsResult, which calls setAsWallpaper with pendingItemId.
                    requestCode = WALLPAPER_PERMISSION_REQUEST;
                    pendingItemId = id;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Show an explanation before asking again when Android reports that the
                        // user has already declined the permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery208306.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                        case DialogInterface.BUTTON_NEGATIVE:
                                        default:
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_PERMISSION_REQUEST);
                        }
                    } else {
                        // The permission is already granted, so act on the saved position at once.
                        setAsWallpaper(pendingItemId);
                    }
                }
            case Menu.NONE + 2:
                break;
            case Menu.NONE + 3:
                if (shareEnabled) {
                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String assetPath = getAssetPath(id);
                        if (assetPath != "") {
                            // The share URI is the FileAssetProvider authority followed by the
                            // asset path. The asset is served from the APK and is not copied to
                            // storage.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalraro.awwallpaperhd.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                    }
                    // The chooser only opens when an asset path was found. Otherwise the item is
                    // still reported as handled.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register our receiver for wallpaper change messages
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, or
        // unregisterReceiver will throw or the receiver will leak.
        registerReceiver(wallpaperReceiver, filter);

        // Get current gallery key
        if (galleryKey == -1) {
            galleryKey = PreferenceHelper.getGalleryIndex(this);
        }

        setToolbarTitle(R.string.Gallery208306_activity_title);

        /*
         * Build and implement the recycler view layout that displays the thumbnails
         */
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Compute the thumbnail width (pixels) from screen width (pixels) / number of columns
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnail size is a third of the shorter screen side, and the column count is then
            // taken from the width. For example, at 1080x1920 the size is min(360, 640) = 360,
            // giving 1080 / 360 = 3 columns. At 1920x1080 the size is min(640, 360) = 360, giving
            // 1920 / 360 = 5 columns.
            thumbnailWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            columnCount = (display.getWidth() / thumbnailWidth);
            // Round the column count up when the width is not an exact multiple. At 1920 wide, 5 <
            // 5.33, so the grid gets 6 columns. Thumbnails can then only shrink, never grow past
            // the computed size.
            if (columnCount < (((double) display.getWidth()) / ((double) thumbnailWidth))) {
                columnCount++;
            }
            // Widen or shrink each thumbnail so the columns fill the whole width. For example,
            // 1920 / 6 = 320. Any remainder from the integer division is left as unused pixels.
            thumbnailWidth = (display.getWidth() / columnCount);

            // Optimization of recycler view when data doesn't change
            recyclerView.setHasFixedSize(true);

            // Use a grid layout manager for spacing and positioning of the views
            switch (layoutType) {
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

            // Create the photo adapter
            photoAdapter = new PhotoAdapter(this, thumbnailWidth, this);

            // Add configuration controlled grid decoration, if any
            if (layoutType == 1) {
                // Spacing is added only to the grid; the list layout has none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F /* spacing between thumbnails */));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // load ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // load ads
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WALLPAPER_PERMISSION_REQUEST:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        /**
         * Shows a confirmation once a pending wallpaper change has been applied
         *
         * @param context the context in which the receiver is running
         * @param intent  intent that was broadcast
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only wallpaper changes started by this activity produce the confirmation, and each
            // pending request produces it once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
