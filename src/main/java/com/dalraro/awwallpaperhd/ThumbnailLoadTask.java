/*
 * Loads one thumbnail in two decode passes on a background thread. Then, on the main thread, it
 * hands the result to ThumbnailCache and shows it only if the view's tag still names this asset.
 * ThumbnailCache starts these tasks on a cache miss, so a later bind of the same path is served
 * from memory.
 */
package com.dalraro.awwallpaperhd;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread, no larger than its thumbnail view needs, stores it in
 * the {@link ThumbnailCache}, and shows it in the view if the view still waits for that asset
 * (its tag is still the asset path).
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        this.resources = imageView.getResources();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A negative layout size such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) loses to the other
        // dimension, and if both are negative the target falls to 1px. The view must already have
        // layout params.
        this.size = Math.max(1, Math.max(params.width, params.height));
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        AssetManager assets = resources.getAssets();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions and uses up the stream, so the
            // asset is opened again for the real decode.
            options.inJustDecodeBounds = true;
            try (InputStream in = assets.open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while both halved sides stay at least the target size.
            // Example: 1000x800 with size 200 goes 1, 2, 4 (250x200) and stops, since 1000/8 is
            // below 200.
            while (options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = assets.open(assetPath)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // A file the decoder can't read gives a null bitmap, which onPostExecute ignores.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable thumbnail) {
        if (thumbnail == null) {
            return;
        }
        // The thumbnail is cached even when the view has moved on to another photo, so a later
        // bind of this path needs no load.
        ThumbnailCache.getInstance(imageView.getContext()).put(assetPath, thumbnail);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(thumbnail);
            // Clearing the tag marks the view as no longer waiting for a load.
            imageView.setTag(null);
        }
    }
}
