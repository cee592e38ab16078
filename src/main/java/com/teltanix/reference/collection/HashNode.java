/*
 * Chain link for IdentityHashTable holding a key with its cached hash; hashCode returns that hash,
 * toString the key's text, and equals is unsupported.
 */
package com.teltanix.reference.collection;

class HashNode {
        int hash;
        Object key;
        HashNode next;

        HashNode(int hash, Object key, HashNode next) {
                this.hash = hash;
                this.key = key;
                this.next = next;
        }

        public boolean equals(Object o) {
            throw new UnsupportedOperationException();
        }

        public int hashCode() {
            return hash;
        }

        public String toString() {
            return key+"";
        }
        
   }
