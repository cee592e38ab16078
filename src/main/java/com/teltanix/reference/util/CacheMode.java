package com.teltanix.reference.util;

/**
 * Two singleton markers, empty and overflow, compared by identity; the private constructor keeps
 * them the only instances.
 */
final class CacheMode {    
    private static final CacheMode emptyState    = new CacheMode();
    private static final CacheMode overflowState = new CacheMode();

    private CacheMode() {}

    static CacheMode getEmptyState()    { return emptyState;    }
    static CacheMode getOverflowState() { return overflowState; }
}
