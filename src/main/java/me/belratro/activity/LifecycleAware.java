package me.belratro.activity;

/**
 * An activity that forwards its resume, pause and destroy to one LifecycleCallback
 */
public interface LifecycleAware {

	/**
	 * Replaces any callback set before.
	 */
	void setLifecycleCallback(LifecycleCallback callback);
}
