package com.dalraro.awwallpaperhd;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one memory cache of grid thumbnails, keyed by asset path. */
public final class ThumbnailCache {

    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ThumbnailCache() {
        // An eighth of the memory the app may use, counted in kilobytes.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail of the asset at once; where there is none, starts the task that
     * loads it and returns null.
     */
    public BitmapDrawable loadThumbnail(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable thumbnail = cache.get(assetPath);
        if (thumbnail == null) {
            task.executeOnExecutor(ThumbnailLoadTask.THREAD_POOL_EXECUTOR);
        }
        return thumbnail;
    }

    void put(String assetPath, BitmapDrawable thumbnail) {
        cache.put(assetPath, thumbnail);
    }
}
