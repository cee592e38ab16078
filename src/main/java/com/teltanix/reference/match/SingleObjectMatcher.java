/*
 * Matches only the given reference by identity, reports it as current, and inherits accept from
 * MatchRecorder to record its reference chain.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.Scanner;

import java.util.List;

public class SingleObjectMatcher extends MatchRecorder implements Matcher{
    private final Object target;
    public SingleObjectMatcher(Object target, Scanner scanner,List list) {
        super(scanner, list);
        this.target = target;
    }

    public boolean matches(Object o) {
        return o == target;
    }

    public Object current() {
        return target;
    }


}
