package me.belratro.library;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import me.belratro.VkLog;

class MemoryTrimListener implements ComponentCallbacks2 {

    final VideoListAdapter adapter;
    private final android.support.v4.util.LruCache cache;

    MemoryTrimListener(VideoListAdapter videoListAdapter, android.support.v4.util.LruCache cache) {
        adapter = videoListAdapter;
        this.cache = cache;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {}

    @Override
    public void onLowMemory() {}

    @Override
    public void onTrimMemory(int level) {
        VkLog.log("onTrimMemory() with level=" + level);

        // MODERATE and above take the first branch, and BACKGROUND up to MODERATE the second.
        // Lower levels leave the cache unchanged. The second branch passes half of cache.size(),
        // for example 4,000,000 for 8,000,000.
        if (level >= TRIM_MEMORY_MODERATE) {
            VkLog.log("evicting entire thumbnail cache");
            cache.evictAll();
        } else if (level >= TRIM_MEMORY_BACKGROUND) {
            VkLog.log("evicting oldest half of thumbnail cache");
            cache.trimToSize(cache.size() / 2);
        }
    }
}
