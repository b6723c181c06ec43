/*
 * Fetches one video thumbnail for VideoListAdapter, using the stub drawable when the download
 * fails or returns nothing. It then stores the bitmap under the video id in the shared cache and
 * redraws the list, so getView picks it up.
 */
package me.belratro.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import me.belratro.DrawableResources;
import me.belratro.method.BitmapLoader;

class ThumbnailLoader extends BitmapLoader {

    final VideoListAdapter parent;
    private final android.support.v4.util.LruCache cache;
    private final long id;

    ThumbnailLoader(VideoListAdapter videoListAdapter, String source,
                           android.support.v4.util.LruCache cache, long id) {
        super(source);
        this.parent = videoListAdapter;
        this.cache = cache;
        this.id = id;
    }

    @Override
    protected void onSuccess(Object object) {
        onBitmapLoaded((Bitmap) object);
    }

    @Override
    public Bitmap loadBitmap()
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        Bitmap bitmap = null;
        try {
            // An IOException is only printed; bitmap stays null, and the stub below is used
            // instead.
            bitmap = super.loadBitmap();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(parent.videoFragment.activity.getResources(),
                    DrawableResources.stub);
        }
        return bitmap;
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        // Replaces the stub that getView cached under this id, so the next getView shows the real
        // image.
        cache.put(Long.valueOf(id), bitmap);
        parent.videoFragment.adapter.notifyDataSetChanged();
    }
}
