/*
 * Passes every tested object to an InstanceCounter and returns false from matches, so it selects
 * no target; current returns null and accept does nothing.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.profile.InstanceCounter;

public class ProfileObserver implements Matcher {

      final InstanceCounter counter;

    public ProfileObserver(InstanceCounter counter) {
        this.counter = counter;
    }

    public boolean matches(Object o) {
        counter.recordInstance(o);
        return false;
    }

    public Object current() {
        return null;
    }

    public void accept(Object o) {
        //NA
    }
}
