/*
 * Growable array list that compares elements with == instead of equals and keeps a one-entry cache
 * for contains. add records the added object as a known member. remove(int) and clear reset the
 * cache to a private sentinel that callers cannot pass, so an answer cached before a removal is
 * not reused. remove(Object) reaches remove(int) through the iterator.
 */
package com.teltanix.reference.collection;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

public class ObjectList extends AbstractList implements List {
    
    
    /** the cached query after a change that may make the answer stale: no element is this */
    private static final Object NO_QUERY = new Object();

    private Object cachedQuery;
    private boolean cachedResult;

    private transient Object[] elements;

    private int size;

    public ObjectList(int initialCapacity) {
        super();
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: "+
                                               initialCapacity);
        this.elements = new Object[initialCapacity];
    }

    /**
     * Grows to old*3/2+1, or to minCapacity if that is larger, copying only the first size
     * elements; e.g. capacity 10 grows to 16, and capacity 0 asked for 1 grows to 1. modCount
     * rises even when no growth happens.
     */
    public void ensureCapacity(int minCapacity) {
        modCount++;
        int oldCapacity = elements.length;
        if (minCapacity > oldCapacity) {
            Object oldData[] = elements;
            int newCapacity = (oldCapacity * 3)/2 + 1;
        	if (newCapacity < minCapacity) newCapacity = minCapacity;
            elements = new Object[newCapacity];
            System.arraycopy(oldData, 0, elements, 0, size);
        }
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Repeating the last query returns the stored answer without a search. The initial null query
     * with false is correct while the list is empty.
     */
    public boolean contains(Object elem) {
        if(cachedQuery==elem) return cachedResult;
        cachedQuery = elem;
        return cachedResult = indexOf(elem) >= 0;
    }

    public int indexOf(Object elem) {
        if (elem == null) {
            for (int i = 0; i < size; i++)
                if (elements[i]==null)
                    return i;
        } else {
            for (int i = 0; i < size; i++)
                if (elem == elements[i])
                    return i;
        }
        return -1;
    }

    public Object get(int index) {
        checkIndex(index);
        return elements[index];
    }

    public boolean add(Object o) {
        cachedQuery = o;
        cachedResult = true;
        ensureCapacity(size + 1);
        this.elements[size++] = o;
        return true;
    }

    /**
     * E.g. size 5, index 1: three elements shift left and slot 4 is nulled.
     */
    public Object remove(int index) {
        checkIndex(index);
        modCount++;
        Object oldValue = this.elements[index];

        int numMoved = size - index - 1;
        if (numMoved > 0)
            System.arraycopy(elements, index+1, elements, index,
                             numMoved);
        elements[--size] = null;// Let gc do its work
        // The removed element may have been the cached positive answer.
        cachedQuery = NO_QUERY;

        return oldValue;
    }

    public void clear() {
        modCount++;
        for (int i = 0; i < size; i++)
            elements[i] = null;
        size = 0;
        cachedQuery = NO_QUERY;
    }

    private void checkIndex(int index) {
        if (index >= size || index < 0)
            throw new IndexOutOfBoundsException("Index: "+index+", Size: "+size);
    }

    /**
     * The element is found by identity and removed through the inherited iterator, whose remove
     * calls remove(int) above and so resets the cache. The early reset covers the case where o was
     * the last query.
     */
    public boolean remove(Object o) {
        if(cachedQuery==o) {cachedQuery=NO_QUERY; cachedResult = false;}
        Iterator e = iterator();
        if (o==null) {
            while (e.hasNext()) {
                if (e.next()==null) {
                    e.remove();
                    return true;
                }
            }
        } else {
            while (e.hasNext()) {
                if (o == e.next()) {
                    e.remove();
                    return true;
                }
            }
        }
        return false;
    }

}
