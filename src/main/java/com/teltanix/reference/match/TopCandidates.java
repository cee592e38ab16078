/*
 * Keeps at most capacity arrays of the exact given type that have the most elements, mapping each
 * array object to its element count. fill does nothing for a non-array type or a null volume. Each
 * pollMax call removes and returns the largest remaining entry, or null once none remain.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.util.ArrayUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class TopCandidates {
    private final Class type;
    private final Map counts = new HashMap();

    final int capacity;
    private int minValue;

    public TopCandidates(Class type, Object[] volume, int capacity) {
        this.type = type;
        this.capacity = capacity;
        this.minValue = -1;
        fill(volume);
    }

    private final void fill(Object[] volume) {
        if(!type.isArray()) return;
        if(volume==null) return;
        for(int i=0;i<volume.length;i++) {
            Object o = volume[i];
            if(o.getClass()==type) {
                    int count = ArrayUtil.countElements(o);
                    // minValue starts at -1, so every count is admitted until the first eviction;
                    // after that, only counts above the last evicted minimum are added.
                    if(count>minValue) {
                        counts.put(o,new Integer(count));
                        if(counts.size()>capacity)  evictMin();
                    }
            }    
        }
    }

    /**
     * Removes the entry with the smallest count and keeps that count as the admission bar; e.g.
     * with capacity 10 and 11 entries whose lowest count is 3, that entry goes and later arrays
     * need more than 3.
     */
    private final void evictMin() {
        minValue = Integer.MAX_VALUE;
        Object min = null;
            for(Iterator it = counts.keySet().iterator();it.hasNext();) {
                Object key = it.next();
                Integer value = (Integer) counts.get(key);
                if(value.intValue()<minValue) {
                    minValue = value;
                    min = key;
                }
            }
            if(min!=null) counts.remove(min);
    }

    /**
     * Linear scan for the largest count; ties go to whichever entry the HashMap iterates first.
     */
    public final Object pollMax() {
        int maxValue = Integer.MIN_VALUE;
        Object max = null;
            for(Iterator it = counts.keySet().iterator();it.hasNext();) {
                Object key = it.next();
                Integer value = (Integer) counts.get(key);
                if(value.intValue()>maxValue) {
                    maxValue = value;
                    max = key;
                }
            }
            if(max!=null) counts.remove(max);
        return max;
    }
}
