/*
 * Background request that reads the tags and embedded album art of the Player's current track. On
 * success it applies them to the media session or, before Lollipop, to the remote control client
 * plus a compat metadata copy. sendRequest fills the fields and applyMetadata reads them, handing
 * a downsampled copy of the art to the service and then refreshing the notification. A missing
 * artist or title falls back to the track's own values.
 */
package me.belratro.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;

import java.io.IOException;
import java.util.HashMap;

import me.belratro.VkLog;
import me.belratro.model.Track;
import me.belratro.request.BaseRequest;

class MetadataLoader extends BaseRequest {

	private String title;
	private String artist;
	private String album;
	private Bitmap albumArt;
	private Bitmap scaledArt;
	final MusicService service;

    MetadataLoader(MusicService service) {
        this.service = service;
    }

    @Override
    public void sendRequest() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Track track = service.controller.getCurrentTrack();
        try {
            // A local file is opened by its path; otherwise the track name is passed as a URI with
            // empty headers.
            if (track.hasFile()) {
                retriever.setDataSource(track.getPath());
            } else {
                retriever.setDataSource(track.getName(), new HashMap());
            }
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            byte[] bytes = retriever.getEmbeddedPicture();
            if (bytes != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoded at full size; the same options also receive the image's width and
                // height, which are used below.
                albumArt = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sampleSize = 1;
                int side;
                // Lollipop and later size by the shorter side, older versions by the longer one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    side = Math.min(options.outHeight, options.outWidth);
                } else {
                    side = Math.max(options.outHeight, options.outWidth);
                }
                // Target edge in pixels is 128 dp on Lollipop and later and 64 dp before; at
                // density 2.0 that is 256 px and 128 px.
                int reqSize = (int) ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 128 : 64) * service.getResources()
                        .getDisplayMetrics().density);
                // power-of-two downsampling until the art is close to the notification icon size
                while (side / sampleSize / 2 > reqSize) {
                    // With side 1000 and target 256: 1000/1/2 = 500 > 256 gives 2, then 1000/2/2 =
                    // 250 stops the loop, so the sample size is 2.
                    sampleSize *= 2;
                }
                // Only a sample size above one needs a second decode; otherwise the full bitmap
                // doubles as the scaled one.
                if (sampleSize != 1) {
                    options.inSampleSize = sampleSize;
                    scaledArt = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                } else {
                    scaledArt = albumArt;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures of the retriever or decoder are only logged, and the fields they
            // left unset fall back below.
            VkLog.log(e);
        }
        if (artist == null) {
            artist = track.getArtist();
        }
        if (title == null) {
            title = track.getSongTitle();
        }
        retriever.release();
    }

    @Override
	protected void onSuccess(Object data) {
		// The request yields no value, so data is cast to Void and ignored.
		applyMetadata((Void)data);
	}
    
	protected void applyMetadata(Void data) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			service.session.setMetadata(new MediaMetadata.Builder()  
					.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, albumArt)  
					.putString(MediaMetadata.METADATA_KEY_ARTIST, artist)  
					.putString(MediaMetadata.METADATA_KEY_ALBUM, album)  
					.putString(MediaMetadata.METADATA_KEY_TITLE, title)  
					.build());
		} else {
			service.remoteClient.editMetadata(true)  
			.putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, artist + (album == null ? "" : " - " + album))  
			.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title)  
			.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumArt)  
			.apply();  
			service.metadata = new MediaMetadataCompat.Builder()
			.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
			.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
			.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
			.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
			.build();
		}
		// The session or client gets the full-size bitmap; the service keeps the scaled one for
		// the notification's large icon.
		service.albumArt = scaledArt;
		service.updateNotification();
    }
}
