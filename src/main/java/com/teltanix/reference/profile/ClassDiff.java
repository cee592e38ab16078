package com.teltanix.reference.profile;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The difference between two instance counters.
 */
public class ClassDiff extends ClassStatsRegistry {

    /** Construct a new instance
     * @param current the current counter
     * @param baseline the counter to compare against
     */
    public ClassDiff(InstanceCounter current, InstanceCounter baseline) {
        // Each entry is current count minus baseline count. Example: current 10 and baseline 7
        // give 3; current only 5 gives 5; baseline only 4 gives -4. A null baseline copies the
        // current counts.
        computeDiff(current, baseline);
    }

    /** Compute the diff
     * @param current the current counter
     * @param baseline the counter to compare against
     */
    private void computeDiff(InstanceCounter current, InstanceCounter baseline) {
        Map currentMap = current.countsByClass;
        Map baselineMap = baseline == null ? null : baseline.countsByClass;
        Set keys = currentMap.keySet();

        //process all current entries
        for (Iterator itr = keys.iterator(); itr.hasNext();) {
            Class type = (Class) itr.next();
            ClassStats currentCounter = (ClassStats) currentMap.get(type);
            ClassStats srcCounter = (baselineMap == null) ? null : (ClassStats) baselineMap.get(type);
            // A baseline count of zero or an absent baseline entry contributes nothing.
            int negatedBaseline = (srcCounter == null) ? 0 : -srcCounter.getCount();
            int currentCount = (currentCounter == null) ? 0 : currentCounter.getCount();
            ClassStats diffCounter = new ClassStats(type, negatedBaseline + currentCount);
            this.countsByClass.put(type, diffCounter);
        }

        //process all baseline entries that are not covered by current
        if (baselineMap != null) {
            keys = baselineMap.keySet();
            for (Iterator itr = keys.iterator(); itr.hasNext();) {
                Class type = (Class) itr.next();
                // Skips classes already handled by the first loop, so their difference is not
                // overwritten by the negated baseline count.
                if (currentMap.get(type) == null) {
                    //its a class from baseline not included in current
                    ClassStats srcCounter = (ClassStats) baselineMap.get(type);
                    ClassStats diffCounter = new ClassStats(type, -srcCounter.getCount());
                    this.countsByClass.put(type, diffCounter);
                }
            }
        }
    }
}
