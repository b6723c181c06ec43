/*
 * A TrackSource for one album id, with null passed for the other two constructor arguments.
 */
package me.belratro.method;

import me.belratro.method.api.TrackSource;

public class AlbumAudioRequest extends TrackSource {

  public AlbumAudioRequest(long albumId) {
    super(null, null, albumId);
  }

}
