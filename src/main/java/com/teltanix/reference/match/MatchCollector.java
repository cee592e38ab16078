/*
 * Ordered record of objects already matched for one class, used as a stack. add rejects any repeat
 * with a RuntimeException, and pop removes the newest entry and returns the new top, or null.
 */
package com.teltanix.reference.match;

import com.teltanix.reference.collection.OrderedIdentitySet;

public class MatchCollector {

    final Class type;
    final OrderedIdentitySet collector= new OrderedIdentitySet();

    MatchCollector(Class type) {
        this.type = type;
    }

    public void add(Object o) {
        if(collector.contains(o)) throw new RuntimeException("Programming Violation: Collector contains o");
        collector.add(o);
    }

    public boolean contains(Object o) {
        return collector.contains(o);
    }

    public int size(){
        return collector.size();
    }

    /**
     * Callers must check isEmpty first because popping an empty collector throws. Each pop ends by
     * checking that the inner table and list agree in size.
     */
    public Object pop(){
        Object result = null;
        if(collector.isEmpty()==false) {
            collector.removeLast();
            if(!collector.isEmpty()) result = collector.peekLast();
        } else {
            throw new RuntimeException("Programming Violation: IsEmpty not called outside.");
        }
        collector.checkConsistent();
        return result;


    }

    public boolean isEmpty() {
        return collector.isEmpty();
    }
}
