/*
 * Scan-time object test, current target and acceptance hook.
 */
package com.teltanix.reference.match;

public interface Matcher {
    
    boolean matches(Object o);
    Object current();
    void accept(Object o);
}
