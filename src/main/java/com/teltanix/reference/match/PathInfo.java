package com.teltanix.reference.match;

import java.util.Arrays;

/**
 * Profile key of a reference path: the classes of its first holders, and 
 * whether the path reached a root within them.
 */
public class PathInfo {

    public final Class[] classes;
    public final boolean root;

    public PathInfo(Class[] classes, boolean root) {
        this.classes = classes;
        this.root = root;
    }

    public boolean equals(Object o) {
        return o instanceof PathInfo && ((PathInfo) o).root == root && Arrays.equals(((PathInfo) o).classes, classes);
    }

    public int hashCode() {
        return Arrays.hashCode(classes) + (root ? 1 : 0);
    }
}
