package com.teltanix.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands the values pushed to it on to every registered {@link Sink}; a sink
 * registered later receives the last value, or {@link SinkRegistry$Marker#UNSET}.
 */
public class SinkRegistry implements Sink {

	public static final SinkRegistry DEFAULT = new SinkRegistry();

	private final List sinks = new ArrayList();
	private Object value = SinkRegistry$Marker.UNSET;

	public synchronized void register(Sink sink) {
		sinks.add(sink);
		sink.accept(value);
	}

	public synchronized void accept(Object value) {
		this.value = value;
		for (Iterator i = sinks.iterator(); i.hasNext();) {
			((Sink) i.next()).accept(value);
		}
	}
}
