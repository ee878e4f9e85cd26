package com.ucweb.union.base.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of an ad request or of an ad's assets under integer keys.
 */
public class AdAssetMap {
    /**
     * Integer keys compare by value through boxing.
     */
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();

    public AdAssetMap put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public AdAssetMap putAll(AdAssetMap other) {
        // Entries of other replace any entries here under the same key.
        values.putAll(other.values);
        return this;
    }

    /**
     * The value under key, or defaultValue when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(int key, T defaultValue) {
        Object value = values.get(key);
        // A stored null reads as absent. A value of another type fails with ClassCastException
        // where the caller uses it, not here.
        return value == null ? defaultValue : (T) value;
    }
}
