/*
 * Registers itself with SinkRegistry.DEFAULT when built and keeps only the most recent value
 * pushed to it. The static accessors let package code read that value and test it against the
 * UNSET marker.
 */
package com.teltanix.reference;

import com.teltanix.common.SinkRegistry;
import com.teltanix.common.SinkRegistry$Marker;
import com.teltanix.common.Sink;

/**
 * {@link Sink} registered at the default registry; keeps the last value it received.
 */
final class Scanner$ValueSink implements Sink {

    private Object value = null;

    private Scanner$ValueSink() {
        SinkRegistry.DEFAULT.register(this);
    }

    public void accept(Object value) {
        this.value = value;
    }

    /**
     * The test is by identity, so the initial null does not count as unset; only the marker object
     * itself does.
     */
    private boolean isUnset() {
        return value == SinkRegistry$Marker.UNSET;
    }

    Scanner$ValueSink(Scanner$Access access) {
        this();
    }

    static boolean valueUnset(Scanner$ValueSink sink) {
        return sink.isUnset();
    }

    static Object value(Scanner$ValueSink sink) {
        return sink.value;
    }
}
