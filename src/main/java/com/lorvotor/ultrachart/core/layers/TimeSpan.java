/*
 * A duration in milliseconds; the four-part constructor sums days, hours, minutes and seconds in
 * long arithmetic, and add returns a new instance.
 */
package com.lorvotor.ultrachart.core.layers;

class TimeSpan {
	public long ticks;

	public TimeSpan(long ticks) {
		this.ticks = ticks;
	}

	public TimeSpan(int days, int hours, int minutes, int seconds) {
		ticks = seconds * 1000L + minutes * 60L * 1000 + hours * 60L * 60 * 1000
				+ days * 60L * 60 * 1000 * 24;
	}

	public TimeSpan add(long ticks) {
		return new TimeSpan(this.ticks + ticks);
	}
}
