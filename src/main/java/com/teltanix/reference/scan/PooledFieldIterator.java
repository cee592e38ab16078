/*
 * Yields the values of a fixed list of fields, read reflectively from one target in array order,
 * and reuses instances through a static free list: recycle links an instance onto pool via next,
 * and obtain takes the head or allocates a new one.
 */
package com.teltanix.reference.scan;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;

final public class PooledFieldIterator extends PooledIterator {

    /**
     * May be a Class object; getType then reports that class itself rather than java.lang.Class.
     */
    Object target;
    Field fields[];
    int index;

    static PooledFieldIterator pool;

    public PooledFieldIterator(Object target, Field[] fields, PooledIterator next) {
        super(next);
        reset(target, fields, next);
    }

    private void reset(Object target, Field[] fields, PooledIterator next) {
        super.setNext(next);
        this.target = target;
        this.fields = fields;
        this.index = -1;
    }

    public boolean hasNext() {
        return (index < fields.length - 1);
    }


    public Object next() {

        if (!hasNext()) {
            throw new NoSuchElementException();
        }

        Object result = null;
        try {
            // setAccessible lets private and protected fields be read; any Exception or Error from
            // this or from get leaves result null, so a null value and a failed read look the
            // same.
            fields[++index].setAccessible(true);
            result = fields[index].get(target);

        } catch (Exception ex) {
            // the value of an unreadable field is returned as null
        } catch (Error err) {
            // the value of an unreadable field is returned as null
        }
        return result;
    }

    /**
     * Returns the field whose value next returned last; index is -1 until next has been called
     * once.
     */
    public Field getField() {
        return fields[index];
    }

    void recycle() {
        reset(null, null, pool);
        pool = this;
    }

    public static PooledIterator obtain(Object target, Field[] fields, PooledIterator next) {
        PooledFieldIterator result = pool;
        if (pool != null) {
            pool = (PooledFieldIterator) pool.next;
        }

        if (result != null) {
            result.reset(target, fields, next);
        } else {
            result = new PooledFieldIterator(target, fields, next);
        }
        return result;
    }

    public Object getTarget() {
        return target;
    }

    public static void setPool(PooledFieldIterator pool) {
        PooledFieldIterator.pool = pool;
    }

    public Class getType() {
        return (target instanceof Class)? (Class) target : target.getClass();
    }
}
