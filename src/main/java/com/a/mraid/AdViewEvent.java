/*
 * Lists the lifecycle and bridge events an ad view can report.
 */
package com.a.mraid;

public enum AdViewEvent {
	RENDERED,
	VISIBLE,
	HIDDEN,
	DESTROYED,
	CLOSED,
	READY,
	RESIZED,
	BRIDGE_ADDED,
	BACK_BUTTON_PRESSED,
}
