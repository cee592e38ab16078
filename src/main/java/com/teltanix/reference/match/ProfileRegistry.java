/*
 * Caches ReferencePath objects by profile key. The first request for a key creates a path from
 * that key and the object's class; later requests with that key return the cached path.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.profile.ReferencePath;
import com.teltanix.reference.scan.PooledIterator;

import java.util.HashMap;
import java.util.Map;

public class ProfileRegistry {
    private final Map profiles = new HashMap();
   

    public ReferencePath profileFor(PooledIterator i, Object o) {
        final PathInfo key = AppConfig.ProfileKeys.keyOf(i, o);
        ReferencePath path = (ReferencePath) profiles.get(key);
        if(path==null) {
            path = new ReferencePath(key,o.getClass());
            profiles.put(path.path,path);
        }
        return path;
    }
}
