package com.teltanix.reference.profile;

/**
 * Counts the instances per class.
 */
public class InstanceCounter extends ClassStatsRegistry {
    /**
     * Sentinel with a null type. A real instance always has a non-null class, so the first call
     * always does a lookup.
     */
    private ClassStats current = new ClassStats(null, 0);

    /**
     * Count the instances.
     * @param instance the object to count
     */
    public void recordInstance(Object instance) {
        // Consecutive instances of one class reuse the cached stats without a map lookup. The
        // instance must not be null.
        if (instance.getClass() != this.current.type) {
            this.current = (ClassStats) countsByClass.get(instance.getClass());
            if (this.current == null) {
                this.current = new ClassStats(instance.getClass(), 0);
                countsByClass.put(this.current.type, this.current);
            }
        }
        this.current.increment();
    }
}
