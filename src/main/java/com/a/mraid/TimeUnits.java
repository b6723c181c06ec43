/*
 * Converts time units by integer scaling; nanosecond-to-millisecond conversion truncates, so
 * 1,999,999 ns gives 1 ms.
 */
package com.a.mraid;

class TimeUnits {

	public static final long nanosToMillis(long nanos) {
		return nanos / 1000000;
	}
	
	public static final long secondsToNanos(long s) {
		return s * 1000000000;
	}
}
