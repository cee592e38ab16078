/*
 * Identity set that keeps insertion order, pairing an IdentityHashTable for membership with an
 * ArrayList used as a stack.
 */
package com.teltanix.reference.collection;

import java.util.ArrayList;
import java.util.List;

public final class OrderedIdentitySet {
    final IdentityHashTable set = new IdentityHashTable();
    final List list = new ArrayList();

    public boolean contains(Object o){
        return set.contains(o);
    }

    /**
     * Callers must not add a reference already present: the table ignores it but the list still
     * grows, and checkConsistent reports the size mismatch.
     */
    public void add(Object o) {
        set.add(o);
        list.add(o);
    }


    public int size() {
        return set.size();
    }


    public void checkConsistent() {
        if(set.size()!=list.size()) throw  new RuntimeException("Programming Violation: size hash<>list differs.");
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public void removeLast(){
        Object o = list.remove(list.size()-1);
        set.remove(o);
    }

    public Object peekLast(){
        return list.get(list.size()-1);
    }
}
