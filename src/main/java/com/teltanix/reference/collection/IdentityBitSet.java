/*
 * Identity set that splits non-negative hash codes into 1024-wide ranges, each owned by a Bucket
 * created on first use. contains writes the hash and bucket index into static fields that Bucket
 * then reads, so add and remove call contains first, and every bucket call must follow it on the
 * same object. A per-instance last-value cache answers repeated queries for one reference without
 * a lookup.
 */
package com.teltanix.reference.collection;

import com.teltanix.reference.util.SafeHash;

import java.util.Iterator;

public class IdentityBitSet implements IdentitySet{

    private final Bucket[] buckets;
    private int count;

    private Object lastValue;
    private boolean lastFound;
    private static int lastHash;
    private static int lastBucket;
    static final int[] BIT_MASKS;

    //init
    static{
        int[] masks = new int[32];
        for(int i=0;i<masks.length;i++) masks[i] = 1<<i;
        BIT_MASKS = masks;
    }

    /**
     * 2097152 times 1024 is 2^31, so any hash from 0 to Integer.MAX_VALUE divided by 1024 gives an
     * index that fits.
     */
    public IdentityBitSet() {
        count = 0;
        // one bucket per 1024 non-negative hash values
        buckets = new Bucket[2097152];
    }

    /**
     * Negating Integer.MIN_VALUE leaves it negative, hence the remap to Integer.MAX_VALUE; e.g.
     * -5000 becomes 5000, which falls in bucket 4.
     */
    private int hashOf(Object o) {
        lastHash = SafeHash.safeHashCode(o);
        lastHash = lastHash > 0 ? lastHash : -lastHash;
        if(lastHash==Integer.MIN_VALUE) lastHash =  Integer.MAX_VALUE;
        return lastHash;
    }

    public boolean contains(Object o) {
        // The shared hash fields are set for every query, as another instance may have set them
        // since; a repeated query for the same reference reuses the last answer.
        lastHash = hashOf(o);
        lastBucket = lastHash / Bucket.BUCKET_SIZE;
        if(lastValue==o) return lastFound; //optimize recently added
        lastValue=o;
        lastFound = buckets[lastBucket]!=null? buckets[lastBucket].isMember(lastValue) :false;
        return lastFound;
    }

    public boolean add(Object o) {
        contains(o); //Assure last fields are populated..
        if(lastFound) return false;
        if(buckets[lastBucket]==null) buckets[lastBucket] = new Bucket();
        buckets[lastBucket].insert(o);
        lastFound = true;
        count ++;
        return true;
    }

    public int size() {
        return count;
    }

    /**
     * Fills in bucket order, then in insertion order within each bucket; the array length assumes
     * count equals the total of all bucket lists.
     */
    public Object[] toArray() {
        Object[] items = new Object[count];
        for(int i=0,j=0;i<buckets.length;i++) {
            if(buckets[i]!=null) {
                for(Iterator it=buckets[i].items.iterator();it.hasNext();items[j++]=it.next());
            }
        }
        return items;
    }

    public void addAll(Object[] objs) {
         for(int i=0;i<objs.length;i++){
             add(objs[i]);
         }
    }

    private boolean remove(Object o) {
        contains(o); //Assure last fields are populated..
        if(lastFound) {
            boolean removed = buckets[lastBucket].remove(o);
            // lastFound is cleared so the cache stops reporting the removed object.
            if(removed) {
                lastFound = false;
                count --;
                return true;
            }
            if(buckets[lastBucket].items.size()==0)
               buckets[lastBucket] = null;
        }
        return false;
    }

    static int getLastHash() {
        return lastHash;
    }

    static int getLastBucket() {
        return lastBucket;
    }
}
