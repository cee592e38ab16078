package com.teltanix.reference.util;

class IdGenerator {

    private IdGenerator() {
    }

    private static int counter = 0;

    /**
     * Get the next id available.
     *
     * @return A new index which is unique yet.
     */
    public static int nextId() {

        return counter++;
    }
}
