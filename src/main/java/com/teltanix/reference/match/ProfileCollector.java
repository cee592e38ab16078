package com.teltanix.reference.match;

import com.teltanix.reference.Scanner;
import com.teltanix.reference.collection.IdentitySet;
import com.teltanix.reference.profile.ClassGraph;
import com.teltanix.reference.profile.ReferencePath;

public class ProfileCollector implements Matcher {

    final Class type;
    final ClassGraph graph;
    final Scanner scanner;
    final ProfileRegistry profiles;
    private final IdentitySet filter;

    public ProfileCollector(Scanner scanner,ClassGraph graph, IdentitySet filter) {
        this.type = graph.rootClass;
        this.graph = graph;
        profiles = new ProfileRegistry();
        this.scanner = scanner;
        this.filter = filter;
    }

    /**
     * Always returns false, so nothing is selected; the work is adding the object's reference path
     * to the class graph. Only the exact class is profiled, and a null filter admits every
     * instance.
     */
    public boolean matches(Object o) {
        if (o.getClass() == type) {
            // only profile if the object's class matches the type we're looking for
            // additionally, if a filter is provided, it should include the object
            if (filter == null || filter.contains(o)) {
                ReferencePath path = profiles.profileFor(scanner.iterator, o);
                graph.visit(path);
            }
        }
        return false;
    }

    public Object current() {
        return null;
    }

    public void accept(Object o) {
    }
}
