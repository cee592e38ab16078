package com.teltanix.reference.profile;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.obfuscate.ObfuscationMap;

import java.util.Comparator;

/**
 * A comparator for ClassStats
 */
public class StatsComparator implements Comparator {

    /**
     * Order: positive counts descending, then negative counts with the largest magnitude first,
     * then zero counts last. Example: 9, 3, -7, -2, 0.
     */
    public int compare(Object objA, Object objB) {
        int result;
        if (objA == objB) {
            result = 0;
        } else if (!(objA instanceof ClassStats) ||
                !(objB instanceof ClassStats)) {
            throw new RuntimeException("Programming vialoation");
        } else {
            ClassStats a = (ClassStats) objA;
            ClassStats b = (ClassStats) objB;
            int a0 = a.getCount();
            int b0 = b.getCount();
            if (a0 == b0) {
                final ObfuscationMap omap = AppConfig.getInstance().getObfuscationMap();
                final String a1 = omap.getClassName(a.type);
                final String b1 = omap.getClassName(b.type);

                // Breaks ties by mapped name, then by the class hash in hex. A TreeSet drops
                // elements that compare 0, so distinct classes with equal counts must not tie.
                result = (a1 + ";" + Integer.toHexString(a.type.hashCode()))
                        .compareTo(b1 + ";" + Integer.toHexString(b.type.hashCode()));
            } else {
                // Zero counts go after everything else, whichever side they are on.
                if (b0 == 0) {
                    result = -1;
                } else if (a0 == 0) {
                    result = 1;
                } else if (a0 > 0) {
                    if (b0 > 0) {
                        result = b0 - a0;
                    } else {
                        result = -1;
                    }
                } else if (a0 < 0) {
                    if (b0 > 0) {
                        result = 1;
                    } else {
                        result = a0 - b0;
                    }
                } else {
                    throw new RuntimeException("Programming vialoation a0=" + a0 + " b0=" + b0);
                }
            }
        }

        return result;
    }
}
