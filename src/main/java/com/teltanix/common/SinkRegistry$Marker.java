package com.teltanix.common;

/**
 * Marks the value of a sink that nothing was handed to.
 */
public final class SinkRegistry$Marker {

	public static final SinkRegistry$Marker UNSET = new SinkRegistry$Marker();

	private SinkRegistry$Marker() {
	}
}
