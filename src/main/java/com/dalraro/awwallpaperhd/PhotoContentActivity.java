/*
 * Gives each gallery's photo screen its layout, title and Up target from four constructor values,
 * then loads one asset photo into the image view. AndromoActivity.onCreate calls setContentView()
 * before returning, so the photo view exists when this onCreate looks it up. The title and the
 * parent class name both come from the values a gallery's subclass passes in.
 */
package com.dalraro.awwallpaperhd;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery's photo screen: shows, whole, the photo at the "index_position" extra of the gallery's
 * photo files, under the gallery's title. Up leads back to the gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    private final int photoFilesResId;
    private final String assetFolder;
    private final int titleResId;
    /**
     * The gallery screen class; its name is the single entry returned for Up navigation.
     */
    private final Class<?> gallery;

    protected PhotoContentActivity(int photoFilesResId, String assetFolder, int titleResId,
            Class<?> gallery) {
        this.photoFilesResId = photoFilesResId;
        this.assetFolder = assetFolder;
        this.titleResId = titleResId;
        this.gallery = gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleResId);
        // The extra must be a valid index into the photo array, and without it the first file is
        // shown. Example: index_position 1 picks the second name, opened as assetFolder/that name.
        String file = getResources().getStringArray(photoFilesResId)[
                getIntent().getIntExtra("index_position", 0)];
        try (InputStream in = getAssets().open(assetFolder + "/" + file)) {
            ImageView photo = findViewById(R.id.photo);
            photo.setImageDrawable(Drawable.createFromStream(in, file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {gallery.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
