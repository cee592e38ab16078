/*
 * Matches the first object whose exact class is the collector's type, that no earlier matcher of
 * that type has claimed and, when seen is given, that seen contains. The match is recorded in the
 * shared collector.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.Scanner;
import com.teltanix.reference.collection.IdentityBitSet;
import com.teltanix.reference.collection.IdentitySet;
import com.teltanix.reference.result.SnapshotReport;

import java.util.List;

public class ClassMatcher extends AbstractMatcher implements Matcher {

    public ClassMatcher(Class type, Scanner scanner, IdentitySet seen, List list) {
        super(type, scanner, seen,  list);
    }

    /**
     * Runs inside AbstractMatcher's constructor after seen and scanner are set. Builds a top-10
     * pool from seen's contents, or from the latest snapshot values when seen is null.
     */
    protected TopCandidates createCandidates(Class type) {
        SnapshotReport latest = scanner.scanState.latest();
        Object[] volume = latest == null ? null : latest.getValues();
        IdentityBitSet bitSet = (IdentityBitSet) seen;
        return new TopCandidates(type, bitSet != null ? bitSet.toArray() : volume, 10);
   }

    public boolean matches(Object o) {
        // Once an object is matched, only that same reference matches again.
        if(matched!=null) return matched ==o;
        if(o.getClass()!=collector.type) return false; //match class only
        if(collector.contains(o)) return false; //Always unique!!
        if ( seen!=null && seen.contains(o)==false) return false;
        matched = o;
        collector.add(o);
        return true;
    }
}
