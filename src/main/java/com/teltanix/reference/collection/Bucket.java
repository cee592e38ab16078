/*
 * Storage for one 1024-wide hash range of IdentityBitSet. A 1024-bit bitmap gives a quick negative
 * answer, and an identity list resolves collisions. The slot comes from IdentityBitSet's static
 * last hash and bucket, so each call must directly follow its contains on the same object.
 */
package com.teltanix.reference.collection;

final class Bucket {
        
        final static int BUCKET_SIZE = 1024;
        private static int wordIndex;
        private static int bitIndex;
        private static int offset;
        final int[] bits = new int[BUCKET_SIZE / 32];
        final ObjectList items = new ObjectList(10);
        
        Bucket() {
        }

        final boolean isMember(Object o){
            computeSlot();
            return (bits[wordIndex] & IdentityBitSet.BIT_MASKS[bitIndex]) != 0
                && items.contains(o);
        }

        /**
         * E.g. hash 5000 in bucket 4 gives offset 904, word 28, bit 8.
         */
        private final void computeSlot() {
            offset = IdentityBitSet.getLastHash() - IdentityBitSet.getLastBucket() * BUCKET_SIZE;
            wordIndex = offset / 32;
            bitIndex = offset - wordIndex * 32;
        }

        final void insert(Object o) {
            computeSlot();
            bits[wordIndex] |= IdentityBitSet.BIT_MASKS[bitIndex];
            items.add(o);
        }

        /**
         * Only the list changes; the slot bit stays set.
         */
        public boolean remove(Object o) {
            return items.remove(o);
        }
    }
