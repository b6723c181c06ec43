/*
 * Binds video rows. Each row shows a site label only for non-vk videos, gets the item popup menu,
 * and takes its thumbnail from a byte-sized LRU cache held as the adapter's state. A
 * ThumbnailLoader starts for any id not yet cached. createState builds that cache and registers
 * its memory-trim listener with the activity.
 */
package me.belratro.library;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import me.belratro.DrawableResources;
import me.belratro.model.VideoItem;
import me.belratro.playlist.AllVideosItem;
import me.belratro.playlist.VideoAlbumItem;

class VideoListAdapter extends MediaAdapter {

    final VideoListFragment videoFragment;
    boolean isMyList;

    @Override
    protected Object createState() {
        return createCache();
    }

    VideoListAdapter(VideoListFragment videoListFragment) {
        super(videoListFragment);
        videoFragment = videoListFragment;
        // Only these two playlist types count as the user's own list, which selects the "my" menus
        // in ItemMenuListener.
        isMyList = videoListFragment.playlist instanceof AllVideosItem ||
                videoListFragment.playlist instanceof VideoAlbumItem;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        ThumbnailViewHolder holder = (ThumbnailViewHolder) view.getTag();
        VideoItem item = (VideoItem) getPlaylistItem(position);

        boolean vk = item.isVk();
        holder.label.setVisibility(vk ? View.GONE : View.VISIBLE);
        if (!vk) {
            holder.label.setText(item.getSiteName());
        }

        holder.menu.setOnClickListener(new ItemMenuListener(this, vk, item));

        long id = item.getId();
        android.support.v4.util.LruCache cache = (android.support.v4.util.LruCache) getState();
        Bitmap bitmap = (Bitmap) cache.get(id);
        // The stub is cached before loading starts, so later getView calls for this id find it and
        // start no second loader.
        if (bitmap == null) {
            // show the stub until the thumbnail is loaded
            bitmap = BitmapFactory.decodeResource(videoFragment.activity.getResources(),
                    DrawableResources.stub);
            cache.put(id, bitmap);
            holder.thumbnail.setImageBitmap((Bitmap) cache.get(id));

            ThumbnailLoader loader = new ThumbnailLoader(this, item.getThumbnailUrl(), cache, id);
            loader.execute2();
        }
        holder.thumbnail.setImageBitmap((Bitmap) cache.get(id));
        return view;
    }

    protected android.support.v4.util.LruCache createCache() {
        ActivityManager am = (ActivityManager) videoFragment.activity.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        // an eighth of the memory class, in bytes
        int maxCacheSize = memoryClass * 1024 * 1024 / 8;
        ThumbnailCache cache = new ThumbnailCache(this, maxCacheSize);
        cache.trimListener = new MemoryTrimListener(this, cache);
        // Registering with the activity lets memory-trim events empty or halve this cache.
        videoFragment.activity.registerComponentCallbacks (
                cache.trimListener);
        return cache;
    }
}
