/*
 * Records each accepted match as a ReferenceChain built from the scanner's current snapshot
 * iterator and visited set.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.ReferenceChain;
import com.teltanix.reference.Scanner;

import java.util.List;

public class MatchRecorder {
    final Scanner scanner;
    final List matches;
     
    public MatchRecorder( Scanner scanner, List matches) {
        this.scanner = scanner;
        this.matches = matches;
    }

    public void accept(Object o) {
        // The size before the append numbers the chain, so the first match gets 0.
        final int number = matches.size();
        ReferenceChain chain = new ReferenceChain(number,scanner.snapshotIterator(), scanner.visitedSet());
        matches.add(chain);
    }
}
