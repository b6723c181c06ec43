package me.belratro.library;

import android.widget.ImageView;

/**
 * Adds the thumbnail image; the label and menu fields come from MediaItemViewHolder.
 */
class ThumbnailViewHolder extends MediaItemViewHolder {

    ImageView thumbnail;
}
