/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * Runs tasks off the calling thread.
 */
final class TaskExecutor {

	static void execute(Runnable task) {
		new Thread(task).start();
	}
}
