package com.teltanix.reference.profile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A set of class stats
 */
public class ClassStatsRegistry {
    /** the stats map */
    public final Map countsByClass = new HashMap();

    /**
     * Find the stats for the given class
     * @param type the class
     * @return the stats
     */
    public ClassStats getStats(Class type) {
        // Returns null for a class that was never counted.
        return (ClassStats) countsByClass.get(type);
    }

    /**
     * Find a class by its name
     * @param search the name
     * @return the class or null
     */
    public Class findClass(String search) {
        // Linear scan comparing ClassNames.nameOf names. If two classes share a name, HashMap
        // iteration order decides which one is returned.
        Class result = null;
        for (Iterator itr = countsByClass.values().iterator(); itr.hasNext();) {
            ClassStats stats = (ClassStats) itr.next();
            if (stats.getName().equals(search)) {
                result = stats.type;
                break;
            }
        }
        return result;
    }
}
