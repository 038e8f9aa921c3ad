package com.welvodex.livepics.networking.models.responses.utils;

/**
 * Holds a key and a value in public fields that can be changed after construction.
 */
public class KeyValuePair<K, V> {
    public K Key;
    public V Value;

    public KeyValuePair(K aKey, V aValue) {
        Key = aKey;
        Value = aValue;
    }

    @Override
    public boolean equals(Object obj) {
        boolean lResult = true;

        // The same reference is equal without comparing fields.
        if(obj != this) {

            // Only an object of exactly the same runtime class can match, so a subclass instance
            // never equals a base instance.
            if(obj != null && obj.getClass() == this.getClass()) {

                KeyValuePair<K, V> lOther = (KeyValuePair<K, V>) obj;

                lResult = lResult && (Key == null ? lOther.Key == null : Key.equals(lOther.Key));
                // Equal only when both the key and the value match by their own equals, or are
                // both null.
                lResult = lResult && (Value == null ? lOther.Value == null : Value.equals(lOther.Value));

            }
            else {
                lResult = false;
            }
        }

        return lResult;
    }
}
