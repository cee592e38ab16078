/*
 * Orders ClassStats for display: positive counts first from largest down, then negative counts
 * from most negative up, then zeros, with equal counts ordered by mapped class name.
 */
package com.teltanix.reference.profile;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.obfuscate.ObfuscationMap;

import java.util.Comparator;

/**
 * A comparator for ClassStats
 */
public class StatsComparator implements Comparator {

    public int compare(Object objA, Object objB) {
        int result;
        // Any argument that is not a ClassStats raises a RuntimeException, unless both arguments
        // are the same object.
        if (objA == objB) {
            result = 0;
        } else if (!(objA instanceof ClassStats) ||
                !(objB instanceof ClassStats)) {
            throw new RuntimeException("Programming vialoation");
        } else {
            ClassStats a = (ClassStats) objA;
            ClassStats b = (ClassStats) objB;
            int countA = a.getCount();
            int countB = b.getCount();
            if (countA == countB) {
                final ObfuscationMap omap = AppConfig.getInstance().getObfuscationMap();
                final String nameA = omap.getClassName(a.type);
                final String nameB = omap.getClassName(b.type);

                // The hex hash code after the name separates distinct classes whose mapped names
                // are equal, which matters because a TreeSet drops elements that compare as 0.
                result = (nameA + ";" + Integer.toHexString(a.type.hashCode()))
                        .compareTo(nameB + ";" + Integer.toHexString(b.type.hashCode()));
            } else {
                // Example: counts 5 and 0 give -1, so 5 comes before 0; 5 and -3 give -1; -7 and
                // -2 give -5, so -7 sorts first.
                if (countB == 0) {
                    result = -1;
                } else if (countA == 0) {
                    result = 1;
                } else if (countA > 0) {
                    if (countB > 0) {
                        result = countB - countA;
                    } else {
                        result = -1;
                    }
                } else if (countA < 0) {
                    if (countB > 0) {
                        result = 1;
                    } else {
                        result = countA - countB;
                    }
                } else {
                    throw new RuntimeException("Programming vialoation a0=" + countA + " b0=" + countB);
                }
            }
        }

        return result;
    }
}
