/*
 * Pairs a reference path with a mutable counter that ClassGraph increments on each visit and
 * GraphReport reads for sorting and display.
 */
package com.teltanix.reference.profile;

/**
 * A path and count
 */
public class PathCount {
    public final ReferencePath path;

    private int count;

    public PathCount(ReferencePath path, int count) {
        this.path = path;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
