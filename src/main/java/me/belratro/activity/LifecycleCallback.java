package me.belratro.activity;

/**
 * Notifies of activity paused or resumed
 */
public abstract class LifecycleCallback {

	protected void onResume() {
	}

	protected void onPause() {
	}

	/**
	 * Only onDestroy must be implemented. Resume and pause default to no-ops.
	 */
	protected abstract void onDestroy();
}
