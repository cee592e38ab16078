/*
 * Matches an object of the path's holder class whose profile key, computed from the scanner's
 * iterator, equals the stored path, that is not yet collected and, when seen is given, that seen
 * contains. It supplies no candidates, so a new collector built here starts with nothing
 * pre-selected.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.Scanner;
import com.teltanix.reference.collection.IdentitySet;
import com.teltanix.reference.profile.ReferencePath;

import java.util.List;

public class ProfileMatcher extends AbstractMatcher implements Matcher {

    private final ReferencePath profile;

    public ProfileMatcher(ReferencePath path, Scanner scanner, IdentitySet seen, List list) {
        super(path.holderClass, scanner, seen, list);
        this.profile = path;
    }

    protected TopCandidates createCandidates(Class type) {
        return null;
    }

    public boolean matches(Object o) {
        // Once an object is matched, only that same reference matches again.
        if(matched!=null) return matched ==o;
        //check profile
        if(o.getClass()!=collector.type) return false;
        if(!profile.path.equals(AppConfig.ProfileKeys.keyOf(scanner.iterator,o))) return false;
        if(collector.contains(o)) return false;
        if ( seen!=null && seen.contains(o)==false) return false;
        //mark and pass..

        this.matched = o;
        collector.add(o);
        return true;
    }
}
