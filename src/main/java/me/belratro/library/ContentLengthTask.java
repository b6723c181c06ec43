/*
 * Measures a track's size over the network and turns it into a bitrate for the music list. call
 * runs fetchLength, and onSuccess passes the resulting length to storeBitrate. storeBitrate writes
 * the kbit/s figure into the shared bitrates map under itemId and asks the fragment's adapter to
 * redraw.
 */
package me.belratro.library;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import me.belratro.VkLog;
import me.belratro.model.Track;
import me.belratro.request.BaseRequest;

class ContentLengthTask extends BaseRequest {

    final MusicAdapter outer;
    private final HashMap bitrates;
    private final long itemId;
    private final int durationSeconds;
    private final Track source;

    ContentLengthTask(MusicAdapter musicAdapter, Track track, HashMap bitrates, long itemId, int durationSeconds) {
        outer = musicAdapter;
        source = track;
        this.bitrates = bitrates;
        this.itemId = itemId;
        this.durationSeconds = durationSeconds;
    }

    @Override
    protected void onSuccess(Object object) {
        storeBitrate((Integer) object);
    }

    @Override
    public Object call()
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        return fetchLength();
    }

    public Integer fetchLength()
            throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            CertificateException {
        // Runs this thread at the lowest priority, since it only measures a size.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        HttpURLConnection urlConnection = null;
        Integer length;
        try {
            urlConnection = openConnection(source.getName());
            // getContentLength gives -1 when the response carries no length; an IOException below
            // yields the same -1.
            length = urlConnection.getContentLength();
        } catch (IOException e) {
            VkLog.log(e);
            length = -1;
        } finally {
            // Disconnects in every case, including after an exception.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return length;
    }

    /**
     * Example: 4,000,000 bytes over 250 s gives 32,000,000 / 250,000 = 128. Integer division drops
     * any remainder.
     */
    protected void storeBitrate(Integer length) {
        // bitrate in kbit/s from the content length and the duration
        bitrates.put(itemId, length * 8 / (durationSeconds * 1000));
        outer.fragment.adapter.notifyDataSetChanged();
    }
}
