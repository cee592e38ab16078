package com.teltanix.reference.profile;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.util.ClassNames;
import com.teltanix.reference.util.WildcardMatcher;

/**
 * Mutable per-class count. When built by ClassDiff the count can be negative.
 */
public final class ClassStats {
    /** The Class */
    public final Class type;

    /** The instance number */
    private int count;

    public ClassStats(Class type, int count) {
        this.type = type;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }

    public void setCount(int value) {
        this.count = value;
    }

    /** @return name of the class */
    public String getName() {
        return ClassNames.nameOf(type);
    }


    /**
     * Test against patterns with match on the uppercase class name
     * @param patterns patterns
     * @return true if no patterns are given or any of the patterns match
     */
    public boolean matchesAny(String[] patterns) {
        // With no patterns every class matches. Otherwise the first matching pattern ends the
        // loop. The mapped class name is upper-cased before matching; the patterns are passed as
        // given.
        boolean result = patterns.length == 0;
        String classNameUpper = AppConfig.getInstance().getObfuscationMap().getClassName(type).toUpperCase();
        for (int i = 0; i < patterns.length; i++) {
            if (WildcardMatcher.matchesPattern(classNameUpper, patterns[i])) {
                result = true;
                break;
            }
        }
        return result;
    }
}
