/*
 * Identity set contract: membership, insertion reporting novelty, count.
 */
package com.teltanix.reference.collection;

public interface IdentitySet {
    
    boolean contains(Object o);
    boolean add(Object o);
    int size();
}
