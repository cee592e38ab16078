package com.teltanix.reference.scan;

/**
 * Pooled iterator over fields or array elements.
 * Instances are reused through a pool.
 */
public abstract class PooledIterator {

    PooledIterator next;

    PooledIterator(PooledIterator next) {
        this.setNext(next);
    }

    public abstract boolean hasNext();

    public abstract Object next();

    /**
     * Add the iterator to the pool for reusage.
     */
    abstract void recycle();

    /**
     * Detaches the iterator and returns it to the pool. The iterator
     * can no longer be used.
     *
     * @return The next iterator which was set by the constructor.
     */
    public PooledIterator pop() {
        PooledIterator n = next;
        next = null;
        recycle();

        return n;
    }

    public void setNext(PooledIterator next) {
        this.next = next;
    }

    public PooledIterator getNext() {
        return next;
    }

    /**
     * Can be of type field (Field) or array (array).
     * @return Java class
     */
    public abstract Class getType();
}
