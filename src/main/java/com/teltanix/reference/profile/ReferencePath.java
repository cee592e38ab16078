/*
 * Binds a PathInfo to its holder class and passes on the PathInfo's class chain and root flag to
 * the reports.
 */
package com.teltanix.reference.profile;

import com.teltanix.reference.match.PathInfo;

public class ReferencePath {
    public final PathInfo path;
    public final Class holderClass;

    public ReferencePath(PathInfo path, Class holderClass) {
        this.path = path;
        this.holderClass = holderClass;
    }


    public Class[] getClasses() {
        return path.classes;
    }

    public boolean isRoot() {
        return path.root;
    }
}
