package com.teltanix.common;

/**
 * Receives values pushed to it.
 */
public interface Sink {

	public void accept(Object value);
}
