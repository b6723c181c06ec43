/*
 * States a Player moves between. While Preparing, Player ignores every change except playFromStart
 * and onError.
 */
package me.belratro.playlist;

public enum PlayState {
	Stopped,
	Preparing,
	Playing,
	Paused
}
