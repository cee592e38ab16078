/*
 * Walks an Object array element by element; freed instances sit on a static free list chained
 * through the inherited next field, which recycle pushes onto and obtain pops from before
 * allocating.
 */
package com.teltanix.reference.scan;

import java.util.NoSuchElementException;

final public class PooledArrayIterator extends PooledIterator {

    Object[] items;
    /**
     * Index of the element last returned, -1 before the first next; for a length-3 array next
     * yields indices 0, 1, 2, after which hasNext is false.
     */
    int index;

    static PooledArrayIterator pool = null;

    PooledArrayIterator(Object[] o, PooledIterator next) {
        super(next);
        reset(o, next);
    }

    private void reset(Object[] o, PooledIterator next) {
        super.setNext(next);
        this.items = o;
        this.index = -1;
    }

    public boolean hasNext() {
        return index < items.length - 1;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        return items[++index];
    }


    void recycle() {
        // Clearing items drops the array reference while the instance waits in the pool.
        reset(null, pool);
        pool = this;
    }

    public Class getType() {
        return items.getClass();
    }

    public static PooledIterator obtain(Object[] o, PooledIterator next) {
        PooledArrayIterator result = pool;
        if (pool != null) {
            pool = (PooledArrayIterator) pool.next;
        }

        if (result != null) {
            result.reset(o, next);
        } else {
            result = new PooledArrayIterator(o, next);
        }
        return result;
    }

    public int getIndex() {
        return index;
    }

    public static void setPool(PooledArrayIterator pool) {
        PooledArrayIterator.pool = pool;
    }
}
