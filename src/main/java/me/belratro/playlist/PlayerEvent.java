/*
 * Tells observers which part of a Player or Playlist changed.
 */
package me.belratro.playlist;

public enum PlayerEvent {
	PLAYBACK,
	VOLUME,
	SEEK,
	LIST
}
