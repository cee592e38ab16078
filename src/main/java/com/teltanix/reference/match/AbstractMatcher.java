/*
 * Base for matchers that claim one object of a class at a time, sharing a static MatchCollector of
 * claimed objects across instances for the same type. A new type, or a reset, replaces the
 * collector and rebuilds the candidate pool through the subclass; otherwise both carry over. When
 * a pool exists, the constructor takes its next candidate as matched and records it.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.Scanner;
import com.teltanix.reference.collection.IdentitySet;

import java.util.List;

public abstract class AbstractMatcher extends MatchRecorder{

    protected static MatchCollector collector = null;
    private static TopCandidates candidates = null;
    protected Object matched;
    protected final IdentitySet seen;


    public AbstractMatcher(Class type, Scanner scanner,IdentitySet seen, List list) {
        super(scanner, list);
        this.seen = seen;
        if (collector == null || type != collector.type) {
            collector = new MatchCollector(type);
            candidates = createCandidates(collector.type);
        }
        if (candidates != null) {
            matched = candidates.pollMax();
            if(matched!=null) collector.add(matched);
        }
    }

   abstract TopCandidates createCandidates(Class type);
    abstract boolean matches(Object o);
    public Object current() {
        return matched;
    }

    public static int size() {
        return collector == null? 0:collector.size();
    }


    /**
     * Iterations beyond the collector's contents do nothing.
     */
    public static void drain(int size) {
        for(int i=0;i<size;i++) {
            if(collector!=null) {
                if(!collector.isEmpty()) {
                    collector.pop();
                }
            }
        }

    }

    /**
     * The next constructor then builds a fresh collector and candidate pool, even for the same
     * type.
     */
    public static void reset() {
        collector=null;
    }

}
