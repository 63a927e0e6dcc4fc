/*
 * Shows a grid of photo thumbnails taken from the app's assets and lets the user open a photo,
 * share it or set it as wallpaper. onCreate sizes the thumbnails from the display and attaches a
 * PhotoIndexAdapter to the RecyclerView. Its view holders send taps to onPhotoClick and build a
 * context menu whose group and item ids come back in onContextItemSelected. The wallpaper action
 * checks storage write permission first and can resume in onRequestPermissionsResult through
 * pendingItemPosition. setAsWallpaper then either streams the asset into WallpaperManager or
 * copies it to public Pictures storage and offers it through an attach-data chooser.
 * wallpaperSetPending is shared with WallpaperChangeReceiver so a toast appears when the system
 * reports a wallpaper change this activity started.
 */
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

public class Gallery208294 extends AndromoActivity implements
        PhotoClickListener {

    /**
     * These static flags are read both by the activity and by the static nested view holder.
     * wallpaperEnabled is fixed once, when the class loads, from DeviceCapabilities.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * galleryId starts at -1 and is filled from PreferenceHelper in onCreate only while it still
     * holds that value.
     */
    PhotoIndexAdapter adapter;
    int galleryId;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before any permission prompt. The rationale dialog passes it to requestPermissions,
     * and onRequestPermissionsResult resumes the wallpaper action only for code 2.
     */
    int pendingRequestCode;
    /**
     * A single static helper is shared by every instance and is consulted only by
     * isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();
    /**
     * Position of the item that has been selected for use as wallpaper.
     * In case we prompt the user of a required permission, we'll have to continue with
     * the operation after the permissions result is delivered.
     */
    private int pendingItemPosition;
    private int selectedIndex;
    /**
     * Set to true just before a direct WallpaperManager.setStream call. It is cleared on
     * IOException, or by the receiver once it has shown its success toast.
     */
    private boolean wallpaperSetPending;
    /**
     * Registered in onCreate and unregistered in onDestroy. Because it is an inner class, it reads
     * and clears this activity's wallpaperSetPending.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * thumbnailSize and columnCount are computed in onCreate from the display size. layoutMode 1
     * selects a grid with spacing decoration; any other value gives a linear list.
     */
    private int thumbnailSize;
    private int columnCount;
    private int layoutMode;

    /**
     * The constructor seeds -1 sentinels for the ids and sets layoutMode to 1, so the gallery
     * opens as a grid.
     */
    public Gallery208294() {
        galleryId = -1;
        selectedIndex = -1;
        wallpaperSetPending = false;
        thumbnailSize = 0;
        columnCount = 0;
        layoutMode = 1;
    }

    /**
     * Copies the specified photo asset to the public pictures directory and returns
     * a file URI pointing to the copy. If the asset path is empty, null is returned.
     *
     * @param position  the item position of the file (asset) to be copied
     *
     * @param forWallpaper whether the file path is requested for use
     *                     as wallpaper. In this case the copy is named "wallpaper"
     *                     and keeps the asset's extension.
     *
     * @return a file URI pointing to the copy of the file in the public pictures directory.
     */
    private Uri prepareWallpaperUri(int position, boolean forWallpaper) {
        // getPhotoPath returns an empty string for a blank entry in the photo files array, and in
        // that case this method returns null.
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            Uri fileUri = Uri.parse(assetPath);
            if (fileUri != null) {
                String fileName = fileUri.getLastPathSegment();
                // The extension is everything from the last dot onward, so "beach.png" gives
                // ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // In wallpaper mode the base name becomes "wallpaper" and the extension is kept,
                // so "beach.png" is copied as "wallpaper.png", or "wallpaper1.png" if that name is
                // taken. Otherwise the asset's own name is kept.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File directory;
                // From FROYO on, the platform's public Pictures directory is used. Older releases
                // build the same path by hand under the external storage root. Both end in the "AW
                // Wallpaper HD" subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "AW Wallpaper HD");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory()+ File.separator +
                            "Pictures" + File.separator + "AW Wallpaper HD");
                }
                // Creates the folder and any missing parents before the copy. If creation fails,
                // the failure surfaces as an IOException when the output file is opened.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String dirStr = directory.getAbsolutePath();
                if (dirStr != null) {
                    dirStr = uniqueFileUrl(dirStr, fileName, extension);
                }
                Uri copyUri = null;
                File file = null;
                if (dirStr != null) {
                    copyUri = Uri.parse(dirStr);
                    if (copyUri != null) {
                        file = new File(copyUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // The URI is returned even when this copy fails. The partial copy is then
                        // deleted, and setAsWallpaper checks file.exists() before inserting a
                        // MediaStore row for it.
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // Asks the media scanner to index the new file, so the copy can show up in
                        // galleries and in MediaStore queries.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removing the partly written copy means the file.exists() check in
                        // setAsWallpaper fails, so no MediaStore row is inserted for it.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The URI is returned once the directory path was parsed, whether or not the copy
                // succeeded.
                return copyUri;
            }
        }
        return null;
    }

    /**
     * Returns a file URL to a file/directory with the specified parent directory and name.
     * If a file with the specified parent directory and name already exists, an index number
     * is added to the file name to ensure its uniqueness.
     */
    private static String uniqueFileUrl(String parentDir, String name, String ext) {
        // Tries the bare name first, then numeric suffixes from 1 upward. If "wallpaper.jpg" and
        // "wallpaper1.jpg" both exist, index reaches 2 and the URL ends in "wallpaper2.jpg". The
        // existence check and the later file creation are separate steps.
        File file;
        String newName = name + ext;
        file = new File(parentDir, newName);
        int index = 0;
        while (file.exists()) {
            index++;
            newName = name + index + ext;
            file = new File(parentDir, newName);
        }
        return "file://" + parentDir + File.separator + newName;
    }

    /**
     * Copies an asset's contents to the specified file.
     *
     * @param fd the asset file descriptor to copy
     * @param file the file to write to
     *
     * @throws IOException if errors are encountered during i/o
     */
    private static void copyAsset(AssetFileDescriptor fd, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream. Only the bytes
            // actually read are written, so the last short chunk is not padded.
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, read);
            }
        } catch (IOException e) {
            // Logs the exception and rethrows it so prepareWallpaperUri's catch can delete the
            // partial file and show the failure toast.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its remaining bytes to the file. An
            // IOException from either close is rethrown like a copy error.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns the photo's asset path given its index in the photo files array.
     */
    private String getPhotoPath(int index) {
        // The resource array is read on every call. index must lie within its bounds, or an
        // ArrayIndexOutOfBoundsException is thrown.
        String[] photoFiles = getResources().
                getStringArray(R.array.Gallery208294_photo_files);
        if (!"".equals(photoFiles[index])) {
            // The path is relative to the assets root and uses the same folder prefix as the
            // adapter's thumbnails. An entry "a.jpg" becomes that folder plus "/a.jpg".
            return "Gallery208294/gallery_1000651_796455_208294" + "/" + photoFiles[index];
        } else
            return "";
    }

    private void setAsWallpaper(int itemPosition) {
        // Does nothing at all on devices where wallpaper is reported unsupported.
        if (wallpaperEnabled) {
            // Direct route, taken only below GINGERBREAD and when no set-as chooser is supported:
            // the asset stream goes straight into WallpaperManager and no file copy is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAsChooser()) {
                // set the wallpaper directly from the asset stream
                String assetPath = getPhotoPath(itemPosition);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
                        // broadcast triggered by this call produces the success toast.
                        wallpaperSetPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String assetPath = getPhotoPath(itemPosition);
                if (assetPath != "") {
                    // wallpaperEnabled is true in this branch, so the copy is named "wallpaper"
                    // with the asset's extension.
                    Uri copyUri = prepareWallpaperUri(itemPosition, wallpaperEnabled);
                    File file = new File(copyUri.getPath());
                    String copyPath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, so its id can be reused instead of inserting a second row.
                    Cursor cursor = this.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Images.Media._ID
                            },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{
                                    copyPath
                            }, null);
                    Uri contentUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        // A row with id 42 becomes the external images content URI with "/42"
                        // appended.
                        contentUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                                        .valueOf(id));
                    } else if (file.exists()) {
                        // A row is inserted only if the copy exists on disk, which covers the case
                        // where the scanner has not yet indexed the new file.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, copyPath);
                        contentUri = this.getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on every path once the lookup is done, whether a row
                    // was found or not.
                    if (cursor != null) cursor.close();

                    if (contentUri != null) {
                        // we've acquired the URI, the rest is straightforward
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the chosen app open the content URI without holding
                        // storage permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                            // wallpaperSetPending is not raised on this route, so the receiver
                            // shows no toast for a wallpaper set through the chooser.
                            return;
                        } catch (ActivityNotFoundException ae) {
                            // If no activity can handle the chooser, the code opens a wallpaper
                            // picker when one exists. Otherwise it falls back to streaming the
                            // asset directly, as in the first branch.
                            if (WallpaperSupport.hasWallpaperPicker()) {
                                WallpaperSupport.showWallpaperPicker(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        wallpaperSetPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException e) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int index)
    {
        // The detail activity is looked up by name at run time, and the tap is ignored if the
        // class cannot be loaded. CLEAR_TOP returns to an existing instance in the task, and
        // "index_position" carries the tapped adapter position.
        Class cls = null;
        try {
            cls = Class.forName("com.dalraro.awwallpaperhd.Gallery208294_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery208294_activity_title);
    }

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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static navigationHelper, passing this activity and the fixed
        // string "material".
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
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id carries the action (1
        // wallpaper, 3 share), as added in PhotoViewHolder.onCreateContextMenu. NO_POSITION, which
        // is -1, is passed to the base class.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: // wallpaper
                    if (wallpaperEnabled) {
                        // The request code and position are stored before any prompt, so the
                        // permission callback can resume with the same item.
                        pendingRequestCode = 2;
                        pendingItemPosition = position;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // shouldShowRequestPermissionRationale returns true after an earlier
                            // denial. A dialog then explains the request, and only its OK button
                            // goes on to requestPermissions.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                CharSequence message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        if (which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery208294.this,
                                                new String[] {
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                }, pendingRequestCode);
                                    }
                                };
                                (new AlertDialog.Builder(this))
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                // With no rationale needed, permission is requested at once with
                                // the literal code 2, matching the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 2);
                            }
                            // The event counts as handled now; the wallpaper is set later, only if
                            // permission is granted.
                            return true;
                        }
                        // Permission is already held, so the wallpaper is set immediately.
                        setAsWallpaper(position);
                    }
                    break;
                // The view holder adds no entry with group 2, so this case only marks such an item
                // as handled.
                case 2:
                    break;
                case 3:	// share
                    if(shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            // Shares through ACTION_SEND with an image/jpeg type. The stream is a
                            // content URI under the app's FileAssetProvider authority with the
                            // asset path appended. A blank asset entry creates no chooser and
                            // falls through to return true.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
                                        .parse("content://com.dalraro.awwallpaperhd.provider.FileAssetProvider/"
                                                + assetPath));
                                intent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            }
                        }
                        if (intent != null)
                        {
                            startActivity(intent);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // item handled
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // register our wallpaper change receiver. If the wallpaper has been changed while
        // we were setting it, we'll receive it and will show a toast.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper can be set, so the broadcast caused by this activity is
        // not missed.
        this.registerReceiver(wallpaperChangeReceiver, intentFilter);

        // Keeps an id already resolved and loads it from preferences only while the -1 sentinel
        // remains.
        if (galleryId == -1) galleryId = PreferenceHelper.getGalleryIndex(this);

        setToolbarTitle(R.string.Gallery208294_activity_title);

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(this.recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // determine thumbnail size and # of columns
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Rounds the column count up. A 1080 px wide, 1920 px tall display gives a 360 px side
            // and exactly 3 columns. At 1000 px wide the side is 333, 1000/333 is 3 in integer
            // math but 3.003 as a double, so there are 4 columns.
            columnCount = display.getWidth()/thumbnailSize;
            if (columnCount < (double)display.getWidth()/thumbnailSize)
                ++columnCount;
            // Refits the side so the columns fill the width exactly: 1000/4 gives 250 px.
            thumbnailSize = display.getWidth()/columnCount;

            // Tells RecyclerView that its own size does not depend on adapter content, so changes
            // to the items need not re-measure it.
            this.recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
                    break;
                case 1:	// grid mode
                    layoutManager = new android.support.v7.widget.GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoIndexAdapter(this, thumbnailSize, this);
            if(layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            this.recyclerView.setAdapter(adapter);
        }
        // The ad is requested even when no recycler view was found in the layout; onDelayedAdLoad
        // repeats the same call.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay matched.
        this.unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array means the request was interrupted. In that case, as on
        // denial, the stored wallpaper action is dropped.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pendingItemPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        // This layout supplies the recycler and contentAdLayout views that onCreate looks up.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Broadcast receiver that listens to wallpaper-changed intents. If a wallpaper set
     * by this activity is pending, a toast confirms that it has been set.
     */
    private final class WallpaperChangeReceiver
            extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent1) {
            // The toast appears only for a change this activity marked as pending. Clearing the
            // flag keeps later changes from other apps silent.
            if(wallpaperSetPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Photo index adapter. Provides image thumbnail views for the RecyclerView.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ThumbnailCache imageCache;
        private PhotoClickListener clickListener;
        int photoIndexResId;
        /**
         * File names come from the index array, which is separate from the photo files array read
         * by getPhotoPath. The context menu uses the same position in both arrays, so they must
         * list photos in the same order.
         */
        String[] photoFiles;
        private int thumbnailSize;
        Resources resources;

        public PhotoIndexAdapter(Context context, int size, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.photoIndexResId = R.array.Gallery208294_photo_index_files;
            // ThumbnailCache is obtained through getInstance, so adapters share whatever instance
            // it returns.
            this.imageCache = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoIndexResId);
            this.thumbnailSize = size;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The number of grid cells equals the number of entries in the index array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                String fileName = "Gallery208294/gallery_1000651_796455_208294" + "/" + photoFiles[position];
                ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(vh.thumbnail, fileName);
                // The view is tagged with the file name before the cache lookup. If the cache
                // returns a drawable at once, it is shown and the tag cleared. Otherwise the tag
                // stays and the load task, holding the view and name, is left with the cache.
                vh.thumbnail.setTag(fileName);
                BitmapDrawable thumbnail = this.imageCache.loadThumbnail(fileName, thumbnailLoadTask);
                if (thumbnail != null) {
                    vh.thumbnail.setImageDrawable(thumbnail);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
            // The size and listener are handed to each new holder.
            return new PhotoViewHolder(view, this.thumbnailSize, this.clickListener);
        }


        /**
         * View holder class for the photo index adapter
         */
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener itemClickListener;

            public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener listener) {
                super(view);
                this.itemClickListener = listener;
                view.setOnClickListener(this);
                // A context menu listener is registered only when at least one of the two actions
                // is enabled.
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Forces a square thumbnail whose side equals the size computed in onCreate.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View view) {
                if (itemClickListener != null) {
                    // getAdapterPosition can be NO_POSITION while adapter updates are pending.
                    // That value is passed to onPhotoClick unchanged.
                    int idx = getAdapterPosition();
                    this.itemClickListener.onPhotoClick(idx);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and groups 1 and 3 match the cases handled
                // in onContextItemSelected.
                final int idx = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, idx, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(3, idx, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
