/*
 * Chained hash set that matches keys by reference, built on AbstractMap but used through add,
 * contains, containsKey, remove, clear and size; get, putAll, containsValue and the map views
 * throw UnsupportedOperationException. Keys are hashed with SafeHash and placed at (hash &
 * 0x7FFFFFFF) % length. A null key uses hash 0 and lives in bucket 0. A lookup matches on the
 * stored hash and ==, not equals. Once count reaches capacity times load factor, the next add
 * first grows the table to 2n+1 slots.
 */
package com.teltanix.reference.collection;

import com.teltanix.reference.util.SafeHash;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of java.util.Hashtable using Object Identity.
 */

public class IdentityHashTable extends AbstractMap implements IdentitySet {
    
    /** The hash table data. */
    private transient HashNode[] buckets;

    /** The total number of entries in the hash table. */
    private transient int count;

    /**
     * Rehashes the table when count exceeds this threshold.
     * @serial
     */
    private int threshold;


    /**
     * The load factor for the hashtable.
     *
     * @serial
     */
    private float loadFactor;

    /**
     * Constructs a new, empty hashtable with the given capacity and load
     * factor.
     */
    public IdentityHashTable(int initialCapacity,
                             float loadFactor){
        super();
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Initial Capacity: " +
                           initialCapacity);
        if (loadFactor <= 0 || Float.isNaN(loadFactor))
            throw new IllegalArgumentException("Illegal Load factor: "+
                           loadFactor);
        
        // A zero capacity becomes 1 so the modulo in every lookup never divides by zero; e.g. (0,
        // 0.75F) gives threshold (int)0.75 = 0, so the first add rehashes to 3 slots with
        // threshold 2.
        if (initialCapacity==0)
            initialCapacity = 1;
        this.loadFactor = loadFactor;
        buckets = new HashNode[initialCapacity];
        threshold = (int)(initialCapacity * loadFactor);
    }

    /**
     * Constructs a new, empty hashtable with a default capacity and load
     * factor, which is <code>1111</code> and <code>0.75</code>.
     */
    public IdentityHashTable(){
        this(1111, 0.75F);
    }


    public int size() {
        return count;
    }


    public boolean isEmpty() {
        return count == 0;
    }


    public boolean contains(Object value) {
        return containsKey(value);
    }

    public boolean containsValue(Object value) {
        throw new UnsupportedOperationException();
    }

    /**
     * A null key is looked for only in bucket 0, where add stores it with hash 0.
     */
    public boolean containsKey(Object key) {
        HashNode tab[] = buckets;

        if (key != null) {        
            int hash = SafeHash.safeHashCode(key);
            
            // Masking the sign bit keeps the index non-negative: hash -7 becomes 0x7FFFFFF9 before
            // the modulo.
            for (HashNode e = tab[(hash & 0x7FFFFFFF) % tab.length]; e != null; e = e.next) {
                if ((e.hash == hash) && (key == e.key))
                    return true;
            }
        } else {
            for (HashNode e = tab[0]; e != null; e = e.next) {
                if (e.key == null)
                    return true;
            }
        }
        return false;
    }


    public Object get(Object key) {
        throw new UnsupportedOperationException();
    }


    /**
     * Relinks the existing nodes into 2n+1 slots (1111 grows to 2223), using each node's cached
     * hash so SafeHash is not called again. Each node is pushed onto the head of its new chain, so
     * order within a chain can reverse.
     */
    private void rehash() {
        int oldCapacity = buckets.length;
        HashNode[] oldMap = buckets;
        int newCapacity = oldCapacity * 2 + 1;
        HashNode[] newMap = new HashNode[newCapacity];

        threshold = (int)(newCapacity * loadFactor);
        buckets = newMap;
        
        for (int i = oldCapacity ; i-- > 0 ;) {
            for (HashNode old = oldMap[i] ; old != null ; ) {
                HashNode e = old;
                old = old.next;
                
                int index = (e.hash & 0x7FFFFFFF) % newCapacity;
                e.next = newMap[index];
                newMap[index] = e;
            }
        }
    }

    /**
     * Returns false when the same reference, or a second null, is already present; this check runs
     * before growth, so a rejected add never rehashes.
     */
    public boolean add(Object key) {
        HashNode tab[] = buckets;
        int hash = 0;
        int index = 0;

        if (key !=null) {
            hash = SafeHash.safeHashCode(key);
            index = (hash & 0x7FFFFFFF) % tab.length;
            for (HashNode e = tab[index] ; e != null ; e = e.next) {
                if ((e.hash == hash) && (key == e.key)) {
                    return false; // Identity
                }
            }
        } else {
            for (HashNode e = tab[0] ; e != null ; e = e.next) {
                if ( e.key == null ){
                    return false; // null
                }
            }
        }

        // Growth happens before the insert once count has reached threshold; tab and index must be
        // refreshed because rehash replaced the array and changed the modulus.
        if (count >= threshold) {
            // Rehash the table if the threshold is exceeded
            rehash();

            tab = buckets;

            // A null key keeps hash 0, and so index 0, in the new table.
            index = (hash & 0x7FFFFFFF) % tab.length;
        }

        // Creates the new entry.
        tab[index] = new HashNode(hash, key, tab[index]);
        count++;

        return true;
    }


    /**
     * Unlinks the first node holding the same reference, patching either the previous node or the
     * bucket head, and returns the key, or null when nothing matched. For a null key both outcomes
     * therefore return null, and only size shows whether a removal happened.
     */
    public Object remove(Object key) {
        HashNode tab[] = buckets;

        if (key != null) {
            int hash = SafeHash.safeHashCode(key);
            int index = (hash & 0x7FFFFFFF) % tab.length;
            HashNode e = tab[index];

            for (HashNode prev = null; e != null; prev = e, e = e.next) {
                if ((e.hash == hash) && (key == e.key)) {
                    if (prev != null) {
                        prev.next = e.next;
                    } else {
                        tab[index] = e.next;
                    }

                    count--;
                    return key;
                }
            }
        } else {
            HashNode e = tab[0];
            for (HashNode prev = null; e != null; prev = e, e = e.next) {
                if (e.key == null) {
                    if (prev != null) {
                        prev.next = e.next;
                    } else {
                        tab[0] = e.next;
                    }

                    count--;
                    return key;
                }
            }
        }
        return null;
    }


    public void putAll(Map t) {
        throw new UnsupportedOperationException();
    }

 
    /**
     * Keeps the current capacity and threshold; only the chains are dropped.
     */
    public void clear() {
        HashNode tab[] = buckets;
        for (int index = tab.length; --index >= 0; )
            tab[index] = null;
        count = 0;
    }


    
    public Set keySet() {
        throw new UnsupportedOperationException();
    }
    
    public Collection values() {
        throw new UnsupportedOperationException();
    }
        
    public Set entrySet() {
        throw new UnsupportedOperationException();
    }
}
