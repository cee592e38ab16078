/*
 * Counts visits per reference path under one root class, keeping one PathCount per distinct path
 * in the nodes map, keyed by the path object.
 */
package com.teltanix.reference.profile;

import java.util.HashMap;
import java.util.Map;

public class ClassGraph {
    /** the visit root class */
    public final Class rootClass;

    /** path nodes */
    public final Map nodes = new HashMap();

    public ClassGraph(Class rootClass) {
        this.rootClass = rootClass;
    }

    /** current path */
    private PathCount current = new PathCount(null, 0);

    public void visit(ReferencePath path) {
        // Repeated visits to the same path object reuse the cached node and skip the map lookup;
        // the initial null-path placeholder is never stored in nodes.
        if (path != this.current.path) {
            this.current = (PathCount) nodes.get(path);
            if (this.current == null) {
                this.current = new PathCount(path, 0);
                nodes.put(this.current.path, this.current);
            }
        }
        this.current.increment();
    }

    public PathCount getNode(ReferencePath path) {
        return (PathCount) nodes.get(path);
    }
}
