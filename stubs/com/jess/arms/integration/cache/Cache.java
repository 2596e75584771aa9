/*
 * Stand-in for MVPArms (me.jessyan:arms, not served): the app component's extras, a keyed store.
 */
package com.jess.arms.integration.cache;

import java.util.HashMap;
import java.util.Map;

public class Cache<K, V> {
    private final Map<K, V> mMap = new HashMap<>();

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }
}
