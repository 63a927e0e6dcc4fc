package com.dalraro.awwallpaperhd;

/** Told by a gallery's grid which photo was tapped. */
public interface PhotoClickListener {

    /** @param position the tapped photo's adapter position, or RecyclerView.NO_POSITION (-1) */
    void onPhotoClick(int position);
}
