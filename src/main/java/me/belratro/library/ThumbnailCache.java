/*
 * LRU cache for thumbnails. sizeOf reports each bitmap's byte count, so maxSize is a byte budget
 * rather than an entry count. Keys must be Long and values Bitmap, or the casts fail.
 */
package me.belratro.library;

import android.graphics.Bitmap;

class ThumbnailCache extends android.support.v4.util.LruCache {

    final VideoListAdapter parent;
    /** Registered with the activity in createCache, and unregistered when VideoFragment goes. */
    MemoryTrimListener trimListener;

    ThumbnailCache(VideoListAdapter videoListAdapter, int maxSize) {
        super(maxSize);
        parent = videoListAdapter;
    }

    @Override
    protected int sizeOf(Object key, Object bitmap) {
        return sizeOfBitmap((Long) key, (Bitmap) bitmap);
    }

    protected int sizeOfBitmap(Long id, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
