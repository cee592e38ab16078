package com.teltanix.reference.util;

/**
 * Returns the object's hash code, or 9999999 if hashCode throws, including for null.
 */
public class SafeHash {
    public static   int safeHashCode(Object o) {
        try {
            return o.hashCode();
        } catch (Exception ex) {
            return 9999999;
        } catch (Error err) {
            return 9999999;
        }
    }
}
